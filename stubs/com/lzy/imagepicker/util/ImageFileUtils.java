// Stand-in for ImagePicker's file helper (com.lzy.imagepicker.util, not served by any registry): exists(path) is
// true when the path names a readable, non-empty file.
package com.lzy.imagepicker.util;

import android.text.TextUtils;

import java.io.File;

public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    public static boolean exists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
