/*
 * Shows a local or remote image over a grey backing and a sized placeholder icon until the load
 * settles. The inflated layout supplies three children: the image target, the placeholder icon and
 * a framing layout whose background carries the grey. Every loader first calls setImageLoading to
 * put the grey backing and icon in place, then sets the image itself or hands the image view to
 * ImageLoader or Glide. Success callbacks make the backing transparent and hide the icon, and
 * failure callbacks restore both. Several URL loaders return early when the hosting Activity is
 * already destroyed.
 */
package library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.Target;

import imageloader.ImageLoader;
import library.image.ImageLoadCallback;

/**
 * 请求网络图片时显示灰色占位
 */
public class LoadingImageView extends FrameLayout {

    private ImageView imageWedding;
    /**
     * Placeholder icon; setImageLoading picks its drawable by size, and a successful load hides
     * it.
     */
    private ImageView loadingImage;
    /**
     * Backing layer: grey F6F6F6 while loading or after a failure, transparent after a success.
     */
    private FrameLayout tagLayout;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(com.peltebex.app.R.layout.layout_loading_image, this, true);
        imageWedding = (ImageView) view.findViewById(com.peltebex.app.R.id.image_wedding);
        loadingImage = (ImageView) view.findViewById(com.peltebex.app.R.id.loading_image);
        tagLayout = (FrameLayout) view.findViewById(com.peltebex.app.R.id.fr_tag);
    }


    /**
     * NOTHING matches no case in setImageLoading, so the icon is made visible but keeps whatever
     * drawable it already had.
     */
    public enum Type {
        BIG,
        MIDDLE,
        SMALL,
        SMALLER,
        NOTHING// 不设置占位图
    }

    /**
     * Goes through ImageLoader instead of setting the resource directly, so the success and
     * failure callbacks drive the placeholder the same way they do for URLs.
     */
    public void loadResource(int resource, Type type) {
        setImageLoading(type);
        ImageLoader.loadResource(getContext(), resource, imageWedding, new ImageLoadCallback() {
            @Override
            public void onLoadFailed() {
                tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
                loadingImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSuccess(Bitmap resource) {
                tagLayout.setBackgroundResource(com.peltebex.app.R.color.transparent);
                loadingImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void loadUrl(String url, Type type) {
        setImageLoading(type);
        if (getContext() != null) {
            // Activity.isDestroyed exists only from API 17, so on older devices this guard is
            // skipped and the load proceeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Contexts that are not an Activity, such as an application context, are not
                // checked for destruction.
                if (getContext() instanceof Activity) {
                    if (((Activity) getContext()).isDestroyed()) {
                        return;
                    }
                }
            }

            ImageLoader.loadUrl(getContext(), url, imageWedding, new ImageLoadCallback() {
                @Override
                public void onLoadFailed() {
                    tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
                    loadingImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadSuccess(Bitmap resource) {
                    tagLayout.setBackgroundResource(com.peltebex.app.R.color.transparent);
                    loadingImage.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    // 加载图片
    public void loadUrlIntoView(String url, Type type, final int maxLoopCount) {
        // Unlike the other URL loaders, this one calls Glide directly with no destroyed-Activity
        // check. It crops the image to fill the view and caches the original source data on disk.
        setImageLoading(type);
        Glide.
                with(getContext()).
                load(url).
                dontAnimate().
                placeholder(com.peltebex.app.R.color.tran_0).
                error(com.peltebex.app.R.color.tran_0).
                centerCrop().
                diskCacheStrategy(DiskCacheStrategy.DATA).
                listener(new RequestListener<Drawable>() {

                    // Returning false lets Glide go on to deliver the drawable to the target
                    // below; this method does not change the placeholder icon or the grey backing.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }


                    // Returning false lets Glide still apply its error drawable after the grey
                    // backing and icon are restored.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {


                        tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
                        loadingImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).
                into(new DrawableImageViewTarget(imageWedding) {
                    // The loop count is set before super.onResourceReady because the superclass
                    // puts the drawable on the view and starts it.
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // 动图只播放 maxLoopCount 次
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(maxLoopCount);
                        }
                        super.onResourceReady(resource, transition);
                    }
                });
    }

    /**
     * Follows the same flow as loadUrl, but notifies the caller's listener after the placeholder
     * state is updated. A null listener is allowed. When the Activity is destroyed, no listener
     * method is called.
     */
    public void loadUrlWithListener(String url, Type type, final OnLoadListener listener) {
        setImageLoading(type);
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (getContext() instanceof Activity) {
                    if (((Activity) getContext()).isDestroyed()) {
                        return;
                    }
                }
            }
            ImageLoader.loadUrl(getContext(), url, imageWedding, new ImageLoadCallback() {
                @Override
                public void onLoadFailed() {
                    tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
                    loadingImage.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onFailure();
                    }
                }

                @Override
                public void onLoadSuccess(Bitmap resource) {
                    tagLayout.setBackgroundResource(com.peltebex.app.R.color.transparent);
                    loadingImage.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Sets the drawable synchronously, so nothing here hides the icon or clears the grey backing
     * that setImageLoading just set.
     */
    public void loadDrawable(int resource, Type type) {
        setImageLoading(type);
        imageWedding.setImageDrawable(ContextCompat.getDrawable(getContext(), resource));
    }

    /**
     * A null or empty URL leaves the view in the loading state that setImageLoading sets, without
     * starting a request.
     */
    public void loadUrlIfValid(String url, Type type) {
        setImageLoading(type);
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (getContext() instanceof Activity) {
                    if (((Activity) getContext()).isDestroyed()) {
                        return;
                    }
                }
            }
            // 避免url为 空
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadValidUrl(getContext(), url, imageWedding, new ImageLoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
                        loadingImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap resource) {

                    }
                });
            }
        }
    }

    /**
     * 本地资源图片
     */
    public void loadImageResource(int drawable_id, Type loadingType) {
        setImageLoading(loadingType);
        imageWedding.setImageResource(drawable_id);
    }

    /**
     * 根据传递的占位图标，显示图片占位
     */
    public void setImageLoading(Type type) {
        // Reset first so that a view reused for a new image starts grey again, even if an earlier
        // load made the backing transparent.
        tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
        loadingImage.setVisibility(View.VISIBLE);
        // Each size maps to its own placeholder drawable; NOTHING falls through without changing
        // the drawable.
        switch (type) {
            case BIG:
                loadingImage.setImageResource(com.peltebex.wedqq.R.drawable.img_placeholder_big);
                break;
            case MIDDLE:
                loadingImage.setImageResource(com.peltebex.wedqq.R.drawable.img_placeholder_middle);
                break;

            case SMALL:
                loadingImage.setImageResource(com.peltebex.wedqq.R.drawable.img_placeholder_small);
                break;
            case SMALLER:
                loadingImage.setImageResource(com.peltebex.wedqq.R.drawable.img_placeholder_smaller);
                break;
        }
    }

    /**
     * 加载图片结果回调
     */
    public interface OnLoadListener {
        void onSuccess();

        void onFailure();
    }

    private OnLoadListener loadListener;

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }
}
