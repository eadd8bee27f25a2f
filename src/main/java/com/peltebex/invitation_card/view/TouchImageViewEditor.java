/*
 * A frame with a background that holds a centred placeholder image. The image starts hidden, and
 * the caller shows it, hides it and hit-tests it by screen coordinates. show and hide switch only
 * the inner image, so the frame and its background stay visible, and isShowing reports the inner
 * image's state.
 */
package com.peltebex.invitation_card.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.invitation_card.R;

public class TouchImageViewEditor extends FrameLayout {

    private ImageView imageView;

    public TouchImageViewEditor(Context context) {
        super(context);
        initViews();
    }

    private boolean isPointInView(View v, float rawX, float rawY) {
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        Log.e("isContainImage", rawX + "|" + l[0] + "|" + (l[0] + v.getWidth()));
        return rawX >= l[0] && rawX <= l[0] + v.getWidth() && rawY >= l[1] && rawY <= l[1] + v.getHeight();
    }

    private void initViews() {
        imageView = new ImageView(getContext());
        addView(imageView);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        this.setBackgroundResource(R.drawable.shape_image_editor_bg);
        setHLImageResource(R.drawable.invitation_btn_photo);

        hide();
    }

    public void show() {
        Log.e("isContainImage", "show");
        imageView.setVisibility(VISIBLE);
    }

    /**
     * Needs layout params to be set on this frame already, because it edits that existing object.
     */
    public void setViewSize(int width,int height){
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Tests a screen point against the inner image's on-screen bounds rather than the whole frame.
     */
    public boolean containsPoint(float rawX, float rawY) {
        return isPointInView(imageView, rawX, rawY);
    }

    /**
     * Identity check that lets a shared click handler tell whether the clicked view is this
     * editor's image.
     */
    public boolean isImageView(Object object) {
        if (object == null) return false;
        if (object == imageView) {
            return true;
        } else {
            return false;
        }
    }

    public void hide() {
        Log.e("isContainImage", "hide");
        imageView.setVisibility(GONE);
    }

    public boolean isShowing(){
        return imageView.getVisibility() == VISIBLE;
    }

    /**
     * A null listener is ignored, so an existing listener can't be removed through this method.
     */
    public void setHLImageClickListener(View.OnClickListener listener) {
        if (listener == null) return;
        imageView.setOnClickListener(listener);
    }

    public void setHLImageResource(int resid) {
        imageView.setImageResource(resid);
    }
}
