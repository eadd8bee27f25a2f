/*
 * Builds dialogs through static helpers. Three names return the same fresh MaterialDialog.Builder
 * for confirm-style dialogs. Two names build, configure and immediately show a result popup that
 * uses the paysuccess image. Nothing is cached, so each call creates a new builder or dialog.
 */
package com.peltebex.wedqq.special.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.dialog.PointExchangeDialog;

import app.click.NoDoubleClickListener;

/**
 * 常用对话框：确认类对话框的 MaterialDialog 构建器，以及积分兑换/通知成功的结果弹窗。
 */
public class DialogHelper {

    /**
     * 确认类对话框的构建器，调用方设置标题、内容和按钮后 show
     */
    public static MaterialDialog.Builder builder(Context context) {
        return new MaterialDialog.Builder(context);
    }

    public static MaterialDialog.Builder newBuilder(Context context) {
        return builder(context);
    }

    public static MaterialDialog.Builder getBuilder(Context context) {
        return builder(context);
    }

    /**
     * 显示操作成功的结果弹窗，居中，点击外部可关闭；关闭按钮的动作由 confirmListener 决定。
     */
    public static PointExchangeDialog showPointExchange(Activity activity, String title, String desc,
                                                        String confirmText, NoDoubleClickListener confirmListener) {
        // The popup is already visible when it is returned, so callers can keep it to dismiss
        // later. The cancelable and touch-outside settings let the user close it without pressing
        // the confirm button.
        PointExchangeDialog dialog = new PointExchangeDialog(activity, R.drawable.paysuccess, title, desc,
                confirmText, confirmListener);
        dialog.setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.CENTER)
                .setBlackBackground(true)
                .show();
        return dialog;
    }

    public static PointExchangeDialog createPointExchangeDialog(Activity activity, String title, String desc,
                                                                String confirmText, NoDoubleClickListener confirmListener) {
        // Despite the create name, this also shows the dialog, because it delegates to
        // showPointExchange.
        return showPointExchange(activity, title, desc, confirmText, confirmListener);
    }
}
