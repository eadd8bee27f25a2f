/*
 * Toolbar that shows or hides a search area, fading it in or out and opening or closing the
 * keyboard for the given input. searchVisible holds the current state, so repeated calls with the
 * same value do nothing.
 */
package com.peltebex.wedqq.hotelsearch;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;

import com.peltebex.wedqq.setting.view.NoTouchRelativeLayout;

import library.app.base.util.KeyboardUtils;

public class SearchHotelToolbar extends NoTouchRelativeLayout {

    /**
     * Starts false, so the first call with true always runs.
     */
    private boolean searchVisible;

    public SearchHotelToolbar(Context context) {
        super(context);
    }

    public SearchHotelToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotelToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * A duration below 2 ms gives a halfDuration of 0 and skips the fade.
     */
    public void setSearchVisible(boolean visible, long duration, final EditText edit) {
        if (searchVisible != visible) {
            // Example: 500 / 1.7 = 294.1, cut to 294 ms for each fade.
            long halfDuration = (long) (duration / 1.7F);
            searchVisible = visible;
            if (visible) {
                this.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the toolbar was hidden within the 100 ms delay, the keyboard is not
                        // opened.
                        if (!searchVisible) return;
                        edit.requestFocus();
                        KeyboardUtils.showKeyboard(edit);
                    }
                }, 100);
            } else {

                KeyboardUtils.hideKeyboard(edit);
            }
            // One listener object serves both fades; whichever one runs removes the hardware layer
            // when it ends.
            if (halfDuration > 0) {
                Animation anim1 = new AlphaAnimation(1, 0);
                anim1.setDuration(halfDuration);
                Animation anim2 = new AlphaAnimation(0, 1);
                anim2.setDuration(halfDuration);
                // Example: with 294 ms the fade-in waits 205 ms (294 × 0.7 cut to a whole number)
                // before starting.
                anim2.setStartOffset((long) (halfDuration * 0.7F));
                Animation.AnimationListener releaseLayer = new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        SearchHotelToolbar.this.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                };
                anim2.setAnimationListener(releaseLayer);
                anim1.setAnimationListener(releaseLayer);
                this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Only one animation is attached, fade-in when showing and fade-out when hiding.
                // The hardware layer is released by the end listener of whichever one runs.
                if (visible) {
                    this.setAnimation(anim2);
                    anim2.startNow();
                } else {
                    this.setAnimation(anim1);
                    anim1.startNow();
                }
            }
            // On hiding, GONE is set right after the fade-out is attached.
            if (!visible) {
                this.setVisibility(View.GONE);
            }
        }
    }

}
