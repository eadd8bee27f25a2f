/*
 * Rounded-corner counterpart of the loading-placeholder view: the inflated layout gives a
 * RoundedImageView target, a placeholder icon and a backing layout. Chainable setters forward
 * shape and border settings to the rounded view, and do nothing if that view was not found. Each
 * loader first shows the sized icon through setImageLoading, returns early if the hosting Activity
 * is destroyed, and then loads a bitmap into the rounded view through Glide or ImageLoader.
 * Success makes the backing transparent and hides the icon, and failure turns the backing grey and
 * shows the icon.
 */
package library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

import imageloader.ImageLoader;
import library.image.ImageLoadCallback;

/**
 * 可加载圆角图片
 */
public class LoadingRoundImageView extends FrameLayout {

    private RoundedImageView roundImageView;
    private ImageView loadingImage;
    private FrameLayout tagLayout;

    public LoadingRoundImageView(Context context) {
        this(context, null);
    }

    public LoadingRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(com.peltebex.wedqq.R.layout.layout_loading_round_image, this, true);
        roundImageView = (RoundedImageView) view.findViewById(com.peltebex.app.R.id.image_wedding);
        loadingImage = (ImageView) view.findViewById(com.peltebex.app.R.id.loading_image);
        tagLayout = (FrameLayout) view.findViewById(com.peltebex.app.R.id.fr_tag);
    }

    /**
     * Each setter returns this so calls can be chained, for example
     * setCornerRadius(8f).setOval(false); a null rounded view turns them into no-ops.
     */
    public LoadingRoundImageView setBorderWidth(float width) {
        if (roundImageView != null) {
            roundImageView.setBorderWidth(width);
        }
        return this;
    }

    public LoadingRoundImageView setCornerRadius(float mCornerRadius) {
        if (roundImageView != null) {
            roundImageView.setCornerRadius(mCornerRadius);
        }
        return this;
    }

    public LoadingRoundImageView setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (roundImageView != null) {
            roundImageView.setCornerRadius(topLeft, topRight, bottomLeft, bottomRight);
        }
        return this;
    }

    /**
     * Keeps the RGB bits of mBorderColor and replaces its alpha with mAlpha scaled from 0..1 to
     * 0..255 and truncated. For example, 0xFF336699 with 0.5 gives 127 = 0x7F, so the border
     * becomes 0x7F336699.
     */
    public LoadingRoundImageView setBorderColorWithAlpha(int mBorderColor, float mAlpha) {
        if (roundImageView != null) {
            roundImageView.setBorderColor((mBorderColor & 0x00FFFFFF) | ((int) (mAlpha * 255) << 24));
        }
        return this;
    }

    public LoadingRoundImageView setOval(boolean oval) {
        if (roundImageView != null) {
            roundImageView.setOval(oval);
        }
        return this;
    }


    /**
     * There is no SMALLER value here, and NOTHING leaves the icon's current drawable in place.
     */
    public enum Type {
        BIG,
        MIDDLE,
        SMALL,
        NOTHING// 不设置占位图
    }

    /**
     * Loads the resource through Glide as a bitmap. Returning false from both listener methods
     * lets Glide still do its normal handling on the rounded view after the placeholder state is
     * updated.
     */
    public void loadResource(int resourse, Type type) {
        setImageLoading(type);
        // The icon is set before this check, so when the Activity is destroyed the view is left
        // showing the placeholder.
        if (isActivityDestroyed()) {
            return;
        }
        Glide.with(getContext()).asBitmap()
                .load(resourse)
                .placeholder(com.peltebex.app.R.color.tran_0)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(com.peltebex.app.R.color.transparent);
                        loadingImage.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
                        loadingImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(roundImageView);

    }

    /**
     * Skips the request when the hosting Activity has been destroyed, like loadUrlWithPlaceholder.
     */
    public void loadUrl(String url, Type type) {
        setImageLoading(type);
        if (isActivityDestroyed()) {
            return;
        }

        // Transparent placeholder and error drawables keep the rounded view blank while loading or
        // after a failure, so only the icon and backing show the state.
        Glide.with(getContext()).asBitmap()
                .load(url).
                placeholder(com.peltebex.app.R.color.transparent).
                error(com.peltebex.app.R.color.transparent).
                listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(com.peltebex.app.R.color.transparent);
                        loadingImage.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
                        loadingImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(roundImageView);

    }

    /**
     * Skips the request for an empty URL as well as a destroyed Activity, leaving the placeholder
     * shown. On success only the callback runs, and it receives the decoded bitmap. On failure the
     * grey backing and icon are restored before the callback runs. A null callback is tolerated.
     */
    public void loadUrlWithCallback(String url, Type type, final ImageLoadCallback callback) {
        setImageLoading(type);

        if (!TextUtils.isEmpty(url) && !isActivityDestroyed()) {

            Glide.with(getContext()).asBitmap()
                    .load(url)
                    .placeholder(com.peltebex.app.R.color.tran_0)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onLoadSuccess(resource);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            tagLayout.setBackgroundResource(com.peltebex.app.R.color.F6F6F6);
                            loadingImage.setVisibility(View.VISIBLE);
                            if (callback != null) {
                                callback.onLoadFailed();
                            }
                            return false;
                        }
                    })
                    .into(roundImageView);
        }
    }

    /**
     * Checks for a destroyed Activity, using the same API 17 guard as
     * LoadingImageView.
     */
    public void loadUrlWithPlaceholder(String url, Type type) {
        setImageLoading(type);
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (getContext() instanceof Activity) {
                    if (((Activity) getContext()).isDestroyed()) {
                        return;
                    }
                }
            }

            // Unlike the Glide-based loaders in this class, this one goes through ImageLoader,
            // whose callback drives the placeholder state.
            ImageLoader.loadUrl(getContext(), url, roundImageView, new ImageLoadCallback() {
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

    /**
     * Returns false below API 17 and for any context that is not an Activity, including null,
     * because instanceof is false for null. Only a destroyed Activity makes it true.
     */
    private boolean isActivityDestroyed() {
        Context context = getContext();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity
                && ((Activity) context).isDestroyed();
    }

    /**
     * Returns the inner rounded view so callers can configure it directly.
     */
    public RoundedImageView getRoundImageView() {
        return roundImageView;
    }

    /**
     * 根据传递的占位图标，显示图片占位
     */
    public void setImageLoading(Type type) {
        // Unlike LoadingImageView, this does not reset the backing colour, so the backing keeps
        // whatever the previous load left until the next callback changes it.
        loadingImage.setVisibility(View.VISIBLE);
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
        }
    }
}
