/*
 * Wraps an Android Dialog around one layout inflated in the constructor. Each show method builds a
 * fresh Dialog into the public field, sets that same view as its content, applies window options
 * and shows it at once; dismiss and show then act on whichever Dialog was built last. The
 * transparent variants share setupWindow and differ in full-screen sizing and in whether outside
 * taps follow the back-key setting, while the loading variant can finish its Activity when
 * cancelled.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局对话框：透明对话框和加载对话框
 */
public class CustomDialog {
    public Context context;
    public int layoutId;
    public View view;
    public Dialog dialog;

    public CustomDialog(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // Inflated without a parent, so the root's layout_ attributes in the XML are ignored.
        this.view = LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    /**
     * 显示透明对话框
     *
     * @param noTitle          去掉标题栏
     * @param transparent      窗口背景透明
     * @param dimBehind        背景是否变暗
     * @param windowAnimations 窗口动画，0 为不设置
     * @param cancelable       是否可用返回键取消
     * @param gravity          显示位置
     * @param notFocusable     窗口不获取焦点
     */
    public void setTransparent(boolean noTitle, boolean transparent, boolean dimBehind, int windowAnimations,
                               boolean cancelable, int gravity, boolean notFocusable) {
        dialog = new Dialog(context);
        setupWindow(noTitle, transparent, dimBehind, windowAnimations, gravity, notFocusable, false);
        dialog.setCancelable(cancelable);
        // Here one flag drives both the back key and taps outside; setTransparentFull takes them
        // separately.
        dialog.setCanceledOnTouchOutside(cancelable);
        show();
    }

    /**
     * 显示覆盖全屏的透明对话框
     *
     * @param canceledOnTouchOutside 点击屏幕外是否可以取消
     */
    public void setTransparentFull(boolean noTitle, boolean transparent, boolean dimBehind, int windowAnimations,
                                   boolean cancelable, boolean canceledOnTouchOutside, int gravity, boolean notFocusable) {
        dialog = new Dialog(context);
        setupWindow(noTitle, transparent, dimBehind, windowAnimations, gravity, notFocusable, true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        show();
    }

    /**
     * 显示加载对话框
     *
     * @param useTheme              是否使用 themeResId 样式
     * @param themeResId            对话框样式
     * @param cancelable            是否可用返回键取消
     * @param finishActivityDismiss 返回键取消时关闭所在的 Activity
     * @param canceledOnTouchOutside 点击屏幕外是否可以取消
     */
    public void setLoading(boolean useTheme, int themeResId, boolean cancelable, final boolean finishActivityDismiss,
                           boolean canceledOnTouchOutside) {
        dialog = useTheme ? new Dialog(context, themeResId) : new Dialog(context);
        // Feature requests must come before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // With a theme the background comes from themeResId; only the plain dialog is made
        // transparent.
        if (window != null && !useTheme) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 需要关闭页面时，返回键可以取消对话框，取消后关闭页面
        dialog.setCancelable(cancelable || finishActivityDismiss);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (finishActivityDismiss) {
            // Runs on cancellation (back key, an outside tap when allowed, or cancel()), not on
            // dismiss(), so closing the dialog in code keeps the page open.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        show();
    }

    private void setupWindow(boolean noTitle, boolean transparent, boolean dimBehind, int windowAnimations,
                                  int gravity, boolean notFocusable, boolean full) {
        if (noTitle) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // With no window the content is already set but none of the styling is applied.
        if (window == null) {
            return;
        }
        if (transparent) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!dimBehind) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (windowAnimations != 0) {
            window.setWindowAnimations(windowAnimations);
        }
        if (notFocusable) {
            // The window then takes no input focus, so key events and the soft keyboard go to the
            // window behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        window.setGravity(gravity);
        if (full) {
            // Only the full variant stretches the window; otherwise it keeps its default size and
            // sits at gravity.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void show() {
        // A finishing Activity gets no new dialog window; the call just returns.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before any show method has run or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
