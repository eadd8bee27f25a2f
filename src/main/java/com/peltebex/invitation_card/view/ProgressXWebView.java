/*
 * An X5 WebView that adds a 3dp-high horizontal ProgressBar as a full-width child and drives it
 * from the chrome client's onProgressChanged. The bar shows while progress is below 100 and hides
 * at 100 or whenever loading progress is turned off.
 */
package com.peltebex.invitation_card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5 WebView，顶部带加载进度条，加载完成后隐藏
 */
public class ProgressXWebView extends WebView {

    private ProgressBar progressBar;
    private boolean hasLoadingProgress = true;

    public ProgressXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Because the chrome client is set here, a later setWebChromeClient call on this view
        // replaces it and the bar stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 是否显示加载进度条
     */
    public void setHasLoadingProgress(boolean hasLoadingProgress) {
        this.hasLoadingProgress = hasLoadingProgress;
        // Turning the bar back on shows nothing until the next progress event arrives.
        if (!hasLoadingProgress) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateProgress(int newProgress) {
        if (!hasLoadingProgress || newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
