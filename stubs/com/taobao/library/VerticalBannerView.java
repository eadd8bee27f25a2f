// Stand-in for VerticalBannerView (com.taobao.library, not served by any registry): shows the adapter's items one
// at a time and every few seconds slides the next one up into place; start() after setAdapter.
package com.taobao.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VerticalBannerView extends FrameLayout {
    private static final long GAP = 4000;
    private static final long ANIM_DURATION = 1000;

    private BaseBannerAdapter adapter;
    private View firstView;
    private View secondView;
    private int position;
    private boolean started;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            performSwitch();
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        // This stub ignores the attributes and keeps the switch gap and animation time fixed at
        // GAP and ANIM_DURATION, whereas the library reads both from XML attributes.
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(BaseBannerAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                setupAdapter();
            }
        });
        setupAdapter();
    }

    @SuppressWarnings("unchecked")
    private void setupAdapter() {
        removeCallbacks(flip);
        removeAllViews();
        position = 0;
        if (adapter.getCount() == 0) {
            return;
        }
        firstView = adapter.getView(this);
        adapter.setItem(firstView, adapter.getItem(0));
        addView(firstView);
        if (adapter.getCount() > 1) {
            secondView = adapter.getView(this);
            adapter.setItem(secondView, adapter.getItem(1));
            addView(secondView);
            secondView.setVisibility(INVISIBLE);
        }
        if (started) {
            start();
        }
    }

    public void start() {
        started = true;
        removeCallbacks(flip);
        if (adapter != null && adapter.getCount() > 1) {
            postDelayed(flip, GAP);
        }
    }

    public void stop() {
        started = false;
        removeCallbacks(flip);
    }

    @SuppressWarnings("unchecked")
    private void performSwitch() {
        final View out = firstView;
        final View in = secondView;
        int height = getHeight();
        in.setVisibility(VISIBLE);
        in.setTranslationY(height);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(out, "translationY", 0, -height),
                ObjectAnimator.ofFloat(in, "translationY", height, 0));
        set.setDuration(ANIM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                position = (position + 1) % adapter.getCount();
                out.setTranslationY(0);
                out.setVisibility(INVISIBLE);
                adapter.setItem(out, adapter.getItem((position + 1) % adapter.getCount()));
                firstView = in;
                secondView = out;
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(flip);
    }
}
