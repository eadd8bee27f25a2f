// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): one runtime-permission request. It asks through the Android API (the same headless fragment as the
// XXPermissions stand-in) and reports granted or denied to the caller's actions; a rationale, when given, is shown
// first and decides whether to go on.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.hjq.permissions.PermissionRequestFragment;

public class PermissionRequest {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, String[]... groups) {
        this.context = context;
        for (String[] group : groups) {
            for (String permission : group) {
                permissions.add(permission);
            }
        }
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (rationale == null) {
            ask();
            return;
        }
        rationale.showRationale(context, permissions, new RequestExecutor() {
            @Override
            public void execute() {
                ask();
            }

            @Override
            public void cancel() {
                if (denied != null) {
                    denied.onAction(permissions);
                }
            }
        });
    }

    private void ask() {
        PermissionRequestFragment.request(context, permissions, new PermissionRequestFragment.Result() {
            @Override
            public void onResult(List<String> grantedList, List<String> deniedList, boolean never) {
                if (deniedList.isEmpty()) {
                    if (granted != null) {
                        granted.onAction(grantedList);
                    }
                } else if (denied != null) {
                    denied.onAction(deniedList);
                }
            }
        });
    }
}
