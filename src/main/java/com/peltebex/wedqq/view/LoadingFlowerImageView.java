/*
 * Shows a remote image inside a frame that keeps a grey placeholder up while loading, then turns
 * the frame into a press target with a shrink-and-restore animation. loadImage sets the
 * placeholder for the chosen Type and hands the URL to ImageLoader. On success it clears the grey
 * background, hides the placeholder and installs the touch listener; on failure it keeps the
 * placeholder and reports onLoadFailed. The touch listener shrinks the image on press and grows it
 * back on release, and only a release not flagged as a fast click calls onRelease, once the grow
 * animation ends. No touch listener is set before the first successful load.
 */
package com.peltebex.wedqq.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import library.util.common.ClickUtil;
import com.peltebex.wedqq.R;
import library.image.ImageLoadCallback;
import imageloader.ImageLoader;

/**
 * 带有花loading效果的ImageView
 */
public class LoadingFlowerImageView extends FrameLayout {
    /**
     * Overlay frame that carries the grey loading background and, after a successful load,
     * receives every touch on the image.
     */
    private FrameLayout tagFrame;
    /**
     * imageWedding gets the loaded bitmap and the press animations; loadingImage shows the
     * placeholder drawable picked by Type.
     */
    private ImageView imageWedding, loadingImage;
    /**
     * Y of the last ACTION_DOWN, used only to log how far a move has travelled from it.
     */
    private float touchY;

    /**
     * Picks the placeholder drawable in setImageLoading; NOTHING matches no case there, so
     * loadingImage is made visible but keeps whatever drawable it already had.
     */
    public enum Type {
        BIG, MIDDLE, SMALL, SMALLER, NOTHING
    }

    /**
     * onRelease comes after the grow-back animation of an accepted release, onLoadFailed when the
     * image loader reports failure; a null callback skips both.
     */
    public interface LoadingCallback {
        void onRelease();
        void onLoadFailed();
    }

    public LoadingFlowerImageView(Context context) {
        this(context, null);
    }

    public LoadingFlowerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFlowerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this view, and the three children are looked up by id from it,
        // so the layout must define image_wedding, loading_image and fr_tag.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_image, this, true);
        imageWedding = (ImageView) view.findViewById(R.id.image_wedding);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        tagFrame = (FrameLayout) view.findViewById(R.id.fr_tag);
    }

    /**
     * 设置占位图
     */
    private void setImageLoading(Type type) {
        tagFrame.setBackgroundResource(R.color.F6F6F6);
        tagFrame.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.VISIBLE);
        switch (type) {
            case BIG:
                loadingImage.setImageResource(R.drawable.img_placeholder_big);
                break;
            case MIDDLE:
                loadingImage.setImageResource(R.drawable.img_placeholder_middle);
                break;
            case SMALL:
                loadingImage.setImageResource(R.drawable.img_placeholder_small);
                break;
            case SMALLER:
                loadingImage.setImageResource(R.drawable.img_placeholder_smaller);
                break;
        }

    }

    private void setTouchListener(final LoadingCallback callback) {
        // Each successful load replaces any earlier listener, so a release reaches the callback
        // passed to the latest loadImage call.
        tagFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event, ACTION_DOWN included, keeps the rest of the
                // gesture coming here; returning false on down would stop MOVE and UP from
                // arriving.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scaleDown(imageWedding);
                        touchY = event.getY();
                        log.Logger.e("touch_y", touchY + "按下|");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The distance is only logged, so a long drag still counts as a release on
                        // UP.
                        float distance = Math.abs(touchY - event.getY());
                        log.Logger.e("touch_y", touchY + "移动距离:" + distance);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 防止快速重复点击
                        if (ClickUtil.isFastClick(400)) {
                            // A release flagged by isFastClick(400) still restores the scale, but
                            // with a null callback so onRelease is not called.
                            scaleUp(imageWedding, null);
                            return true;
                        }
                        log.Logger.e("touch_y", touchY + "抬起|");
                        scaleUp(imageWedding, callback);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        log.Logger.e("touch_y", touchY + "取消|");
                        scaleUp(imageWedding, null);
                        break;
                }

                return true;
            }
        });
    }
    /**
     * Shrinks both axes from 1 to 0.9 over 200 ms with deceleration; scaleUp plays the reverse,
     * 0.9 back to 1.
     */
    private void scaleDown(final ImageView image) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX", 1, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY", 1, 0.9f);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY);
        set.start();
    }

    private void scaleUp(final ImageView image, final LoadingCallback callback) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX", 0.9f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY", 0.9f, 1);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY);
        set.start();
        // The listener is added just after start(); the 200 ms set ends on a later frame, so
        // onAnimationEnd still arrives and onRelease fires only once the image is back to full
        // size.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (callback != null) {
                    callback.onRelease();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void loadImage(String url, final Type type, final LoadingCallback callback) {
        // The placeholder goes up before the request so it shows for the whole load; the callback
        // is kept for both outcomes and may be null.
        setImageLoading(type);
        ImageLoader.loadImageWithListener(getContext(), url, imageWedding, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                tagFrame.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(View.INVISIBLE);
                setTouchListener(callback);
            }

            @Override
            public void onLoadFailed() {
                // On failure the grey background and placeholder are reapplied and no touch
                // listener is installed by this call.
                tagFrame.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });

    }


}
