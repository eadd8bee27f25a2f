/*
 * On a "location_check" broadcast, starts ChangeLocationDialogActivity in a new task. The sender's
 * "result" string extra is forwarded as the "city_name" extra shown in the dialog.
 */
package com.peltebex.wedqq.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckLocationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("location_check".equals(action)) {
            Intent i = new Intent(context, ChangeLocationDialogActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the incoming intent has no "result" extra, null is forwarded here.
            i.putExtra("city_name", intent.getStringExtra("result"));
            context.startActivity(i);
        }
    }

}
