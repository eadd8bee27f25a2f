/*
 * Loads network or resource images into itself with Glide, showing a grey placeholder until the
 * picture arrives. Placeholder and error drawables live in static fields shared by all instances;
 * they are read on every load, so the setters must run before views load images, and a value of 0
 * means none. Each public load method only picks a scale type and then hands over to load, which
 * builds the Glide request.
 */
package com.peltebex.haloui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 请求网络图片时显示占位图的 ImageView：先按占位类型显示灰色占位，图片到达后替换。
 */
public class HLLoadingImageView extends AppCompatImageView {

    /**
     * SMALLER reuses the small placeholder; NOTHING and a null type both give no placeholder.
     */
    public enum Type {
        BIG,
        MIDDLE,
        SMALL,
        SMALLER,
        NOTHING// 不设置占位图
    }

    /**
     * 占位图由应用启动时设置：大、中、小三种占位，以及图片加载失败时显示的默认图
     */
    private static int bigPlaceholder;
    private static int middlePlaceholder;
    private static int smallPlaceholder;
    private static int defaultImage;

    /**
     * Only loads started after this call see the new values.
     */
    public static void setPlaceholderImages(int big, int middle, int small) {
        bigPlaceholder = big;
        middlePlaceholder = middle;
        smallPlaceholder = small;
    }

    public static void setDefaultImage(int image) {
        defaultImage = image;
    }

    public HLLoadingImageView(Context context) {
        super(context);
    }

    public HLLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HLLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载网络图片，裁剪铺满控件。
     */
    public void loadImage(String url, Type type) {
        setScaleType(ScaleType.CENTER_CROP);
        load(url, type);
    }

    /**
     * 加载本地资源图片。
     */
    public void loadImage(int resId, Type type) {
        setScaleType(ScaleType.CENTER_CROP);
        load(resId, type);
    }

    /**
     * Same as loadImage: center-crop.
     */
    public void displayImage(String url, Type type) {
        loadImage(url, type);
    }

    /**
     * Same as loadImage: center-crop.
     */
    public void showImage(String url, Type type) {
        loadImage(url, type);
    }

    /**
     * 控件的宽高已由调用方按图片比例算好，图片拉伸铺满该尺寸。
     */
    public void loadSizedImage(String url, Type type) {
        setScaleType(ScaleType.FIT_XY);
        load(url, type);
    }

    /**
     * 保持图片原始比例，完整显示在控件内。
     */
    public void loadImageKeepRatio(String url, Type type) {
        setScaleType(ScaleType.FIT_CENTER);
        // Lets a wrap_content side shrink to follow the image's aspect ratio.
        setAdjustViewBounds(true);
        load(url, type);
    }

    private void load(Object model, Type type) {
        // 页面已销毁时不再发起加载
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        RequestBuilder<android.graphics.drawable.Drawable> builder = Glide.with(this)
                .load(model)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        int placeholder = getPlaceholder(type);
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder);
        }
        // With no default image set and type BIG, the error drawable is the big placeholder; once
        // a default image is set it wins for every type.
        int error = defaultImage != 0 ? defaultImage : placeholder;
        if (error != 0) {
            builder = builder.error(error);
        }
        // into cancels any earlier request on this view, so a reused view shows only the latest
        // image.
        builder.into(this);
    }

    /**
     * 根据传递的占位类型，返回占位图
     */
    private int getPlaceholder(Type type) {
        if (type == null) {
            return 0;
        }
        switch (type) {
            case BIG:
                return bigPlaceholder;
            case MIDDLE:
                return middlePlaceholder;
            case SMALL:
            case SMALLER:
                return smallPlaceholder;
            default:
                return 0;
        }
    }
}
