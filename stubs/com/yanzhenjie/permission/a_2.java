// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): the result callback under the short name some callers use (a = onAction).
// Version 1 callers name the entry point AndPermission by the same short name: a(context) = with,
// a(context, denied) = hasAlwaysDeniedPermission, a(context, code) = defaultSettingDialog, a(context, rationale) =
// rationaleDialog.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface a_2<T> {

    void a(T data);

    static AndPermission.Options a(Context context) {
        return AndPermission.with(context);
    }

    static boolean a(Context context, List<String> deniedPermissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions);
    }

    static AndPermission.SettingDialog a(Context context, int requestCode) {
        return AndPermission.defaultSettingDialog(context, requestCode);
    }

    static AndPermission.RationaleDialog a(Context context, k rationale) {
        return AndPermission.rationaleDialog(context, rationale);
    }
}
