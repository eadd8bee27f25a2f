/*
 * SeekBar that shows a popup text label tied to its thumb. init inflates
 * R.layout.popwindow_layout, wraps it in a focusable PopupWindow and caches the screen size and
 * step values. setSeekBarStyle sets the label's size and color. setSeekBarText sets its text and
 * shows the popup below the bar. Each onDraw then moves and resizes the popup to follow the thumb,
 * and removePopupWindow dismisses it.
 */
package com.peltebex.lcdiy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peltebex.wedqq.R;

@Deprecated
public class CustomSeekBar extends SeekBar {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private LayoutInflater mInflater;
    private View mView;
    private TextView mTvProgress;
    private int mHeight;
    private int mWidth;
    private final int mThumbWidth = 25;
    int mViewWidth;//seekbar的宽度,也就是view的宽度
    int mDX;//屏幕宽度与seekbar宽度的差值
    int mOneStep;// 进度每加一对应的宽度
    int mStartX;
    int mProgress;
    private int[] mPosition;

    public CustomSeekBar(Context context) {
        super(context);
        init(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mView = mInflater.inflate(R.layout.popwindow_layout, null, false);
        mTvProgress = (TextView) mView.findViewById(R.id.tvPop);

        // The inflated view has not been measured yet, so this starts with 0 by 0; onDraw later
        // passes the measured size to update.
        mPopupWindow = new PopupWindow(mView, mView.getWidth(), mView.getHeight(), true);

        mPosition = new int[2];
        //窗口管理器，通过上下文context获取服务
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        //默认显示器的宽高
        mWidth = wm.getDefaultDisplay().getWidth();
        mHeight = wm.getDefaultDisplay().getHeight();

        // This runs in the constructor before layout, so getWidth() is 0 here. mDX therefore
        // equals the screen width, mOneStep is 0, and mStartX is half the screen (for example 1080
        // becomes 540).
        mViewWidth = getWidth();
        mDX = mWidth - mViewWidth;


        mOneStep = mViewWidth / getMax();
        mStartX = mWidth - mDX / 2;

    }

    public void setSeekBarStyle(int color) {
        mTvProgress.setTextSize(12);
        mTvProgress.setTextColor(color);
    }

    public void setSeekBarText(String text) {
        mTvProgress.setText(text);
        mProgress = getProgress();

        // The x offset from the bar is mStartX plus one step per progress unit, and the y offset
        // is the screen height minus 30. The popup is shown on every text change.
        mPopupWindow.showAsDropDown(this, mStartX + mOneStep * mProgress, mHeight - 30);


    }

    public void removePopupWindow() {
        mPopupWindow.dismiss();
    }

    /**
     * Measures with UNSPECIFIED specs so the popup view reports its natural size; each call
     * measures again.
     */
    private int getViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return (view.getMeasuredWidth());
    }

    /**
     * Same measuring as getViewWidth, but returns the height.
     */
    private int getViewHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return (view.getMeasuredHeight());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Thumb position in pixels, with the multiplication done before the integer divide. For
        // example, width 500, progress 40 and max 100 give (500-25)*40/100 = 190.
        int offset = (getWidth() - mThumbWidth) * getProgress() / getMax();
        // Fixed vertical spot derived from the screen height: 1920 gives 960-70 = 890.
        int y = (mHeight / 2) - 70;

        super.onDraw(canvas);
        if (mPopupWindow != null) {
            try {
                //获取自身在屏幕上的位置
                this.getLocationOnScreen(mPosition);
                // Centers the popup on the thumb's screen x: thumb offset plus the bar's left
                // edge, minus half the popup width, plus 12. Any exception from update is
                // swallowed so drawing continues.
                mPopupWindow.update(
                        offset + mPosition[0] - getViewWidth(mView) / 2 + 12,
                        y, getViewWidth(mView), getViewHeight(mView));
            } catch (Exception e) {
            }
        }
    }


}
