/*
 * Shows two images stacked full size in one frame and lets the user drag a vertical divider,
 * revealing the first image left of it and the second to its right. The constructor reads XML
 * attributes, builds the children, then attaches touch handling to the slider strip, in that order
 * because createViews needs the sizes and resource ids read first. Measurement and layout record
 * the view size, and a layout with changed bounds recentres dividerX. Each drag recomputes
 * dividerX, moves the slider strip through its left margin and resets the matching clip rectangles
 * on the two images.
 */
package com.peltebex.wedqq.homepage.view.aigc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltebex.wedqq.R;

import imageloader.ImageLoader;

public class ImageCompareView extends FrameLayout {

    /**
     * Built in createViews and assigned nowhere else here, so they are non-null once construction
     * finishes.
     */
    public ImageView leftImage, rightImage;
    public FrameLayout sliderContainer;
    public View divider;
    public ImageView sliderIcon;

    // 可配置参数
    @DrawableRes public int leftImageRes;
    @DrawableRes public int rightImageRes;
    @DrawableRes public int sliderIconRes;
    public int dividerColor;        // 分隔线颜色
    public int sliderWidth;         // 滑动条触摸区域宽度
    public int sliderHeight;        // 滑动条图标高度
    public int dividerWidth;        // 分隔线宽度
    public int viewWidth;           // 控件宽度
    public int viewHeight;

    // 当前状态
    public boolean dragging = false;
    /**
     * Divider position in this view's pixels; the slider strip is centred on it, and it is the
     * shared edge of both clip rectangles.
     */
    public int dividerX;            // 分隔线X坐标

    public ImageCompareView(@NonNull Context context) {
        this(context, null);
    }

