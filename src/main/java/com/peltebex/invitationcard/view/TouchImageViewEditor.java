/*
 * Frame with a background shape that holds a centred wrap-content ImageView showing a placeholder
 * drawable. The image starts hidden, and show and hide change only the ImageView's visibility
 * while the frame stays. Callers test touches with isTouchInImage in screen coordinates and can
 * recognise the image as a click source with isImageView.
 */
package com.peltebex.invitationcard.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.wedqq.R;

public class TouchImageViewEditor extends FrameLayout {

    private ImageView imageView;

    public TouchImageViewEditor(Context context) {
        super(context);
        initViews();
    }

    /**
     * Compares against the view's position on screen, so x and y must be screen coordinates such
     * as MotionEvent.getRawX and getRawY, not view-local ones; points on the edges count as
     * inside.
     */
    private boolean isPointInView(View v, float x, float y) {
        int[] lg = new int[2];
        v.getLocationOnScreen(lg);
        Log.e("isContainImage", x + "|" + lg[0] + "|" + (lg[0] + v.getWidth()));
        return
                x >= lg[0] &&
                        x <= lg[0] + v.getWidth() &&
                        y >= lg[1] &&
                        y <= lg[1] + v.getHeight();
    }

    private void initViews() {
        imageView = new ImageView(getContext());
        addView(imageView);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lp);
        setBackgroundResource(R.drawable.shape_image_editor_bg);
        setHLImageResource(R.drawable.invitation_btn_photo);
        hide();
    }

    public void show() {
        Log.e("isContainImage", "show");
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the existing layout params, so it must run after the view has some, for example
     * after it was added to a parent.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    public boolean isTouchInImage(float x, float y) {
        return isPointInView(imageView, x, y);
    }

    public boolean isImageView(Object obj) {
        // Identity comparison, so only this exact ImageView instance matches.
        if (obj != null && obj == imageView) {
            return true;
        } else {
            return false;
        }
    }

    public void hide() {
        Log.e("isContainImage", "hide");
        imageView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return (imageView.getVisibility() == View.VISIBLE);
    }

    public void setHLImageClickListener(OnClickListener l) {
        // A null listener is ignored, so this method cannot clear a listener already set.
        if (l != null) {
            imageView.setOnClickListener(l);
        }
    }

    public void setHLImageResource(int resId) {
        imageView.setImageResource(resId);
    }

}
