// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's result callback; callers implement the full names or the short names (a = onSucceed,
// b = onFailed).
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    default void onSucceed(int requestCode, List<String> grantPermissions) {
        a(requestCode, grantPermissions);
    }

    default void onFailed(int requestCode, List<String> deniedPermissions) {
        b(requestCode, deniedPermissions);
    }

    default void a(int requestCode, List<String> grantPermissions) {
    }

    default void b(int requestCode, List<String> deniedPermissions) {
    }
}
