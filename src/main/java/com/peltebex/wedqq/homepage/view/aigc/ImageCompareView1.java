/*
 * Stacks two full-size images with a thin divider line and a slider icon, and splits the view at
 * sliderX so the first image shows to its left and the second to its right. updateSliderPosition
 * is the only place that turns sliderX into child positions and into the two clip rectangles that
 * drawChild and onDraw apply. A layout with changed bounds recentres sliderX. A touch that starts
 * within 100dp of sliderX moves it in relative horizontal steps, clamped to the view width.
 */
package com.peltebex.wedqq.homepage.view.aigc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.wedqq.R;

import imageloader.ImageLoader;

/**
 * This is an alternative compare view that clips each image itself while drawing its children,
 * rather than setting clip bounds on the child views.
 */
public class ImageCompareView1 extends FrameLayout {
    public ImageView leftImage, rightImage;
    public View divider;
    public ImageView sliderIcon;

    // 当前状态
    public boolean dragging = false;
    public int sliderX;            // 分隔线X坐标
    /**
     * Both rectangles start empty and are written only by updateSliderPosition, so before the
     * first layout the two images draw nothing.
     */
    public Rect leftClip = new Rect(); // 左图片裁剪区域
    public Rect rightClip = new Rect(); // 右图片裁剪区域

    /**
     * Set on ACTION_DOWN and after each applied move, so dx is measured from the last position
     * actually used.
     */
    public int lastTouchX;         // 上一次触摸位置
    /**
     * Set only on ACTION_DOWN, so vertical distance is measured from where the gesture began.
     */
    public float lastTouchY;       // 上一次触摸Y坐标
    /**
     * Read from ViewConfiguration, already scaled for screen density.
     */
    public int touchSlop;          // 触发移动的最小距离
    public int sliderTouchRange;   // 滑块触摸范围

    public ImageCompareView1(Context context) {
        this(context, null);
    }

    public ImageCompareView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCompareView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化触摸参数
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Presses within 100dp either side of sliderX start a drag, a strip about 200dp wide in
        // all.
        sliderTouchRange = dpToPx(100);  // 滑块左右100dp的触摸范围

        createViews(context);
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public final void createViews(Context context) {
        // 左图片
        leftImage = new ImageView(context);
        LayoutParams lp1 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(leftImage, lp1);

        // 右图片
        rightImage = new ImageView(context);
        LayoutParams lp2 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rightImage, lp2);

        // 分隔线
        divider = new View(context);
        divider.setBackgroundColor(0xFFFFFFFF);
        // The line is one pixel wide and is placed by setX in updateSliderPosition, not by
        // margins.
        LayoutParams lp3 = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        addView(divider, lp3);

        // 滑块图标
        sliderIcon = new ImageView(context);
        sliderIcon.setImageResource(R.drawable.ai_ico_compare);
        LayoutParams lp4 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only vertical gravity is set, because the horizontal position comes from setX.
        lp4.gravity = Gravity.CENTER_VERTICAL;
        addView(sliderIcon, lp4);
    }

    /**
     * Needs a finished layout, since getWidth and getHeight are 0 before it. The icon is centred
     * on sliderX only once it has a measured width; until then it keeps its current x.
     */
    public final void updateSliderPosition() {
        // 移动分隔线
        divider.setX(sliderX);
        // 移动滑块图标
        if(sliderIcon.getWidth() > 0){
            // Centres the icon on the line, e.g. sliderX 540 and icon width 60 give x 510.
            sliderIcon.setX(sliderX - sliderIcon.getWidth() / 2);
        }
        // 更新裁剪区域
        leftClip.set(0, 0, sliderX, getHeight());
        // The two rectangles meet at sliderX and together span the full width.
        rightClip.set(sliderX, 0, getWidth(), getHeight());

        // 触发重绘
        invalidate();
    }

    /**
     * Draws each image clipped to its rectangle, then the divider and the icon, onto the canvas
     * passed in.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 绘制左图片（左侧区域）
        canvas.save();
        canvas.clipRect(leftClip);
        leftImage.draw(canvas);
        canvas.restore();

        // 绘制右图片（右侧区域）
        canvas.save();
        canvas.clipRect(rightClip);
        rightImage.draw(canvas);
        canvas.restore();

        // 绘制分隔线和滑块（直接绘制子视图）
        divider.draw(canvas);
        sliderIcon.draw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Each image is drawn inside its own clip rectangle. Saving and restoring the canvas keeps
        // that clip from carrying over to later children, so the divider and icon draw unclipped.
        if (child == leftImage || child == rightImage) {
            canvas.save();
            canvas.clipRect(child == leftImage ? leftClip : rightClip);
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a change of bounds recentres the slider, e.g. width 1080 gives sliderX 540.
        if (changed) {
            // 初始化滑块位置在中间
            sliderX = getWidth() / 2;
            updateSliderPosition();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // ACTION_DOWN returns true only for a press near the slider, which keeps the rest of that
        // gesture coming to this view; other presses fall through to super.onTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                // 判断是否在滑块区域内
                if (Math.abs(x - sliderX) <= sliderTouchRange) {
                    dragging = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // 计算移动距离
                    int dx = x - lastTouchX;
                    float dy = Math.abs(y - lastTouchY);
                    // A move is applied only when horizontal travel beats both touchSlop and the
                    // vertical distance from the start. Smaller moves still count, since
                    // lastTouchX stays put and they add up: with touchSlop 16 and lastTouchX 500,
                    // x 510 is ignored and x 520 moves sliderX by 20.
                    int absDx = Math.abs(dx);

                    // 只有在水平移动超过阈值时才处理
                    if (absDx > touchSlop && absDx > dy) {
                        // 更新滑块位置
                        sliderX += dx;

                        // 边界限制
                        sliderX = Math.max(0, Math.min(sliderX, getWidth()));

                        lastTouchX = x;
                        updateSliderPosition();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Every path except an accepted ACTION_DOWN returns FrameLayout's default handling.
        return super.onTouchEvent(event);
    }

    // 公共方法：设置左图片
    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
    }

    // 公共方法：设置左图片
    public void setLeftImage(String url) {
        ImageLoader.with(getContext()).load(url).into(leftImage);
    }

    // 公共方法：设置右图片
    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
    }

    // 公共方法：设置右图片
    public void setRightImage(String url) {
        // Only the image changes; sliderX and the clips stay as they are.
        ImageLoader.with(getContext()).load(url).into(rightImage);
    }
}
