// Stand-in for the runtime-permission library XXPermissions (com.hjq.permissions, not served by any registry):
// asks the system through the Android API and reports granted/denied to the
// caller's callback. The caller's interceptor is kept but not consulted; the system's own dialog is shown.
package com.hjq.permissions;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private Object interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            this.permissions.add(permission);
        }
        return this;
    }

    public XXPermissions interceptor(Object interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        PermissionRequestFragment.request(context, permissions, new PermissionRequestFragment.Result() {
            @Override
            public void onResult(List<String> granted, List<String> denied, boolean never) {
                if (callback == null) {
                    return;
                }
                if (!granted.isEmpty()) {
                    callback.onGranted(granted, denied.isEmpty());
                }
                if (!denied.isEmpty()) {
                    callback.onDenied(denied, never);
                }
            }
        });
    }
}
