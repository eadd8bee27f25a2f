/*
 * Plays a 300 ms pulse on a view, scaling it from 1 to 1.3 and back. It returns without animating
 * for a null or finishing activity or a null view.
 */
package com.peltebex.wedqq.weddingdetail.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/**
 * 收藏按钮的动画：放大后回弹
 */
public class CollectAnimUtil {

    public static void play(Activity activity, View view) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f);
        // Both scale animators run in one set with one duration, so the X and Y scales stay in
        // step.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        set.start();
    }
}
