/*
 * Base class for bridge-enabled web pages, built on BaseActivity's setup steps: each step calls a
 * hook that subclasses override. The web view is looked up after the base views, and JS handlers
 * are registered before super.initView runs the settings step. The web view is destroyed before
 * the base class's own teardown.
 */
package library.special.webview.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.tencent.smtt.sdk.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;

/**
 * 网页页面基类：布局在 setupLayout(Bundle) 中设置，其中的 R.id.webView 为 JS 桥网页控件。
 * 标题栏找到后依次调用 initParams（读取页面参数）、initTitleBar；initView 时 initJsBridge（注册 JS 方法）、
 * init（网页设置）。分享用的标题、内容、图片、预览地址由页面在拿到数据后填入。
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    public BridgeWebView webView;
    public String shareTitle;
    public String shareContent;
    public String shareImageUrl;
    public String sharePreviewUrl;
    public String editUrl;

    @Override
    public void setView(Bundle savedInstanceState) {
        setupLayout(savedInstanceState);
    }

    /**
     * Subclasses set their layout here; it must contain R.id.webView, or webView stays null and
     * init returns without changing any settings.
     */
    public void setupLayout(Bundle savedInstanceState) {
    }

    @Override
    public void findBaseViews() {
        super.findBaseViews();
        // Runs after super.findBaseViews, so the layout set in setupLayout is already inflated.
        webView = (BridgeWebView) findViewById(R.id.webView);
    }

    @Override
    public void initTopBar() {
        super.initTopBar();
        initParams();
        initTitleBar();
    }

    public void initParams() {
    }

    public void initTitleBar() {
    }

    @Override
    public void initView() {
        // Runs before super.initView, so JS handlers are registered before init applies the web
        // settings.
        initJsBridge();
        // init（网页设置）由 super.initView 的步骤调用
        super.initView();
    }

    /**
     * 网页设置：启用 JavaScript 和本地存储
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lets a page's viewport meta width apply and
        // zooms out to fit the content width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void initJsBridge() {
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy, so the web view is released while the Activity is
            // still being torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
