/*
 * Passes denied permissions to PermissionSettingsHelper's settings dialog. handleAlwaysDenied
 * makes the same call under a second name.
 */
package com.peltebex.invitation_card.baserooter.permission;

import android.app.Activity;

import com.peltebex.wedqq.baserooter.permission.PermissionSettingsHelper;

import java.util.List;

/**
 * 权限被拒绝且不再询问时，提示用户到系统设置中开启
 */
public class PermissionDeniedHandler {

    public static void handle(Activity activity, List<String> deniedPermissions) {
        PermissionSettingsHelper.showSettingDialog(activity, deniedPermissions);
    }

    public static void handleAlwaysDenied(Activity activity, List<String> deniedPermissions) {
        handle(activity, deniedPermissions);
    }
}
