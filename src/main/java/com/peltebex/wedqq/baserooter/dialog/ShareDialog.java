package com.peltebex.wedqq.baserooter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 分享弹窗的基类：用给定布局作为内容，configure 设置窗口样式后显示。
 */
public class ShareDialog extends Dialog {
    public View contentView;

    public ShareDialog(Context context, int layoutId) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    /**
     * 设置窗口样式并显示
     *
     * @param noTitle          去掉标题栏
     * @param transparent      窗口背景透明
     * @param dimBehind        背景是否变暗
     * @param windowAnimations 窗口动画，0 为不设置
     * @param cancelable       返回键和点击外部是否可以取消
     * @param gravity          显示位置
     * @param fullWidth        宽度铺满屏幕
     */
    public void configure(boolean noTitle, boolean transparent, boolean dimBehind, int windowAnimations,
                          boolean cancelable, int gravity, boolean fullWidth) {
        if (noTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            if (transparent) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (!dimBehind) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (windowAnimations != 0) {
                window.setWindowAnimations(windowAnimations);
            }
            window.setGravity(gravity);
            if (fullWidth) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        show();
    }
}
