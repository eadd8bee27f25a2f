// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's rationale callback; callers implement the full name or the short name a.
package com.yanzhenjie.permission;

public interface RationaleListener {

    default void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        a(requestCode, rationale);
    }

    default void a(int requestCode, Rationale rationale) {
        rationale.resume();
    }
}
