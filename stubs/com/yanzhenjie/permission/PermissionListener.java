// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's result callback.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    default void onSucceed(int requestCode, List<String> grantPermissions) {
    }

    default void onFailed(int requestCode, List<String> deniedPermissions) {
    }
}
