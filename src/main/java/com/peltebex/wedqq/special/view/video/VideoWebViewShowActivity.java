/*
 * Builds its whole UI in code as one black WebView in a fullscreen window and loads the URL passed
 * to start. JavaScript is on, and media may play without a tap. The WebView is paused, resumed and
 * destroyed along with the activity.
 */
package com.peltebex.wedqq.special.view.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 网页视频全屏播放：在网页控件里打开 "product_video" 给出的视频地址
 */
public class VideoWebViewShowActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO = "product_video";

    private WebView webView;

    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoWebViewShowActivity.class);
        intent.putExtra(EXTRA_VIDEO, videoUrl);
        // Starting an activity from a non-Activity context, such as an Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = new WebView(this);
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);

        String url = getIntent().getStringExtra(EXTRA_VIDEO);
        // A missing or empty URL leaves a blank black page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy and set to null, so the pause and resume guards
            // skip it afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
