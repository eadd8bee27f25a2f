/*
 * Builds 100 ms horizontal slide animations measured relative to the animated view: one moves it
 * in from a full width to the right, the other moves it out by a full width to the right.
 */
package app.share;

import android.view.animation.TranslateAnimation;

public class TranslateAnimations {
    public static final String TAG = "a";


    public static TranslateAnimation slideInFromRight() {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f, // fromXDelta
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, // toXDelta
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f); // toYDelta
        // A new animation is built on each call, so callers never share one instance between
        // views.
        translateAnimation.setDuration(100); // duration in milliseconds
        return translateAnimation;
    }

    public static TranslateAnimation slideOutToRight() {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, // toXDelta
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f); // toYDelta
        translateAnimation.setDuration(100); // duration in milliseconds
        return translateAnimation;
    }

}
