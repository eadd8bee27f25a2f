/*
 * Wraps an inflated layout in a platform Dialog whose window settings are collected through
 * chained setters and applied only when show() runs. The constructor calls initView, which
 * inflates getLayoutId() once, hands the view to bindContentView, and registers this object as a
 * lifecycle observer when the Context is an AppCompatActivity. show() builds a fresh Dialog on
 * each call, reattaches the same view, applies animation, soft-input mode, size and gravity, then
 * calls onAfterShow. dismiss() closes the dialog and unregisters the observer, and the activity's
 * ON_DESTROY event calls dismiss() by itself.
 */
package com.peltebex.hldialog;

import com.peltebex.wedqq.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import screen.ScreenUtils;

/**
 * 对话框基类
 */
public abstract class HLBaseCustomDialog implements LifecycleObserver {

    /**
     * These match ViewGroup.LayoutParams.WRAP_CONTENT (-2) and MATCH_PARENT (-1), so they can go
     * straight into the window's layout params in show().
     */
    public static final int WRAP_CONTENT = -2;
    public static final int MATCH_PARENT = -1;
    public LayoutInflater inflater;
    public Dialog dialog;
    public Context context;
    public View view;
    /**
     * -100 marks a dimension as unset; show() then uses 300dp for it. The value cannot clash with
     * the -1 and -2 size constants.
     */
    public int width = -100;
    public int height = -100;
    /**
     * -1 means no custom animation, and show() then leaves the window animation untouched.
     */
    public int windowAnimations = -1;
    /**
     * -1 means unset, and show() then falls back to Gravity.CENTER.
     */
    public int gravity = -1;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean blackBackground = true;
    public DialogInterface.OnDismissListener dismissListener;
    public InputMethodManager inputMethodManager;
    /**
     * show() passes this to the window whenever it differs from -1; the field starts at 0.
     */
    public int softInputMode;
    /**
     * Set only when the Context is an AppCompatActivity; otherwise it stays null and the dialog is
     * not closed automatically when the activity is destroyed.
     */
    public Lifecycle lifecycle;

    /**
     * @param context 上下文
     */
    public HLBaseCustomDialog(Context context) {
        // initView calls the abstract getLayoutId and bindContentView from inside this
        // constructor, so subclass fields with initializers are not yet assigned when those two
        // methods run.
        initView(context);
    }

