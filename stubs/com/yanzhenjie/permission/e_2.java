// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): the runtime permission groups under the short names the callers use (b = CAMERA, d = LOCATION,
// i = STORAGE).
package com.yanzhenjie.permission;

import com.yanzhenjie.permission.runtime.Permission;

public final class e_2 {

    private e_2() {
    }

    public static final class a_2 {
        public static final String[] b = Permission.Group.CAMERA;
        public static final String[] d = Permission.Group.LOCATION;
        public static final String[] i = Permission.Group.STORAGE;

        private a_2() {
        }
    }
}
