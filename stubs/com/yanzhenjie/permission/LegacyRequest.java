// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): a version 1 request (request code, permission groups, result listener, rationale listener). Asks through
// the Android API and reports to the listener; the rationale listener is called first.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.hjq.permissions.PermissionRequestFragment;

public class LegacyRequest {
    private final Context context;
    private final int requestCode;
    private final List<String> permissions = new ArrayList<>();
    private PermissionListener listener;
    private RationaleListener rationaleListener;

    LegacyRequest(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    public LegacyRequest permission(String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                permissions.add(permission);
            }
        }
        return this;
    }

    public LegacyRequest callback(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public LegacyRequest rationale(RationaleListener rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    public void start() {
        // When a rationale listener is set, it is called before every request. The library calls
        // it only when the system says a rationale should be shown, that is after the user has
        // refused once.
        if (rationaleListener == null) {
            ask();
            return;
        }
        rationaleListener.showRequestPermissionRationale(requestCode, new Rationale<Object>() {
            @Override
            public void cancel() {
                if (listener != null) {
                    listener.onFailed(requestCode, permissions);
                }
            }

            @Override
            public void resume() {
                ask();
            }
        });
    }

    private void ask() {
        PermissionRequestFragment.request(context, permissions, new PermissionRequestFragment.Result() {
            @Override
            public void onResult(List<String> granted, List<String> denied, boolean never) {
                if (listener == null) {
                    return;
                }
                if (denied.isEmpty()) {
                    listener.onSucceed(requestCode, granted);
                } else {
                    listener.onFailed(requestCode, denied);
                }
            }
        });
    }
}
