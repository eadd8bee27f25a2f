// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's rationale callback.
package com.yanzhenjie.permission;

public interface RationaleListener {

    default void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        rationale.resume();
    }
}
