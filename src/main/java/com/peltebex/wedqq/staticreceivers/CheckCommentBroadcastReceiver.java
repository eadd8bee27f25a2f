/*
 * Opens JumpToCommentDialogActivity in a new task whenever a broadcast carries a non-empty
 * "result" string extra; the value itself is only logged and not passed on.
 */
package com.peltebex.wedqq.staticreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import log.Logger;
import com.peltebex.wedqq.location.JumpToCommentDialogActivity;

/**
 * 接收广播，打开评论提示页
 */
public class CheckCommentBroadcastReceiver extends BroadcastReceiver {
	@Override public void onReceive(Context context, Intent intent) {
		String actionName = intent.getStringExtra("result");
		Logger.e("actionName", "actionName:" + actionName);
		if (!TextUtils.isEmpty(actionName)) {
			Logger.e("receiver", "receiver");
			Intent mIntentCheckUpdate = new Intent(context, JumpToCommentDialogActivity.class);
			// A receiver's context is not an activity, so the activity has to be started in a new
			// task.
			mIntentCheckUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntentCheckUpdate);
		}
	}
}
