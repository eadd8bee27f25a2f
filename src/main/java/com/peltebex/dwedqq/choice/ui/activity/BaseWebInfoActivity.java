/*
 * Base for web detail screens. After the superclass sets up, initViews reads the title from the
 * intent, finds the web view and the content and loading views, and routes back and share taps to
 * onClick. The back key first steps back through the page history, and onDestroy destroys the web
 * view before the activity goes away.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.view.View;
import android.webkit.WebView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;

/**
 * 网页详情页基类（线下活动、优惠活动）：页面参数的键，网页（webView）、内容区（contentLayout）和
 * 加载中（loadingLayout）三个控件，以及从页面参数读到的标题、链接和图片。
 * 返回和分享按钮的点击交给 onClick。
 */
public abstract class BaseWebInfoActivity extends BaseActivity {

    /**
     * The intent extra keys that callers use to pass the item id, name, link and image.
     */
    public static final String KEY_ID = "info_id";
    public static final String KEY_NAME = "info_name";
    public static final String KEY_URL = "info_url";
    public static final String KEY_IMAGE = "info_image";

    protected WebView webView;
    protected View contentLayout;
    protected View loadingLayout;

    protected String title;
    protected String url;
    protected String image;

    @Override
    public void initViews() {
        super.initViews();
        title = getIntent().getStringExtra(KEY_NAME);
        // The cast expects R.id.webview to be a WebView. A null result stays null, and both the
        // back path and the destroy path check for it.
        webView = (WebView) findViewById(R.id.webview);
        contentLayout = findViewById(R.id.content);
        loadingLayout = findViewById(R.id.loading_layout);
        // A button missing from the layout is skipped, so a subclass may leave out either one.
        View back = findViewById(R.id.top_bar_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        View share = findViewById(R.id.top_bar_share);
        if (share != null) {
            share.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先后退
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // After WebView.destroy the view must not be used, so it comes last, just before the
            // superclass teardown.
            webView.destroy();
        }
        super.onDestroy();
    }
}
