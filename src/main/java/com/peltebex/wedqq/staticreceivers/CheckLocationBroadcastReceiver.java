/*
 * Opens ChangeLocationDialogActivity in a new task when a broadcast carries a non-empty "result"
 * string, handing that value to it as the "city_name" extra; a missing or empty value is ignored.
 */
package com.peltebex.wedqq.staticreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltebex.wedqq.location.ChangeLocationDialogActivity;

/**
 * 接收广播，判断城市定位信息不同，提示是否切换城市
 */
public class CheckLocationBroadcastReceiver extends BroadcastReceiver {
	@Override public void onReceive(Context context, Intent intent) {
		String cityName = intent.getStringExtra("result");
		if (!TextUtils.isEmpty(cityName)) {
			Intent mIntentCheckUpdate = new Intent(context, ChangeLocationDialogActivity.class);
			mIntentCheckUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntentCheckUpdate.putExtra("city_name", cityName);
			context.startActivity(mIntentCheckUpdate);
		}
	}
}
