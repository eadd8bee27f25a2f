/*
 * Before a permission request is repeated, shows a dialog that lists the permissions in readable
 * form. "继续" calls executor.execute to request them again, and "取消" calls executor.cancel.
 */
package com.peltebex.invitation_card.baserooter.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.peltebex.wedqq.baserooter.permission.PermissionSettingsHelper;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 再次申请权限前的说明弹窗：继续则再次申请，取消则放弃
 */
public class PermissionRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // transformText turns the permission names into display text, one per line under a header.
        // For example, two permissions give the header and two lines.
        String message = "需要以下权限才能继续：\n" + TextUtils.join("\n", PermissionSettingsHelper.transformText(permissions));
        // Not cancelable, so Back cannot close it. The executor is always given either execute or
        // cancel through one of the two buttons.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
