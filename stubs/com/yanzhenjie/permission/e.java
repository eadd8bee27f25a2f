// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): the permission groups under the
// short names the callers use; version 1 names them e.b (CAMERA), e.d (LOCATION), e.i (STORAGE), version 2 e.a_2.b,
// e.a_2.d, e.a_2.i.
package com.yanzhenjie.permission;

public final class e {
    public static final String[] b = com.yanzhenjie.permission.runtime.Permission.Group.CAMERA;
    public static final String[] d = com.yanzhenjie.permission.runtime.Permission.Group.LOCATION;
    public static final String[] i = com.yanzhenjie.permission.runtime.Permission.Group.STORAGE;

    private e() {
    }

    public static final class a_2 {
        public static final String[] b = com.yanzhenjie.permission.runtime.Permission.Group.CAMERA;
        public static final String[] d = com.yanzhenjie.permission.runtime.Permission.Group.LOCATION;
        public static final String[] i = com.yanzhenjie.permission.runtime.Permission.Group.STORAGE;

        private a_2() {
        }
    }
}
