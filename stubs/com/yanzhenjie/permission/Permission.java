// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): the permission groups. Version 1
// names them Permission.CAMERA, LOCATION and STORAGE; version 2 (before its groups moved to .runtime) names them
// Permission.Group.CAMERA, LOCATION and STORAGE. Version 2's single-permission names (Permission.CAMERA as one
// String) can't stand beside version 1's groups of the same names and are left out: no caller names them.
package com.yanzhenjie.permission;

public final class Permission {
    public static final String[] CAMERA = com.yanzhenjie.permission.runtime.Permission.Group.CAMERA;
    public static final String[] LOCATION = com.yanzhenjie.permission.runtime.Permission.Group.LOCATION;
    public static final String[] STORAGE = com.yanzhenjie.permission.runtime.Permission.Group.STORAGE;

    private Permission() {
    }

    public static final class Group {
        public static final String[] CAMERA = com.yanzhenjie.permission.runtime.Permission.Group.CAMERA;
        public static final String[] LOCATION = com.yanzhenjie.permission.runtime.Permission.Group.LOCATION;
        public static final String[] STORAGE = com.yanzhenjie.permission.runtime.Permission.Group.STORAGE;

        private Group() {
        }
    }
}
