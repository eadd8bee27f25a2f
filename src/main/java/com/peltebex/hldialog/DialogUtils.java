/*
 * Both methods build a HaloDialog, set its text through updateMessage and choose whether back can
 * close it; neither shows the dialog, so the caller must call show.
 */
package com.peltebex.hldialog;

import android.content.Context;

/**
 * 创建加载对话框
 */
public class DialogUtils {

    /**
     * 不可取消的加载框，显示 message
     */
    public static HaloDialog createLoadingDialog(Context context, String message) {
        HaloDialog dialog = new HaloDialog(context);
        dialog.updateMessage(null, message, null);
        dialog.setCancelable(false);
        // Touching outside never dismisses either dialog; only the cancelable one closes with
        // back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 可用返回键取消的加载框；isHasNoTitle 为 false 时以 message 作标题显示在转圈上方
     */
    public static HaloDialog createCancelableDialog(Context context, String message, boolean isHasNoTitle) {
        HaloDialog dialog = new HaloDialog(context);
        if (isHasNoTitle) {
            dialog.updateMessage(null, message, null);
        } else {
            // The empty second argument leaves only the title above the spinner.
            dialog.updateMessage(message, "", null);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
