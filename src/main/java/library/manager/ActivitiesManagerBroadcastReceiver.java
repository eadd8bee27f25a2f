/*
 * Receiver tied to one activity. When an intent's string extra "action" equals ToLogin, it logs
 * the activity's class name, runs the optional CloseListener and then finishes the activity. Other
 * values are ignored.
 */
package library.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import log.Logger;

public class ActivitiesManagerBroadcastReceiver extends BroadcastReceiver {
    Activity activity;

    public ActivitiesManagerBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    private CloseListener listener;

    public interface CloseListener {
        void onClosed();
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        // isEmpty is true for both a missing extra (null) and an empty string, so either case does
        // nothing.
        if (!TextUtils.isEmpty(action)) {
            if ("ToLogin".equals(action)) {
                Logger.e("close_success", activity.getClass().getName().toString());
                if (listener != null) {
                    listener.onClosed();
                }
                activity.finish();
            }
        }
    }
}
