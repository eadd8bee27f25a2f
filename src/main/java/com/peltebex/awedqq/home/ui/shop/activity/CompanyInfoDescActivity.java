/*
 * Shows a company's basic details from a serialized CompanyInfo placed in the launching intent,
 * and opens its website or weibo page in a web view when the matching row is tapped. start()
 * stores the object under companyInfoKey, and initData reads it back, fills the text views and
 * keeps the two URLs that onClick later uses. The URL fields stay null until initData has run.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.activity.BaseDescActivity;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBeanNew;
import com.peltebex.wedqq.R;
import library.special.webview.activity.WebViewWebsiteActivity;
import com.peltebex.wedqq.special.ui.webview.activity.WebViewWeiboActivity;

/**
 * 首页——商家基本信息
 */
public class CompanyInfoDescActivity extends BaseDescActivity {

	/**
	 * Packs the CompanyInfo into the intent under companyInfoKey, the same key initData uses to
	 * read it back.
	 */
	public static void start(Context context, CompanyInfoBeanNew.CompanyInfo companyInfo) {
		Intent intent = new Intent(context, CompanyInfoDescActivity.class);
		intent.putExtra(companyInfoKey, companyInfo);
		context.startActivity(intent);
	}

	private static String companyInfoKey = "company_info";
	private String websiteUrl;
	private String weiboUrl;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_discovery_company_desc);
	}

	@Override
	public void initViews() {
		super.initViews();
		findViewById(R.id.discovery_company_desc_content_web_rl).setOnClickListener(this);
		findViewById(R.id.discovery_company_desc_content_weibo_rl).setOnClickListener(this);
	}

	@Override
	public void initData() {
		CompanyInfoBeanNew.CompanyInfo companyInfo = (CompanyInfoBeanNew.CompanyInfo) getIntent().getSerializableExtra(companyInfoKey);

		showBaseInfo(companyInfo);

		((TextView) findViewById(R.id.discovery_company_desc_content_web)).setText(companyInfo.website);
		// The displayed website text is also the exact URL opened when the website row is tapped.
		websiteUrl = companyInfo.website;
		((TextView) findViewById(R.id.discovery_company_desc_content_weibo)).setText(companyInfo.weibo_name);
		// Only weibo_name is displayed; the link kept for the click is weibo_site, a separate
		// field.
		weiboUrl = companyInfo.weibo_site;
		((TextView) findViewById(R.id.discovery_company_desc_content_weixin)).setText(companyInfo.weixin_no);

		// hours_type "0" shows hours_start alone. Any other value, including null or empty,
		// appends "~" and the hours_order string, so "09:00" becomes "09:00~" plus that text.
		if (!TextUtils.isEmpty(companyInfo.hours_type) && companyInfo.hours_type.equals("0")) {
			((TextView) findViewById(R.id.discovery_company_desc_content_time)).setText(companyInfo.hours_start);
		} else {
			((TextView) findViewById(R.id.discovery_company_desc_content_time)).setText(companyInfo.hours_start + "~" + getResources().getString(R.string.hours_order));
		}
	}

	@Override
	public void onClick(View view) {
		// The base class gets the click first; only the two row ids are handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.discovery_company_desc_content_web_rl:
			WebViewWebsiteActivity.openWebsite(this, websiteUrl, getString(R.string.discovery_company_desc_web));
			break;

		case R.id.discovery_company_desc_content_weibo_rl:
			WebViewWeiboActivity.start(this, weiboUrl, getString(R.string.discovery_company_desc_weibo));
			break;

		}
	}
}
