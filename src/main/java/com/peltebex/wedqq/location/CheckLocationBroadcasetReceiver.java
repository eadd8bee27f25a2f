/*
 * Opens ChangeLocationDialogActivity on any broadcast it receives and forwards the cityName extra;
 * the new-task flag is needed because a receiver's context is not an activity.
 */
package com.peltebex.wedqq.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckLocationBroadcasetReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
	    Intent i = new Intent(context, ChangeLocationDialogActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("cityName", intent.getStringExtra("cityName"));
		context.startActivity(i);
	}
}
