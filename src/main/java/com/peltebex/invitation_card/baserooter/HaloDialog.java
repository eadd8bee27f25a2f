/*
 * Wraps an Android Dialog whose content is an inflated layout or a given view. The setters only
 * store options and return this for chaining. show creates the Dialog once, then applies the
 * cancel flags, dismiss listener, animation, size, gravity and dimming again on every call.
 * setOnDismissListener is the only setter that also updates an existing Dialog at once. show does
 * nothing when the context is a finishing Activity, and dismiss does nothing unless the dialog is
 * showing.
 */
package com.peltebex.invitation_card.baserooter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以布局为内容的对话框，链式设置宽高、位置、动画、是否可取消后 show
 */
public class HaloDialog {

    public Context context;
    public View view;
    public Dialog dialog;
    /**
     * WRAP_CONTENT by default; MATCH_PARENT or a pixel size can be passed instead, and both take
     * effect at show.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    /**
     * -1 means no window animation is set, so the Dialog's default is kept.
     */
    private int animation = -1;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean dimBehind = true;
    private DialogInterface.OnDismissListener dismissListener;

    public HaloDialog(Context context, int layoutId) {
        this.context = context;
        // Inflated with no parent, so the layout's root layout_ size attributes are not applied;
        // the window size comes from width and height.
        this.view = LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    /**
     * 以代码构建的视图为内容
     */
    public HaloDialog(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public HaloDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public HaloDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public HaloDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 窗口动画的样式
     */
    public HaloDialog setAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    public HaloDialog setAnimationStyle(int animation) {
        return setAnimation(animation);
    }

    public HaloDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public HaloDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 背后是否变暗
     */
    public HaloDialog setDimBehind(boolean dimBehind) {
        this.dimBehind = dimBehind;
        return this;
    }

    public HaloDialog setDimEnabled(boolean dimEnabled) {
        return setDimBehind(dimEnabled);
    }

    public HaloDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        // If the Dialog already exists, the listener is applied now; otherwise show applies it.
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public HaloDialog show() {
        // For a finishing Activity, nothing is created or shown, and this is returned unchanged.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        // Created only on the first show, so the content view is attached once and reused by later
        // calls.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background leaves only the content view's own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (animation != -1) {
                window.setWindowAnimations(animation);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setGravity(gravity);
            window.setAttributes(lp);
            if (dimBehind) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Removing the decor padding lets a MATCH_PARENT width reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
