// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): the runtime permission groups.
package com.yanzhenjie.permission.runtime;

public final class Permission {

    private Permission() {
    }

    public static final class Group {
        public static final String[] CAMERA = {"android.permission.CAMERA"};
        public static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

        private Group() {
        }
    }
}
