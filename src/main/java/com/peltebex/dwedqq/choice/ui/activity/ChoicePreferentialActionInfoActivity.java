/*
 * Shows a preferential event page in a WebView and lets the page open shop screens through a
 * JavaScript bridge named "android". initView registers the bridge and the user agent. initData
 * reads the intent extras, logs a view and installs a client that sends tel: links to the dialer,
 * keeps other navigation in this WebView, records each starting page's URL and toggles the loading
 * and content layouts; it then loads the event URL for the id. Bridge calls are acted on only
 * while that recorded URL's host matches the host of ConfigData.SharePreferentialUrl.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyProductSelectiveListActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamProductSelectiveListActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;

public class ChoicePreferentialActionInfoActivity extends BaseWebInfoActivity {

	protected String actionId;
	private static String websiteUrlKey = "website_url";
	/**
	 * These two type values are the ones the bridge acts on; any other type is ignored.
	 */
	private static String companyType = "company";
	private static String teamType = "team";
	/**
	 * Written in onPageStarted on the UI thread and read by the bridge methods, which the WebView
	 * calls on its own background thread, hence volatile.
	 */
	private volatile String currentPageUrl;

	public static void start(Context context, String actionId, String name, String url, String image) {
		Intent intent = new Intent(context, ChoicePreferentialActionInfoActivity.class);
		intent.putExtra(KEY_ID, actionId);
		intent.putExtra(KEY_NAME, name);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_IMAGE, image);
		context.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_preferential_action_info);
	}

	@Override
	public void initView() {
		super.initView();

		JavaScriptInterface jsInterface = new JavaScriptInterface(this);
		// Pages call window.android.jumpShop(type, id) or window.android.jumpShopList(type, id);
		// the bridge is registered here, before initData loads the first page.
		webView.addJavascriptInterface(jsInterface, "android");
		webView.getSettings().setUserAgentString(System.getProperty("http.agent") + " @WeddingE/android/" + CommonUtil.getVersionName(this));
	}

	@Override
	public void initData() {
		actionId = getIntent().getStringExtra(KEY_ID);
		url = getIntent().getStringExtra(KEY_URL);
		image = getIntent().getStringExtra(KEY_IMAGE);

		recordView(actionId, "yhhd");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
				// Updated at the start of every page load, including links reloaded by
				// shouldOverrideUrlLoading, so the bridge checks against the page now loading.
				currentPageUrl = url;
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

		if (!TextUtils.isEmpty(actionId)) {
			webView.loadUrl(ConfigData.SharePreferentialUrl + actionId);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;

			case R.id.top_bar_share:
				recordShare(actionId, "yhhd");
				setShareData("preferential", actionId, title, null, url, image, ConfigData.SharePreferentialUrl);
				ShareDialog shareDialog = new ShareDialog(ChoicePreferentialActionInfoActivity.this, false, new ShareDialog.CollectStatusListener() {

					@Override
					public void updateCollectStatus(boolean isCollect) {

					}
				}, ChoicePreferentialActionInfoActivity.this);
				Window dialogWindow = shareDialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setWindowAnimations(R.style.dialogstyle);
				shareDialog.show();
				break;

			default:
				break;
		}

	}

	/**
	 * Compares only hosts, ignoring case: the same host passes with any scheme or path, a
	 * different subdomain fails, and an empty URL, an empty base or a URL without a host returns
	 * false.
	 */
	private boolean isPreferentialPage(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(ConfigData.SharePreferentialUrl)) {
			return false;
		}
		String pageHost = Uri.parse(pageUrl).getHost();
		String baseHost = Uri.parse(ConfigData.SharePreferentialUrl).getHost();
		return pageHost != null && baseHost != null && pageHost.equalsIgnoreCase(baseHost);
	}

	private class JavaScriptInterface {

		Context context;

		JavaScriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void jumpShop(String type, String id) {
			// Calls from pages on other hosts return without opening anything.
			if (!isPreferentialPage(currentPageUrl)) {
				return;
			}
			// type must not be null; company opens the company screen and team the team screen,
			// for the given id.
			if (type.equals(companyType)) {
				CompanyInfoActivity.start(ChoicePreferentialActionInfoActivity.this, id);
			} else if (type.equals(teamType)) {
				TeamInfoActivity.start(ChoicePreferentialActionInfoActivity.this, id);
			}
		}

		@JavascriptInterface
		public void jumpShopList(String type, String id) {
			if (!isPreferentialPage(currentPageUrl)) {
				return;
			}
			if (type.equals(companyType)) {
				Intent intent = new Intent(ChoicePreferentialActionInfoActivity.this, CompanyProductSelectiveListActivity.class);
				// The list screen receives whatever the local LuckyDayDao lookup returns for this
				// id, under the WeddingItemBean extra.
				intent.putExtra("WeddingItemBean", LuckyDayDao.getInstance(ChoicePreferentialActionInfoActivity.this).getWeddingItem("2", id));
				startActivity(intent);
			} else if (type.equals(teamType)) {
				Intent intent = new Intent(ChoicePreferentialActionInfoActivity.this, TeamProductSelectiveListActivity.class);
				intent.putExtra("WeddingItemBean", LuckyDayDao.getInstance(ChoicePreferentialActionInfoActivity.this).getWeddingItem("3", id));
				startActivity(intent);
			}
		}
	}

}
