// Stand-in for the runtime-permission library XXPermissions (com.hjq.permissions, not served by any registry),
// under the name the callers use: asks the system through the Android API and reports granted/denied to the
// caller's callback. The caller's interceptor is kept but not consulted; the system's own dialog is shown.
package k7;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private Object interceptor;

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    public PermissionHelper permission(String... permissions) {
        for (String permission : permissions) {
            this.permissions.add(permission);
        }
        return this;
    }

    public PermissionHelper interceptor(Object interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(final ResponseCallback callback) {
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
