// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's permission groups, under the short names the callers use (b = CAMERA, i = STORAGE).
package com.yanzhenjie.permission;

public final class Permission {
    public static final String[] b = com.yanzhenjie.permission.runtime.Permission.Group.CAMERA;
    public static final String[] i = com.yanzhenjie.permission.runtime.Permission.Group.STORAGE;

    private Permission() {
    }
}
