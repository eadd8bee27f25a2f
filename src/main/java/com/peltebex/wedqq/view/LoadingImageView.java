/*
 * Wraps an image view, imageWedding, and a tag container holding a placeholder image,
 * loadingImage, all inflated from layout_loading_image. Every load method first calls
 * setImageLoading, which shows the tag container, resets its background and picks the placeholder
 * by Type. It then loads a URL or resource into imageWedding with Glide or Picasso. The Picasso
 * methods skip empty URLs and report either to the LoadListener stored by setOnLoadListener or to
 * one passed per call. The Glide methods use transparent placeholder and error drawables and cache
 * everything on disk.
 */
package com.peltebex.wedqq.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.wedqq.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class LoadingImageView extends FrameLayout {

    public enum Type {
        BIG, SMALL, SMALLER, NOTHING
    }

    public interface LoadListener {
        void onLoadSuccess();

        void onLoadFailed();
    }

    private ImageView loadingImage, imageWedding;
    private FrameLayout tagContainer;
    /**
     * Used only by loadUrlWithPicasso and loadUrlWithCallback. The other methods that report load
     * results use the listener passed to them.
     */
    private LoadListener loadListener;

    public LoadingImageView(Context context) {
        this(context, null, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_loading_image, this, true);
        imageWedding = (ImageView) rootView.findViewById(R.id.image_wedding);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_image);
        tagContainer = (FrameLayout) rootView.findViewById(R.id.fr_tag);
    }

    public void loadResourceImage(int resId, Type type) {
        setImageLoading(type);
        // Bound to the application context, so the request is not tied to any activity's
        // lifecycle. loadUrlInActivity and loadUrlInFragment bind to an activity instead.
        Glide
                .with(getContext().getApplicationContext())
                .load(resId)
                .placeholder(R.color.tran_0)
                .centerCrop()
                .dontAnimate()
                .error(R.color.tran_0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageWedding);
    }

    public void loadUrlWithPicasso(String url, Type type) {
        setImageLoading(type);
        // A null or empty url skips loading entirely: the placeholder stays, and no listener
        // callback fires.
        if (!TextUtils.isEmpty(url)) {
            // RGB_565 uses two bytes per pixel instead of ARGB_8888's four and has no alpha
            // channel, halving bitmap memory. loadUrlWithCallback loads the same way but without
            // this config.
            Picasso.with(getContext()).load(url).config(Bitmap.Config.RGB_565).into(imageWedding, new Callback() {
                @Override
                public void onSuccess() {
                    if (loadListener != null) {
                        loadListener.onLoadSuccess();
                    }
                }

                @Override
                public void onError() {
                    if (loadListener != null) {
                        loadListener.onLoadFailed();
                    }
                }
            });
        }
    }

    public void loadUrlInActivity(String url, Type type, Activity activity) {
        setImageLoading(type);
        Glide.with(activity)
                .load(url)
                .centerCrop()
                .placeholder(R.color.tran_0)
                .error(R.color.tran_0)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageWedding);
    }

    public void loadUrlInFragment(String url, Type type, Fragment fragment) {
        setImageLoading(type);
        // Uses the fragment's activity, so the request follows the activity's lifecycle rather
        // than the fragment's. The fragment must be attached so that getActivity is non-null.
        Glide.with(fragment.getActivity())
                .load(url)
                .centerCrop()
                .placeholder(R.color.tran_0)
                .error(R.color.tran_0)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageWedding);
    }

    /**
     * Reports to the listener argument and ignores the stored loadListener.
     */
    public void loadUrlWithPicassoListener(String url, Type type, final LoadListener listener) {
        setImageLoading(type);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).config(Bitmap.Config.RGB_565).into(imageWedding, new Callback() {
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onLoadSuccess();
                        // The tag container is hidden only on success and only when a listener was
                        // passed. With a null listener, it stays visible after the image loads.
                        tagContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }
            });
        }
    }

    public void loadUrlWithCallback(String url, Type type) {
        setImageLoading(type);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).into(imageWedding, new Callback() {
                @Override
                public void onSuccess() {
                    if (loadListener != null) {
                        loadListener.onLoadSuccess();
                    }
                }

                @Override
                public void onError() {
                    if (loadListener != null) {
                        loadListener.onLoadFailed();
                    }
                }
            });
        }
    }

    /**
     * A custom DrawableImageViewTarget lets the success callback run after the drawable is set.
     * There is no failure override, so onLoadFailed is never called from this method.
     */
    public void loadUrlWithGlideListener(String url, Type type, final LoadListener listener) {
        setImageLoading(type);
        Glide
                .with(getContext().getApplicationContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.color.tran_0)
                .error(R.color.tran_0)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(imageWedding) {
                    @Override
                    public void onResourceReady(android.graphics.drawable.Drawable resource, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                        // 动图只播放一次
                        if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                            ((com.bumptech.glide.load.resource.gif.GifDrawable) resource).setLoopCount(1);
                        }
                        // super puts the drawable on imageWedding, so the image is already in
                        // place when onLoadSuccess runs.
                        super.onResourceReady(resource, transition);
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                    }
                });
    }

    /**
     * Same as loadUrlCenterCrop. The three-argument overload goes through loadUrlWithGlideListener
     * instead.
     */
    public void loadImage(String url, Type type) {
        loadUrlCenterCrop(url, type);
    }

    public void loadImage(String url, Type type, LoadListener listener) {
        loadUrlWithGlideListener(url, type, listener);
    }

    public void loadUrlCenterCrop(String url, Type type) {
        setImageLoading(type);
        Glide
                .with(getContext().getApplicationContext())
                .load(url)
                .placeholder(R.color.tran_0)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.color.tran_0)
                .into(imageWedding);
    }

    /**
     * Unlike the other Glide methods here, this one has no dontAnimate call.
     */
    public void loadUrlCircleCrop(String url, Type type) {
        setImageLoading(type);
        Glide
                .with(getContext().getApplicationContext())
                .load(url)
                .placeholder(R.color.tran_0)
                .centerCrop()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.color.tran_0)
                .into(imageWedding);
    }

    /**
     * fitCenter scales the whole image to fit inside the view rather than cropping it.
     */
    public void loadUrlFitCenter(String url, Type type) {
        setImageLoading(type);
        Glide
                .with(getContext().getApplicationContext())
                .load(url)
                .placeholder(R.color.tran_0)
                .error(R.color.tran_0)
                .dontAnimate()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageWedding);
    }

    public void loadUrlWithDelayedReveal(String url, Type type) {
        setImageLoading(type);
        Glide
                .with(getContext().getApplicationContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.color.tran_0)
                .error(R.color.tran_0)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(imageWedding) {
                    @Override
                    public void onResourceReady(android.graphics.drawable.Drawable resource, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                        // 动图只播放一次
                        if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                            ((com.bumptech.glide.load.resource.gif.GifDrawable) resource).setLoopCount(1);
                        }
                        super.onResourceReady(resource, transition);
                        // Glide delivers onResourceReady on the main thread, so this Handler posts
                        // there. 300 ms after the image is set, the tag container and the image
                        // both get the white color resource as background; the tag container stays
                        // visible.
                        new Handler()
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tagContainer.setBackgroundResource(R.color.white);
                                        tagContainer.invalidate();
                                        imageWedding.setBackgroundResource(R.color.white);
                                        imageWedding.requestLayout();
                                    }
                                }, 300);
                    }
                });
    }

    @Override
    public void setBackgroundColor(int colorResId) {
        imageWedding.setBackgroundResource(colorResId);
    }

    /**
     * Runs at the start of every load, so the tag container shows again even after
     * loadUrlWithPicassoListener has hidden it.
     */
    public void setImageLoading(Type type) {
        this.tagContainer.setVisibility(View.VISIBLE);
        tagContainer.setBackgroundResource(R.color.F6F6F6);
        // NOTHING has no case, so loadingImage keeps whatever drawable it already had.
        switch (type) {
            case BIG:
                loadingImage.setImageResource(R.drawable.img_placeholder_big);
                break;
            case SMALL:
                loadingImage.setImageResource(R.drawable.img_placeholder_small);
                break;
            case SMALLER:
                loadingImage.setImageResource(R.drawable.img_placeholder_smaller);
                break;
        }
    }

    public void setOnLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }
}
