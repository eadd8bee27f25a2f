/*
 * Text view with the same show and hide behaviour as FloatingImageView: visibility switches
 * between VISIBLE and INVISIBLE, optionally with an entry or exit Animation. Its attributes come
 * from the FloatingImageView styleable as well, so both views use the same XML attribute names and
 * fall back to the same bottom-sheet slide animations. show, hide and toggle act only when
 * isHidden shows the state will change, and each play method cancels the other animation first.
 */
package com.peltebex.wedqq.weddingdetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.peltebex.wedqq.R;

public class FloatingTextView  extends TextView {

    private Animation showAnimation;


    private Animation hideAnimation;

    public FloatingTextView(Context context) {
        this(context, null);
    }

    public FloatingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public FloatingTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        //通过obtainStyledAttributes读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.FloatingImageView, defStyleAttr, 0);

        loadShowAnimation(typedArray);

        loadHideAnimation(typedArray);

        // Recycled only after both animations are loaded from it; setClickable then makes the view
        // take clicks.
        typedArray.recycle();
        setClickable(true);
    }

    private void loadShowAnimation(TypedArray typedArray) {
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
     * Needs both fields non-null, since the hide animation is cancelled before the show one
     * starts.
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
     * GONE is not hidden here, so show() leaves a GONE view untouched and hide() turns it
     * INVISIBLE.
     */
    public boolean isHidden() {
        return getVisibility() == View.INVISIBLE;
    }

    /**
     * The entry animation starts before the view turns VISIBLE; nothing happens when it is already
     * shown.
     */
    public void show(boolean animate) {
        if(isHidden()) {
            if(animate) {
                playShowAnimation();
            }

            super.setVisibility(View.VISIBLE);
        }
    }

    public void hide(boolean animate) {
        if(!isHidden()) {
            if(animate) {
                playHideAnimation();
            }

            super.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses from the current state, so a GONE view goes through hide().
     */
    public void toggle(boolean animate) {
        if(isHidden()) {
            show(animate);
        } else {
            hide(animate);
        }
    }
}
