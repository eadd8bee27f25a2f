// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's one-call request
// under the short name the callers use: a(activity, listener, groups) asks for the groups and reports to the listener.
package com.yanzhenjie.permission;

import android.app.Activity;

public final class h {
    private h() {
    }

    public static void a(Activity activity, PermissionListener listener, String[]... groups) {
        AndPermission.with(activity).requestCode(0).permission(groups).callback(listener).start();
    }
}
