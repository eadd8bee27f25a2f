/*
 * Hosts an offline event's web page in a WebView and offers a share dialog. start packs the id,
 * URL and image into the intent, and initData reads them back and logs a view. It then enables
 * JavaScript, sets a custom user agent and installs a client that hides the content while a page
 * loads and reveals it when loading ends, before loading the share URL for the id. The share
 * button logs the share, fills the share data and shows the dialog anchored to the bottom of the
 * screen.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;

public class ChoiceOfflineActionInfoActivity extends BaseWebInfoActivity {

	protected String actionId;

	public static void start(Context context, String actionId, String name, String url, String image) {
		Intent intent = new Intent(context, ChoiceOfflineActionInfoActivity.class);
		intent.putExtra(KEY_ID, actionId);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_IMAGE, image);
		context.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_offline_action_info);
	}

	@Override
	public void initData() {
		actionId = getIntent().getStringExtra(KEY_ID);
		url = getIntent().getStringExtra(KEY_URL);
		image = getIntent().getStringExtra(KEY_IMAGE);

		recordView(actionId, "xxhd");

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// The agent is the system http.agent string followed by " @WeddingE/android/" and the
		// app's version name.
		String userAgentString = System.getProperty("http.agent") + " @WeddingE/android/" + CommonUtil.getVersionName(this);
		settings.setUserAgentString(userAgentString);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links open the dialer with the number filled in; every other link is loaded
				// in this same WebView, and returning true stops the WebView from handling it
				// again.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
				} else {
					webView.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				contentLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}
		});

		// With no id, no page is loaded.
		if (!TextUtils.isEmpty(actionId)) {
			webView.loadUrl(ConfigData.ShareOfflineUrl + actionId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;

			case R.id.top_bar_share:
				recordShare(actionId, "xxhd");
				// title comes from the base class; the URL and image are the values taken from the
				// intent.
				setShareData("offline", actionId, title, null, url, image, ConfigData.ShareOfflineUrl);
				ShareDialog shareDialog = new ShareDialog(ChoiceOfflineActionInfoActivity.this, false, new ShareDialog.CollectStatusListener() {

					@Override
					public void updateCollectStatus(boolean isCollect) {

					}
				}, ChoiceOfflineActionInfoActivity.this);
				Window dialogWindow = shareDialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setWindowAnimations(R.style.dialogstyle);
				shareDialog.show();
				break;

			default:
				break;
		}
	}

}
