/*
 * Helpers for permissions the user has refused. showSettingDialog lists them in a non-cancelable
 * dialog whose confirm button calls openAppSettings, which opens this app's system details page.
 * transformText, also used by PermissionRationale, maps permission names to short readable labels
 * without duplicates.
 */
package com.peltebex.wedqq.baserooter.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限被永久拒绝后，提示用户到系统设置里为应用打开权限。
 */
public class PermissionSettingsHelper {

    public static void showSettingDialog(final Activity activity, List<String> permissions) {
        // Returns early for a null or finishing activity, since showing a dialog on a finishing
        // activity can throw BadTokenException.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = "请在设置中为应用开启以下权限：\n" + TextUtils.join("\n", transformText(permissions));
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI with this app's package name selects the app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 权限名转为用户能看懂的说明，同一组的权限只列一次
     */
    public static List<String> transformText(List<String> permissions) {
        List<String> textList = new ArrayList<>();
        // The list must not be null. Names are matched by substring in the order below, so the
        // first matching keyword decides the label.
        for (String permission : permissions) {
            String text;
            if (permission.contains("CAMERA")) {
                text = "相机";
            } else if (permission.contains("LOCATION")) {
                text = "位置信息";
            } else if (permission.contains("STORAGE") || permission.contains("MEDIA")) {
                text = "存储空间";
            } else if (permission.contains("RECORD_AUDIO")) {
                text = "麦克风";
            } else if (permission.contains("PHONE") || permission.contains("CALL")) {
                text = "电话";
            } else if (permission.contains("CONTACTS")) {
                text = "通讯录";
            } else if (permission.contains("CALENDAR")) {
                text = "日历";
            } else {
                // Names that match no keyword fall back to the part after the last dot:
                // android.permission.BODY_SENSORS gives BODY_SENSORS. A name with no dot stays
                // whole, because lastIndexOf returns -1.
                text = permission.substring(permission.lastIndexOf('.') + 1);
            }
            // Keeps first-seen order while dropping repeats, so ACCESS_FINE_LOCATION and
            // ACCESS_COARSE_LOCATION give a single location label.
            if (!textList.contains(text)) {
                textList.add(text);
            }
        }
        return textList;
    }
}
