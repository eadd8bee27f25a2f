// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions, not served by any registry), under the short names
// the callers use: b0 = with, p = permission, g = interceptor, t = request. Asks the system through the Android
// API and reports granted/denied to the caller's callback; the interceptor is kept but not consulted.
package k7;

import android.content.Context;

import java.util.List;

public class d1_2 {
    private final PermissionHelper helper;

    private d1_2(Context context) {
        helper = PermissionHelper.with(context);
    }

    public static d1_2 b0(Context context) {
        return new d1_2(context);
    }

    public d1_2 p(String... permissions) {
        helper.permission(permissions);
        return this;
    }

    public d1_2 g(Object interceptor) {
        helper.interceptor(interceptor);
        return this;
    }

    public void t(final j_2 callback) {
        helper.request(new ResponseCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                callback.b(permissions, all);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                callback.a(permissions, never);
            }
        });
    }
}
