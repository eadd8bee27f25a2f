/*
 * WebView that shows page-load progress in a thin horizontal ProgressBar added as its own child.
 * The ProgressChromeClient installed in the constructor updates and hides the bar. onScrollChanged
 * moves the bar to the scroll offset, so it stays at the visible top instead of scrolling away
 * with the page. A later setWebChromeClient call would replace that client and stop the bar from
 * updating.
 */
package com.peltebex.wedqq.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.peltebex.wedqq.R;

/**
 * 显示 progress 的 webview
 */

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));
        // 进度条宽度填满，高度为 3
        AbsoluteLayout.LayoutParams absLayoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0);
        // The height 3 is in raw pixels, not dp, and x/y 0,0 put the bar at the content origin
        // until onScrollChanged moves it.
        progressBar.setLayoutParams(absLayoutParams);
        // 将当前progressBar 添加至 ProgressWebView 中
        addView(progressBar);
        // 显示进度
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * 滚动发生改变的时候会发生变化
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // 获取 progressBar 对应的布局参数
        AbsoluteLayout.LayoutParams absLayoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // 修改对应的坐标
        absLayoutParams.x = l;
        // Setting x and y to the new scroll offsets, e.g. t = 400 after scrolling down 400 px,
        // keeps the bar on the top edge of what is shown.
        absLayoutParams.y = t;
        // 将 progressBar 从新设置布局参数
        progressBar.setLayoutParams(absLayoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 counts as done and hides the bar with GONE; any lower value shows it again if it
            // is hidden, so each new load makes it reappear.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
