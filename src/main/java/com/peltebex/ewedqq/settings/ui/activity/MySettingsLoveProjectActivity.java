package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;

public class MySettingsLoveProjectActivity extends BaseActivity {

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_loveproject);
	}

	@Override
	public void initView() {
		findViewById(R.id.settings_loveproduct_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens this app's page in an installed app store; with no store to handle the
					// intent, a thank-you toast is shown instead.
					intent.setData(Uri.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
				} catch (Exception e) {
					ToastUtil.show(MySettingsLoveProjectActivity.this,
							getString(R.string.my_setting_nofound_thanks));
				}
				// The screen closes whether or not the store could be opened.
				finish();
			}
		});
		findViewById(R.id.settings_loveproduct_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
	}

}
