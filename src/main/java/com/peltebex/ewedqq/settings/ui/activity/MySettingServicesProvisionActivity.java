/*
 * Shows the terms of service from a bundled HTML asset in a progress web view with JavaScript
 * enabled. All setup happens in setView, so initView and initData are empty. The back button
 * closes the screen.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltebex.wedqq.R;
import library.special.webview.view.ProgressWebView;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * 我服务条款界面
 */
public class MySettingServicesProvisionActivity extends BaseActivity {
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_servicesprovision);
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ProgressWebView wv = (ProgressWebView) findViewById(R.id.wv);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        wv.loadUrl(Uri.parse("file:///android_asset/content/content1.html").toString());
        wv.setWebViewClient(new WebViewClient() {
            // Loading the URL and returning true keeps link navigation inside this web view rather
            // than handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