    /**
     * 初始化view
     */
    public final void initView(Context context) {
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's XML layout params are dropped; this one view
        // is kept and reused by every show().
        view = inflater.inflate(getLayoutId(), null, false);
        bindContentView(view);
        if (context instanceof AppCompatActivity) {
            lifecycle = ((AppCompatActivity) context).getLifecycle();
        }
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /**
     * 显示的动画
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    /**
     * 是否可用 back 取消
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 点击屏幕外是否可以取消
     *
     * @param canceledOnTouchOutside 点击屏幕外是否可以取消
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 对话框显示的位置
     *
     * @param gravity 对话框显示的位置
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 设置高度
     *
     * @param height 高度
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 背景是否是黑色
     *
     * @param blackBackground 背景是否是黑色
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setBlackBackground(boolean blackBackground) {
        this.blackBackground = blackBackground;
        return this;
    }

    /**
     * 对话框消失监听
     *
     * @param onDismissListener 对话框消失监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        // With a dialog already built the listener takes effect at once; otherwise it is only
        // stored and the next show() attaches it.
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Requires that a dialog has already been built and that the view is currently attached, since
     * both the parent and the dialog are dereferenced without a check.
     */
    public void setDismissListenerAndDetach(DialogInterface.OnDismissListener onDismissListener) {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        this.dismissListener = onDismissListener;
        dialog.setOnDismissListener(onDismissListener);
    }

    /**
     * @param softInputMode 弹出键盘的模式
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setSoftInputMode(int softInputMode) {
        this.softInputMode = softInputMode;
        return this;
    }

    /**
     * Runs when the observed activity reaches ON_DESTROY, closing the dialog so it does not
     * outlive the activity's window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        dismiss();
    }

    /**
     * 设置宽度
     *
     * @param width 宽度
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 是否使用显示动画：底部弹出的从底部滑入，其他淡入
     */
    public com.peltebex.hldialog.HLBaseCustomDialog setAnimationEnabled(boolean animationEnabled) {
        // The animation is picked from gravity at call time, so the order matters:
        // setGravity(Gravity.BOTTOM).setAnimationEnabled(true) slides in from the bottom, while
        // the reverse order fades in.
        if (!animationEnabled) {
            this.windowAnimations = -1;
        } else if (gravity == Gravity.BOTTOM) {
            this.windowAnimations = R.style.dialog_slide_in_from_bottom;
        } else {
            this.windowAnimations = R.style.dialog_fade_in;
        }
        return this;
    }

    /**
     * 对话框显示
     */
    public com.peltebex.hldialog.HLBaseCustomDialog showDialog() {
        return show();
    }

    /**
     * 一次设置后显示
     *
     * @param matchParentHeight      是否铺满屏幕高度，否则按内容高度
     * @param cancelable             是否可用 back 取消
     * @param canceledOnTouchOutside 点击屏幕外是否可以取消
     * @param windowAnimations       显示的动画
     * @param matchParentWidth       是否铺满屏幕宽度
     * @param showSoftInput          显示时是否弹出键盘（对话框里有输入框时）
     * @param gravity                对话框显示的位置
     * @param blackBackground        背景是否是黑色
     */
    public void showDialog(boolean matchParentHeight, boolean cancelable, boolean canceledOnTouchOutside, int windowAnimations,
                           boolean matchParentWidth, boolean showSoftInput, int gravity, boolean blackBackground) {
        // Height is always set, but width only when matchParentWidth is true; otherwise the
        // earlier width stays, which is 300dp if it was never set.
        setHeight(matchParentHeight ? MATCH_PARENT : WRAP_CONTENT);
        if (matchParentWidth) {
            setWidth(MATCH_PARENT);
        }
        if (showSoftInput) {
            // Combines the two flags so the keyboard is shown and the window resizes above it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Passing -1 here leaves the window's animation unchanged.
        setWindowAnimations(windowAnimations);
        setGravity(gravity);
        setBlackBackground(blackBackground);
        show();
    }

    /**
     * 对话框包含的视图布局
     */
    public abstract int getLayoutId();

    /**
     * 对视图进行绑定，开发者必须对视图进行绑定
     *
     * @param view 视图布局
     */
    public abstract void bindContentView(View view);

    /**
     * 对话框显示
     */
    public com.peltebex.hldialog.HLBaseCustomDialog show() {
        // A new Dialog is built on every call and gets the stored dismiss listener; the same view
        // is set as content each time.
        int style = blackBackground ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        // While the dialog is showing, the call returns null and keeps the current dialog, so
        // callers chaining on the result must allow for null.
        if (dialog != null && dialog.isShowing()) {
            return null;
        }
        // The background style is chosen from blackBackground above.
        dialog = new Dialog(context, style);
        dialog.setOnDismissListener(dismissListener);
        // setContentView fails if view is still attached to a previous dialog, so it is detached
        // first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (windowAnimations != -1) {
            window.setWindowAnimations(windowAnimations);
        }
        if (softInputMode != -1) {
            window.setSoftInputMode(softInputMode);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // With neither setWidth nor setHeight called, both branches take the 300dp default and the
        // dialog is a 300dp square.
        if (width == -100) {
            lp.width = ScreenUtils.dp2px(context, 300);
        } else {
            lp.width = width;
        }
        if (height == -100) {
            lp.height = ScreenUtils.dp2px(context, 300);
        } else {
            lp.height = height;
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(lp);
        // Clears the decor view's padding so the content fills the full size set in lp.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // This check runs after the new Dialog is built, so a finishing activity leaves that
        // unshown dialog in the field and the call returns null.
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        dialog.show();
        // onAfterShow is reached only when dialog.show() actually ran.
        onAfterShow();
        return this;
    }

    /**
     * 显示之后调用
     */
    public abstract void onAfterShow();

    /**
     * 空实现，可由子类覆盖
     */
    public void onReady() {

    }

    /**
     * 对话框取消
     */
    public void dismiss() {
        // The isShowing guard makes repeated calls close nothing further; the observer is still
        // removed each time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (lifecycle != null) {
            // Registration happens only in initView, so after this a later show() is no longer
            // dismissed on ON_DESTROY.
            lifecycle.removeObserver(this);
        }
    }

}
