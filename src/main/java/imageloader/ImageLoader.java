/*
 * Wraps Glide in two styles. An instance holds a RequestManager from with(...) and a
 * RequestBuilder created by load, loadUrl or loadResource. Each option method replaces that
 * builder with the configured copy, and into starts the load. The static helpers build and start a
 * request in one call. The Bitmap helpers route Glide's result to an ImageLoadCallback while still
 * letting Glide set the image.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import imageoptions.ResponseCallback;
import imagerequest.ImageLoadListener;
import imagetarget.ImageTarget;
import library.image.ImageLoadCallback;

/**
 * 图片加载，交给 Glide。
 * 用法：ImageLoader.with(context).load(url).placeholder(..).into(imageView)
 */
public class ImageLoader {

    private final RequestManager requestManager;
    /**
     * Null until a load method runs, so every option method and into must come after load, loadUrl
     * or loadResource, or they throw NullPointerException.
     */
    private RequestBuilder<Drawable> builder;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        // Glide.with binds the request to the lifecycle of that Context or Fragment, so loads stop
        // when the screen goes away.
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public ImageLoader load(Object model) {
        // Calling load again discards any options set on the earlier builder.
        builder = requestManager.load(model);
        return this;
    }

    public ImageLoader loadUrl(String url) {
        return load(url);
    }

    public ImageLoader loadResource(int resId) {
        builder = requestManager.load(resId);
        return this;
    }

    /**
     * Unwraps the choice to its Glide DiskCacheStrategy, for example ALL or NONE.
     */
    public ImageLoader cacheStrategy(ResponseCallback strategy) {
        builder = builder.diskCacheStrategy(strategy.getStrategy());
        return this;
    }

    public ImageLoader dontAnimate() {
        builder = builder.dontAnimate();
        return this;
    }

    public ImageLoader placeholder(int resId) {
        builder = builder.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        builder = builder.error(resId);
        return this;
    }

    public ImageLoader fitCenter() {
        builder = builder.fitCenter();
        return this;
    }

    public ImageLoader centerCrop() {
        builder = builder.centerCrop();
        return this;
    }

    public ImageLoader listener(RequestListener<Drawable> listener) {
        builder = builder.listener(listener);
        return this;
    }

    public ImageLoader listener(final ImageLoadListener listener) {
        // Adapts Glide's listener to ImageLoadListener, wrapping each Glide Target in a new
        // ImageTarget. The listener's boolean is returned unchanged, so true stops Glide from
        // setting the image itself.
        builder = builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return listener.onImageFailed(e, model, new ImageTarget(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return listener.onImageReady(resource, model, new ImageTarget(target), dataSource, isFirstResource);
            }
        });
        return this;
    }

    public void into(ImageView imageView) {
        // Starts the request; Glide cancels any earlier request bound to the same ImageView.
        builder.into(imageView);
    }

    /** 加载网络图 */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** 加载网络图，加载中和失败时显示 placeholder */
    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        // The same resource serves as placeholder and error image, so a failed load leaves the
        // placeholder showing.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** 加载头像（圆形） */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        // circleCrop clips the decoded image to a circle.
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    /** 加载网络图，结果通过 callback 返回 */
    public static void loadUrl(Context context, String url, ImageView imageView, ImageLoadCallback callback) {
        bitmapInto(Glide.with(context).asBitmap().load(url), imageView, callback);
    }

    /** url 已判断过不为空 */
    public static void loadValidUrl(Context context, String url, ImageView imageView, ImageLoadCallback callback) {
        // A null or empty url returns at once, so the ImageView is untouched and callback is never
        // called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadUrl(context, url, imageView, callback);
    }

    public static void loadResource(Context context, int resId, ImageView imageView, ImageLoadCallback callback) {
        bitmapInto(Glide.with(context).asBitmap().load(resId), imageView, callback);
    }

    public static void loadImageWithListener(Context context, String url, ImageView imageView, ImageLoadCallback callback) {
        loadUrl(context, url, imageView, callback);
    }

    private static void bitmapInto(RequestBuilder<Bitmap> request, ImageView imageView, final ImageLoadCallback callback) {
        // Both methods return false, so Glide still puts the Bitmap or error drawable into the
        // ImageView after callback runs. callback may be null.
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadSuccess(resource);
                }
                return false;
            }
        }).into(imageView);
    }
}
