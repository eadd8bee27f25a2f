/*
 * Image view that shows and hides itself by switching between VISIBLE and INVISIBLE, optionally
 * playing an entry or exit Animation. Every constructor ends in initAttributes, which reads two
 * animation resource ids from the FloatingImageView styleable, falls back to the design library's
 * bottom-sheet slide-in and slide-out, and makes the view clickable. show, hide and toggle all
 * decide from isHidden, so they act only when visibility actually changes. The play methods cancel
 * the opposite animation before starting their own.
 */
package com.peltebex.wedqq.weddingdetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.peltebex.wedqq.R;

/**
 * 一个带动画的悬浮的浮动View
 *
 */
public class FloatingImageView extends ImageView {

    private Animation showAnimation;

    private Animation hideAnimation;

    public FloatingImageView(Context context) {
        this(context, null);
    }

    public FloatingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);

    }

    @TargetApi(21)
    public FloatingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * The TypedArray is recycled only after both loaders have read from it.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        //通过obtainStyledAttributes读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.FloatingImageView, defStyleAttr, 0);

        loadShowAnimation(typedArray);

        loadHideAnimation(typedArray);

        typedArray.recycle();
        setClickable(true);
    }

    private void loadShowAnimation(TypedArray typedArray) {
        // Styleable index 0 is read as the show animation and index 1 as the hide one; a missing
        // attribute gives the default slide animation.
        int animResId = typedArray.getResourceId(
                0, R.anim.design_bottom_sheet_slide_in);

        this.showAnimation = AnimationUtils.loadAnimation(
                getContext(), animResId);
    }

    private void loadHideAnimation(TypedArray typedArray) {
        int animResId = typedArray.getResourceId(
                1, R.anim.design_bottom_sheet_slide_out);

        this.hideAnimation = AnimationUtils.loadAnimation(
                getContext(), animResId);
    }

    Animation getShowAnimation() {
        return this.showAnimation;
    }

    Animation getHideAnimation() {
        return this.hideAnimation;
    }

    /**
     * Both animation fields must be non-null here, because the opposite one is cancelled before
     * this one starts; this stops a half-run hide from carrying on under the show.
     */
    void playShowAnimation() {
        hideAnimation.cancel();
        startAnimation(showAnimation);
    }

    void playHideAnimation() {
        showAnimation.cancel();
        startAnimation(hideAnimation);
    }

    public void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setHideAnimation(Animation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    /**
     * Only INVISIBLE counts as hidden: a GONE view is treated as shown, so show() leaves it GONE
     * and hide() switches it to INVISIBLE.
     */
    public boolean isHidden() {
        return getVisibility() == View.INVISIBLE;
    }

    /**
     * Does nothing when already shown; otherwise the entry animation starts first and the view
     * becomes visible in the same call.
     */
    public void show(boolean animate) {
        if(isHidden()) {
            if(animate) {
                playShowAnimation();
            }

            super.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility drops to INVISIBLE at once, but the parent keeps drawing a view while its
     * animation runs, so the exit animation is still seen.
     */
    public void hide(boolean animate) {
        if(!isHidden()) {
            if(animate) {
                playHideAnimation();
            }

            super.setVisibility(View.INVISIBLE);
        }
    }

    public void toggle(boolean animate) {
        if(isHidden()) {
            show(animate);
        } else {
            hide(animate);
        }
    }
}
