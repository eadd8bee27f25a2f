/*
 * Creates one TextView with a translucent rounded background and adds it, centred, to the
 * activity's decor view, so it floats above all content. Each show call updates the text, makes it
 * visible and restarts the hide timer on a main-looper handler, so rapid calls keep it on screen.
 */
package com.peltebex.wedqq.special.view.video;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import screen.ScreenUtils;

/**
 * 播放页调节音量时在屏幕中间显示的音量百分比，停止调节 1 秒后自动隐藏
 */
public class VolumeIndicator {

    private static final long HIDE_DELAY = 1000;

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            textView.setVisibility(TextView.GONE);
        }
    };

    public VolumeIndicator(Activity activity) {
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dip2px(activity, 16);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0x99 is 153 of 255, about 60% opaque black.
        background.setColor(0x99000000);
        background.setCornerRadius(ScreenUtils.dip2px(activity, 8));
        textView.setBackground(background);
        textView.setVisibility(TextView.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(textView, params);
    }

    /**
     * @param progress 音量百分比 0-100
     */
    public void show(int progress) {
        textView.setText("音量 " + progress + "%");
        textView.setVisibility(TextView.VISIBLE);
        // Removing the pending hide first means only the latest call's one-second timer fires.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }
}
