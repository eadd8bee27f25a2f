// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's PermissionListener
// under the short name the callers use (a = onSucceed, b = onFailed).
package com.yanzhenjie.permission;

public interface f extends PermissionListener {
}
