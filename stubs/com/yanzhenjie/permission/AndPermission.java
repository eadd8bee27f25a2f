// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): the entry point. with(context).runtime() makes a version 2 request, with(context).requestCode(code) a
// version 1 request; both ask through the Android API and report granted or denied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

import com.hjq.permissions.PermissionRequestFragment;

public class AndPermission {

    public static Options with(Context context) {
        return new Options(context);
    }

    /** true when a denied permission will not be asked for again (the user chose "don't ask again") */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Activity activity = PermissionRequestFragment.findActivity(context);
        if (activity == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Context context, int requestCode) {
        return new SettingDialog(context, requestCode);
    }

    public static RationaleDialog rationaleDialog(Context context, Rationale rationale) {
        return new RationaleDialog(context, rationale);
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }

        public LegacyRequest requestCode(int requestCode) {
            return new LegacyRequest(context, requestCode);
        }
    }

    public static class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions);
        }

        public PermissionRequest permission(String[]... groups) {
            return new PermissionRequest(context, groups);
        }
    }

    /** asks the user to open the app's settings page to grant what was denied for good */
    public static class SettingDialog {
        private final Context context;
        private final int requestCode;

        SettingDialog(Context context, int requestCode) {
            this.context = context;
            this.requestCode = requestCode;
        }

        /**
         * The title, message and buttons are fixed Chinese text whatever the device's language,
         * whereas the library takes its dialog text from its string resources.
         */
        public void show() {
            new AlertDialog.Builder(context)
                    .setTitle("权限申请")
                    .setMessage("请在设置中开启所需权限")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                            Activity activity = PermissionRequestFragment.findActivity(context);
                            if (activity != null) {
                                activity.startActivityForResult(intent, requestCode);
                            } else {
                                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /** tells why the permission is needed; going on resumes the request, cancelling cancels it */
    public static class RationaleDialog {
        private final Context context;
        private final Rationale rationale;

        RationaleDialog(Context context, Rationale rationale) {
            this.context = context;
            this.rationale = rationale;
        }

        public void show() {
            new AlertDialog.Builder(context)
                    .setTitle("权限申请")
                    .setMessage("需要相关权限才能继续")
                    .setCancelable(false)
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.resume();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.cancel();
                        }
                    })
                    .show();
        }
    }
}
