/*
 * Fetches one article's HTML and shows it in a WebView under the article's title. initView
 * configures the WebView: it enables JavaScript and DOM storage, prefers cached content and turns
 * zoom off, then shows a spinner in its place. initData reads the article id and title that
 * WeddingReadingTitleActivity put under its CATE_ID and TITLE keys, sets the bar title and sends
 * an "article" request. onResponse swaps the spinner for the WebView and loads the returned
 * content as a page. initData needs titleView, so initView must run first.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.peltebex.bwedqq.prepare.ui.bean.WeddingReadingContentBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 结婚宝典（获取文章内容）
 */
public class WeddingReadingWebActivity extends BaseActivity

{
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prepare_weddingreading_article);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_bar_center_title);
        webView = (WebView) findViewById(R.id.weddingreading_webview);
        WebSettings localWebSettings = this.webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setUseWideViewPort(false);
        localWebSettings.setLoadWithOverviewMode(true);
        // Cached copies are used even when they are stale; the network is used only when no cached
        // copy exists.
        localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setSupportZoom(false);
        localWebSettings.setBuiltInZoomControls(false);
        localWebSettings.setDisplayZoomControls(false);
        localWebSettings.setAppCacheEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        // From Honeycomb (API 11) on, zoom controls are hidden through the settings; older
        // versions hide the controller's zoom widget instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            localWebSettings.setDisplayZoomControls(false);
        } else {
            new ZoomButtonsController(this.webView).getZoomControls().setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar_wait);
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // This CATE_ID entry holds an article_id, as put there by WeddingReadingTitleActivity.
        String id = getIntent().getStringExtra(WeddingReadingTitleActivity.CATE_ID);
        String title = getIntent().getStringExtra(WeddingReadingTitleActivity.TITLE);
        titleView.setText(title);
        loadArticle(id);
    }

    /**
     * 获取文章内容
     */
    private void loadArticle(String id) {
        RequestParams params = new RequestParams();
        params.put("act", "article");
        params.put("id", id);
        RequestManager.getInstance(this).request("article", params, WeddingReadingContentBean.class, this);
    }


    @Override
    public void onResponse(String method, int ret, String error, Object obj) {
        if (null == obj || !method.equals("article")) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        WeddingReadingContentBean bean = (WeddingReadingContentBean) obj;
        // Both ret and a non-null article are needed; otherwise the WebView is shown empty.
        if (bean.ret && bean.article != null) {
            try {
                // With a null base URL the content string is loaded as a standalone HTML page,
                // decoded as UTF-8.
                webView.loadDataWithBaseURL(null, bean.article.content, "text/html", "UTF-8", null);
            } catch (Exception e) {
            }
        }
    }

}
