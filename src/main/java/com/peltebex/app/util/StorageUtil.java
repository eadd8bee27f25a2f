/*
 * Resolves the absolute path of the app's file root from the application context, using the
 * app-specific external files directory and falling back to internal files when it is unavailable.
 */
package com.peltebex.app.util;

import android.content.Context;

import com.peltebex.wedqq.PelteBexApplication;

import java.io.File;

/**
 * 存储目录工具
 */
public class StorageUtil {

    /**
     * 应用文件的根目录：有外部存储时用应用的外部文件目录，否则用内部文件目录
     */
    public static String getBaseDir() {
        Context context = PelteBexApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
