/*
 * When a broadcast with action "comment_app" arrives, opens JumpToCommentDialogActivity; any other
 * action is ignored.
 */
package com.peltebex.wedqq.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 需要评价
 */

public class CheckCommentBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("comment_app".equals(action)) {
            Intent i = new Intent(context, JumpToCommentDialogActivity.class);
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
