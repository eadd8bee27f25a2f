// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's RationaleListener
// under the short name the callers use (a = showRequestPermissionRationale, given the waiting request as a k).
package com.yanzhenjie.permission;

public interface m extends RationaleListener {

    void a(int requestCode, k rationale);

    @Override
    default void a(int requestCode, Rationale rationale) {
        a(requestCode, (k) rationale);
    }
}
