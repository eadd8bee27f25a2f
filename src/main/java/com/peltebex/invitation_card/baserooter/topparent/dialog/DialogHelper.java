/*
 * Builds indeterminate progress MaterialDialogs showing a message. The caller shows and dismisses
 * them. The Activity versions return null when the activity is null or finishing, so the result
 * needs a check before show.
 */
package com.peltebex.invitation_card.baserooter.topparent.dialog;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 加载中的进度对话框
 */
public class DialogHelper {

    public static MaterialDialog createDialog(Activity activity, String message) {
        // Not cancelable by default.
        return createDialog(activity, message, false);
    }

    /**
     * @param cancelable 是否可用返回键或点击外部取消
     */
    public static MaterialDialog createDialog(Activity activity, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // progress(true, 0) gives a spinner rather than a bar. The same flag controls both the
        // Back key and outside touches.
        return new MaterialDialog.Builder(activity)
                .content(message)
                .progress(true, 0)
                .cancelable(cancelable)
                .canceledOnTouchOutside(cancelable)
                .build();
    }

    /** 非 Activity 的 context 时不检查页面是否已关闭 */
    public static MaterialDialog createDialog(Context context, String message) {
        // An Activity context goes through the checked, non-cancelable path. Any other context
        // uses the builder's default cancel settings.
        if (context instanceof Activity) {
            return createDialog((Activity) context, message, false);
        }
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .build();
    }
}