    public ImageCompareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCompareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        createViews(context);
        setupTouchListener();
    }

    // dp转像素
    public final int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to the nearest pixel, e.g. 20dp at density
        // 2.625 gives 52.5 + 0.5 = 53.
        return (int) (dp * density + 0.5f);
    }

    // 初始化属性
    public final void initAttributes(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used, and every read below then falls
        // back to its default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageCompareView);
        leftImageRes = ta.getResourceId(R.styleable.ImageCompareView_leftImage, 0);
        rightImageRes = ta.getResourceId(R.styleable.ImageCompareView_rightImage, 0);
        // Unlike the two image ids, the slider icon always gets a drawable, because its default is
        // a bundled resource rather than 0.
        sliderIconRes = ta.getResourceId(R.styleable.ImageCompareView_sliderIcon, R.drawable.ai_ico_compare);
        dividerColor = ta.getColor(R.styleable.ImageCompareView_dividerColor, 0xFFFF4081);
        sliderWidth = ta.getDimensionPixelSize(R.styleable.ImageCompareView_sliderWidth, dpToPx(20));
        sliderHeight = ta.getDimensionPixelSize(R.styleable.ImageCompareView_sliderHeight, dpToPx(20));
        dividerWidth = ta.getDimensionPixelSize(R.styleable.ImageCompareView_dividerWidth, dpToPx(2));
        ta.recycle();
    }

    // 创建子视图
    public final void createViews(Context context) {
        // 左图片（按分隔线位置裁剪）
        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An id of 0 means the attribute was absent, so the image stays empty until a setter is
        // called.
        if (leftImageRes != 0) leftImage.setImageResource(leftImageRes);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(leftImage, lp1);

        // 右图片（占满剩余部分）
        rightImage = new ImageView(context);
        rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (rightImageRes != 0) rightImage.setImageResource(rightImageRes);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added after the left image, so it draws on top; without its clip it would hide the left
        // image completely.
        addView(rightImage, lp2);

        // 滑块容器（包含divider和滑动条）
        sliderContainer = new FrameLayout(context);
        // The strip is sliderWidth wide and full height, and it is placed only through leftMargin
        // in requestSliderLayout. It is added after both images, so it sits above them and gets
        // touches first.
        LayoutParams lp4 = new LayoutParams(sliderWidth, LayoutParams.MATCH_PARENT);
        addView(sliderContainer, lp4);

        // 分隔线（移动）
        divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        LayoutParams lp3 = new LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
        // Centring the line in the strip keeps it on dividerX, since the strip's left edge is
        // dividerX - sliderWidth / 2.
        lp3.gravity = Gravity.CENTER_HORIZONTAL;
        sliderContainer.addView(divider, lp3);

        // 滑动条图标（移动）
        sliderIcon = new ImageView(context);
        sliderIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        sliderIcon.setImageResource(sliderIconRes);
        LayoutParams lp5 = new LayoutParams(sliderWidth, sliderHeight);
        lp5.gravity = Gravity.CENTER;
        sliderContainer.addView(sliderIcon, lp5);
    }

    // 设置触摸监听
    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener() {
        sliderContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN makes the strip receive the MOVE and UP events
                // that follow in the gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = true;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // viewWidth is 0 until the first measure, so moves are ignored until then.
                        if (dragging && viewWidth > 0) {
                            // 限制在有效范围内
                            int newX = (int) (event.getX() + v.getLeft());  // 加上滑块在控件内的位置
                            // Clamped so the strip never passes either edge, e.g. sliderWidth 40
                            // and viewWidth 1080 keep dividerX between 20 and 1060, so a finger at
                            // 1075 gives 1060.
                            int minX = sliderWidth / 2;
                            int maxX = viewWidth - sliderWidth / 2;
                            dividerX = Math.max(minX, Math.min(newX, maxX));
                            // The strip is moved and the clips updated from the same dividerX, so
                            // line and image edge stay together.
                            requestSliderLayout();
                            updateClip();
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        return true;
                }
                return false;
            }
        });
    }

    // 请求重新布局（更新滑动条和分割线位置）
    public final void requestSliderLayout() {
        LayoutParams params = (LayoutParams) sliderContainer.getLayoutParams();
        // Centres the strip on dividerX, e.g. dividerX 540 with sliderWidth 40 gives margin 520;
        // setLayoutParams then triggers a new layout pass.
        params.leftMargin = dividerX - sliderWidth / 2;
        sliderContainer.setLayoutParams(params);
    }

    // 更新左右图片的裁剪
    public final void updateClip() {
        // Before the first measure there is no height, so clipping is skipped.
        if(viewHeight == 0) return;
        // The two rectangles meet at dividerX and together span the full width, so each column
        // shows exactly one image.
        Rect leftClip = new Rect(0, 0, dividerX, viewHeight);
        leftImage.setClipBounds(leftClip);

        Rect rightClip = new Rect(dividerX, 0, viewWidth, viewHeight);
        rightImage.setClipBounds(rightClip);

        // 强制重绘
        leftImage.invalidate();
        rightImage.invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change of bounds resets the divider, so the layout pass started by
        // requestSliderLayout, with unchanged bounds, keeps the dragged position.
        if (changed) {
            // Sizes from the layout bounds overwrite those stored in onMeasure.
            viewWidth = right - left;
            viewHeight = bottom - top;

            // 初始化位置在中间
            dividerX = viewWidth / 2;
            requestSliderLayout();
            updateClip();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored here as well, so viewWidth is already non-zero for touches before layout
        // completes.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    // 公共方法：设置分隔线颜色
    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    // 公共方法：设置左图片
    public void setLeftImage(@DrawableRes int resId) {
        leftImage.setImageResource(resId);
    }

    // 公共方法：设置左图片
    public void setLeftImage(String url) {
        // Only the image changes; dividerX and the clips stay as they are.
        ImageLoader.with(getContext()).load(url).into(leftImage);
    }

    // 公共方法：设置右图片
    public void setRightImage(@DrawableRes int resId) {
        rightImage.setImageResource(resId);
    }

    // 公共方法：设置右图片
    public void setRightImage(String url) {
        ImageLoader.with(getContext()).load(url).into(rightImage);
        // 初始化位置在中间
        dividerX = viewWidth / 2;
        requestSliderLayout();
        updateClip();
    }

    // 公共方法：设置滑动条图标
    public void setSliderIcon(@DrawableRes int resId) {
        sliderIcon.setImageResource(resId);
    }
}
