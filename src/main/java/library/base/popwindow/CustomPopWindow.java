/*
 * Builds a PopupWindow from a layout id or a view, with optional size, focus, touch, animation and
 * soft input settings. It can also dim the host Activity window while the popup is open.
 * PopupWindowBuilder writes straight into a private instance, create() runs build, and the show
 * methods then display the result. The instance registers itself as the PopupWindow's dismiss
 * listener, so every close goes through dismiss. dismiss restores full window alpha and calls the
 * caller's listener.
 */
package library.base.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 的封装：用 PopupWindowBuilder 设置内容、大小、焦点、动画和背景变暗，create() 生成后再显示
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    /**
     * Window alpha used when dimming is on and no value strictly between 0 and 1 was set.
     */
    private static final float DEFAULT_ALPHA = 0.7f;

    private final Context mContext;
    /**
     * Set by size() or by measurement in build, so getWidth and getHeight are meaningful only
     * after create().
     */
    private int mWidth;
    private int mHeight;
    private boolean mIsFocusable = true;
    private boolean mIsOutside = true;
    /**
     * -1 means no layout id; setView(View) resets it so the given view is used.
     */
    private int mResLayoutId = -1;
    private View mContentView;
    private PopupWindow mPopupWindow;
    /**
     * -1 here and in mSoftInputMode means the PopupWindow default is kept.
     */
    private int mAnimationStyle = -1;
    private int mSoftInputMode = -1;
    private boolean mTouchable = true;
    private boolean mIsBackgroundDark = false;
    private float mBackgroundDrakValue = 0;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Activity window dimmed by build, kept so dismiss can put its alpha back to 1. It stays null
     * when dimming was off or no Activity was found.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        // A call while showing only closes the popup. PopupWindow then calls onDismiss, which
        // re-enters here with isShowing false and runs the listener and the alpha restore below
        // once.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        // 恢复背景
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1.0f;
            mWindow.setAttributes(params);
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    private PopupWindow build() {
        if (mContentView == null) {
            // Inflated with a null parent, so the root's own layout params are not applied.
            mContentView = LayoutInflater.from(mContext).inflate(mResLayoutId, null);
        }
        // 背景变暗
        Activity activity = mContentView.getContext() instanceof Activity ? (Activity) mContentView.getContext()
                : (mContext instanceof Activity ? (Activity) mContext : null);
        // The content view's Context is tried first, then the builder's. If neither is an
        // Activity, no dimming happens even when enabled.
        if (activity != null && mIsBackgroundDark) {
            // For example, setBgDarkAlpha(0.5f) gives alpha 0.5, while 0, 1 or 1.2f fall back to
            // 0.7.
            float alpha = (mBackgroundDrakValue > 0 && mBackgroundDrakValue < 1) ? mBackgroundDrakValue : DEFAULT_ALPHA;
            mWindow = activity.getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = alpha;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
        // An explicit size is used only when both sides are non-zero; otherwise the popup wraps
        // its content.
        if (mWidth != 0 && mHeight != 0) {
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        } else {
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        if (mSoftInputMode != -1) {
            mPopupWindow.setSoftInputMode(mSoftInputMode);
        }
        mPopupWindow.setTouchable(mTouchable);
        mPopupWindow.setFocusable(mIsFocusable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(mIsOutside);
        if (mWidth == 0 || mHeight == 0) {
            // If either side is zero, both are replaced by the content's natural measured size, so
            // getWidth and getHeight report real values.
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mWidth = mPopupWindow.getContentView().getMeasuredWidth();
            mHeight = mPopupWindow.getContentView().getMeasuredHeight();
        }
        // Routes every dismissal, including outside touches and the back key, into onDismiss.
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.update();
        return mPopupWindow;
    }

    public static class PopupWindowBuilder {
        /**
         * Setters write the private fields directly; nothing takes effect until create().
         */
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mIsFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setView(int resLayoutId) {
            mCustomPopWindow.mResLayoutId = resLayoutId;
            // Clearing the view makes build inflate the layout id; whichever setView overload runs
            // last wins.
            mCustomPopWindow.mContentView = null;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            mCustomPopWindow.mResLayoutId = -1;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mCustomPopWindow.mIsOutside = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            mCustomPopWindow.mSoftInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            mCustomPopWindow.mTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDissmissListener) {
            mCustomPopWindow.mOnDismissListener = onDissmissListener;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mCustomPopWindow.mBackgroundDrakValue = darkValue;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
