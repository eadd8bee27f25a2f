// Stand-in for the status-bar tint helper that ImagePicker's screens use (SystemBarTintManager, bundled with
// ImagePicker, not served by any registry): setTintColor colours the activity's status bar.
package com.lzy.imagepicker.view;

import android.app.Activity;
import android.view.WindowManager;

public class SystemBarTintManager {
    private final Activity activity;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setTintColor(int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
