/*
 * Reads application information through PackageManager. Failed lookups give "" or false instead of
 * an exception.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data，没有时返回空字符串
     */
    public static String getMetaDataValue(Context context, String name) {
        try {
            // GET_META_DATA is needed, or info.metaData is not filled in.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                // The value can be of any type stored in the Bundle, such as an integer, so it is
                // turned into a string with String.valueOf. A missing key or missing metaData
                // gives "".
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionName(Context context) {
        return appinfo.AppInfoUtil.getVersionName(context);
    }

    /**
     * 某个包名的应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that cannot be found, and
            // that exception is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
