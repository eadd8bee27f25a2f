/*
 * Caps a FrameLayout's height at the screen height times maxRatio. It rewrites the height spec to
 * AT_MOST before the normal FrameLayout measure, so content shorter than the cap keeps its own
 * height.
 */
package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 限制最大高度的容器：最大高度为屏幕高度乘以 maxRatio，内容不超过时按内容高度
 */
public class MaxHeightView extends FrameLayout {
    /**
     * 最大高度占屏幕高度的比例，默认 0.6
     */
    public float maxRatio = 0.6f;

    public MaxHeightView(Context context) {
        this(context, null);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requests a layout so the new ratio takes effect; assigning the public field directly does
     * not.
     */
    public void setMaxRatio(float maxRatio) {
        this.maxRatio = maxRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a display 2000 px tall with ratio 0.6 gives a 1200 px cap.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * maxRatio);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified height, as inside a scroll view, and any parent limit above the cap both
        // become the cap. An EXACTLY spec below the cap is turned into an AT_MOST bound of that
        // size.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightSize > maxHeight) {
            heightSize = maxHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
    }
}
