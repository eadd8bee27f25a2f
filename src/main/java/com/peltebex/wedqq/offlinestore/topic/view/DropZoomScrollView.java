/*
 * A nested scroll view that enlarges one child while the user drags down at the top of the
 * content, then animates it back on release. After inflation it picks the first child of its first
 * child as the zoom target and installs itself as its own touch listener. The target's size is
 * captured on the first touch, and every later enlargement is computed from that saved size.
 */
package com.peltebex.wedqq.offlinestore.topic.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 说明：下拉时放大首个子视图的ScrollView
 */
public class DropZoomScrollView extends NestedScrollView implements View.OnTouchListener {

    private View zoomView;
    private int originalWidth;
    private int originalHeight;
    private float touchStartY = 0;
    private Boolean isDragging = false;

    public DropZoomScrollView(Context context) {
        super(context);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initZoomView() {
        setOverScrollMode(OVER_SCROLL_NEVER);

        if (getChildAt(0) != null) {
            ViewGroup container = (ViewGroup) getChildAt(0);

            if (container.getChildAt(0) != null) {
                zoomView = container.getChildAt(0);
                setOnTouchListener(this);
            }
        }
    }

    /**
     * Shrinks the target from its current extra width to none; the duration is 0.7 ms per extra
     * pixel, so 100 extra pixels take 70 ms, and each frame calls setZoom with distance times (1 -
     * fraction).
     */
    public void animateZoomBack() {
        final float distance = zoomView.getMeasuredWidth() - originalWidth;
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1);

        animator.setDuration((long) (distance * 0.7));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                setZoom(distance - distance * f);
            }
        });

        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initZoomView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The original size is read lazily because measured sizes stay zero until layout; it is
        // read again while either value is still zero.
        if (this.originalWidth <= 0 || this.originalHeight <= 0) {
            this.originalWidth = zoomView.getMeasuredWidth();
            this.originalHeight = zoomView.getMeasuredHeight();
        }
        int distance;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when the content is scrolled to the top; the first move there
                // fixes the start point.
                if (!isDragging) {
                    if (getScrollY() != 0) {
                        break;
                    }
                    touchStartY = event.getY();
                }

                // Finger travel is damped to 60%: a 50 px drag gives 30, and setZoom(31) widens
                // the target by 31 px. Upward travel gives a negative value and falls through, so
                // normal scrolling happens.
                distance = (int) ((event.getY() - touchStartY) * 0.6);

                if (distance >= 0) {
                    isDragging = true;
                    setZoom(distance + 1);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                animateZoomBack();
                break;
        }
        return false;
    }

    public void setZoom(float expandScale) {
        // Height scales with width to keep the aspect ratio: a 400x200 target with 100 extra
        // becomes 500x250. Nothing changes until the original size is known.
        if (this.originalHeight > 0 && this.originalWidth > 0) {
            ViewGroup.LayoutParams imgLayoutParams = zoomView.getLayoutParams();
            imgLayoutParams.width = (int) (this.originalWidth + expandScale);
            imgLayoutParams.height = (int) (this.originalHeight * ((this.originalWidth + expandScale) / this.originalWidth));
            zoomView.setLayoutParams(imgLayoutParams);
        }
    }


}
