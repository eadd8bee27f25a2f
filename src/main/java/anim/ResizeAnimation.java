/*
 * An Animation that rewrites one dimension of a view's layout params on every frame, moving
 * linearly from the size captured in the constructor to the target size.
 */
package anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's width (resizeWidth true) or height (false) from its size when the animation
 * is created to targetSize.
 */
public class ResizeAnimation extends Animation {
    private final View view;
    private final int targetSize;
    private final int startSize;
    private final boolean resizeWidth;

    public ResizeAnimation(View view, int targetSize, boolean resizeWidth) {
        this.view = view;
        this.targetSize = targetSize;
        this.resizeWidth = resizeWidth;
        // The start size is read when the animation is built, so a view that has not been laid out
        // yet starts from 0.
        startSize = resizeWidth ? view.getWidth() : view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: start 100, target 300 and interpolatedTime 0.5 give 200.
        int newSize = (int) (startSize + (targetSize - startSize) * interpolatedTime);
        if (resizeWidth) {
            view.getLayoutParams().width = newSize;
        } else {
            view.getLayoutParams().height = newSize;
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
