/*
 * Builds the About screen: seven views, the back button included, get this activity as their click
 * listener, and a header line shows the app name and version. onClick dispatches on the view id,
 * opening an in-app screen, a web page screen, or a confirm dialog that leads to the phone dialer.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.special.dialog.DialogHelper;
import library.special.webview.activity.WebViewWebsiteActivity;
import com.peltebex.wedqq.special.ui.webview.activity.WebViewWeiboActivity;
import com.peltebex.wedqq.ui.base.BaseActivity;

public class MySettingAboutActivity extends BaseActivity {

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_about);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.my_setting_aboutus_servicesprovision).setOnClickListener(this);
		findViewById(R.id.my_setting_aboutus_secretpolicy).setOnClickListener(this);
		findViewById(R.id.my_setting_aboutus_official_weibo).setOnClickListener(this);
		findViewById(R.id.settings_aboutus_official_wechat).setOnClickListener(this);
		findViewById(R.id.settings_aboutus_official_website).setOnClickListener(this);
		findViewById(R.id.settings_aboutus_official_serviceno).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Name and version are joined by one space, so "App" and "2.1" give "App 2.1".
		String name_version = getString(R.string.app_name) + " " + CommonUtil.getVersionName(MySettingAboutActivity.this);
		((TextView) findViewById(R.id.my_setting_app_info)).setText(name_version);
	}

	@Override
	public void onClick(View v) {
		// Ids without a case here are ignored.
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.my_setting_aboutus_servicesprovision:
				openActivity(this, MySettingServicesProvisionActivity.class);
				break;
			case R.id.my_setting_aboutus_secretpolicy:
				openActivity(this, MySettingSecretPolicyActivity.class);
				break;
			case R.id.my_setting_aboutus_official_weibo:
				// The page address and the title both come from string resources.
				WebViewWeiboActivity.start(this, getString(R.string.my_setting_aboutus_official_weibo_content_sina), getString(R.string.my_setting_aboutus_official_weibo));
				break;
			case R.id.settings_aboutus_official_wechat:
				openActivity(this, MySettingWeiChatActivity.class);
				break;
			case R.id.settings_aboutus_official_website:
				// This address is a literal in code, unlike the other links, so changing it needs
				// a code edit.
				WebViewWebsiteActivity.openWebsite(this, "http://www.wedding-site.example/", getString(R.string.my_setting_aboutus_official_website));
				break;
			case R.id.settings_aboutus_official_serviceno: //点击了拨打客服的选项  此处加弹出框
				// Nothing is dialed unless the positive button of this dialog is tapped.
				DialogHelper.newBuilder(MySettingAboutActivity.this).title(R.string.my_setting_aboutus_official_serviceno)
					.content(R.string.my_setting_aboutus_official_serviceno_content)
					.positiveText(R.string.dialog_confirm)
					.negativeText(R.string.dialog_cancel)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							dialog.dismiss();
							// The number shown in the dialog is reused with hyphens removed, so a
							// text such as "12-34" becomes "tel:1234".
							Uri uri = Uri.parse("tel:" +
								getString(R.string.my_setting_aboutus_official_serviceno_content).replace("-", ""));
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still places the call.
							Intent dialogIntent = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(dialogIntent);
						}

					}).show();
				break;
		}
	}

}
