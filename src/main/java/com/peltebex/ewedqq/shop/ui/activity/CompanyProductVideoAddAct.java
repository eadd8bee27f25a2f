/*
 * Takes a video page URL, typed or scanned, asks the server for its details, and opens
 * CompanyProductVideoEnsureAct with the reply for confirmation. Results come back in two hops. The
 * scan result fills the field and submits at once. The confirm screen's result is passed on to
 * this screen's caller as CompanyProductVideoAct.RESULT_VIDEO_ADDED, and then this screen closes.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.awedqq.home.ui.shop.bean.VideoData;
import com.peltebex.ewedqq.shop.ui.bean.YoukuResult;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;

public class CompanyProductVideoAddAct extends BaseActivity {
	/**
	 * Matched against the result code in onActivityResult. A result carrying it holds the
	 * confirmed "videoData".
	 */
	public static final int RESULT_VIDEO_ENSURED = 50;
	private String companyId;
	/**
	 * Used as the request code when starting the scanner, and also matched as a result code in
	 * onActivityResult.
	 */
	private final int scanRequestCode = 60;
	private EditText urlEdit;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.com_add_video_act);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ivCode).setOnClickListener(this);
		urlEdit = (EditText) findViewById(R.id.etUrl);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
	}

	@Override
	public void initData() {
		companyId = getIntent().getStringExtra("companyId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;

		case R.id.top_bar_right_finish:
			submitUrl();
			break;

		case R.id.ivCode:
			startScan();
			break;
		}
	}

	private void startScan() {
		Intent intent = new Intent(this, ShopVideoCodeActivity.class);
		startActivityForResult(intent, scanRequestCode);
		overridePendingTransition(R.anim.activity_pop_in, 0);
	}

	private void submitUrl() {
		String url = urlEdit.getText().toString().trim();
		if (TextUtils.isEmpty(url)) {
			ToastUtil.show(this, R.string.input_youku);
		} else {
			// Uri.encode keeps characters such as & or ? inside the single url query value.
			String yotuUrl=ConfigData.url + "?app=store&act=videoinfo&url="+Uri.encode(url);
			RequestManager.getInstance(this).get("videoinfo", null, yotuUrl, true,YoukuResult.class, this);
		}
	}

	@Override
	public void onHttpResult(String requestCode, int stateCode, String desc, Object object) {
		// A null result or ret false keeps the user on this screen, and ret false shows the
		// server's msg.
		if (object != null) {
			if (requestCode.equals("videoinfo")) {
				YoukuResult youkuResult = (YoukuResult) object;
				if (youkuResult.ret) {
					Intent intent = new Intent(this, CompanyProductVideoEnsureAct.class);
					intent.putExtra("companyId", companyId);
					intent.putExtra("youkuResult", youkuResult);
					startActivityForResult(intent, 21);
				} else {
					ToastUtil.show(this, youkuResult.msg);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Forwards the confirmed video to CompanyProductVideoAct and closes this screen.
		case RESULT_VIDEO_ENSURED:
			if (data == null) {
				return;
			}
			VideoData videoData = (VideoData) data.getExtras().getSerializable("videoData");
			Intent intent = new Intent();
			intent.putExtra("videoData", videoData);
			setResult(CompanyProductVideoAct.RESULT_VIDEO_ADDED, intent);
			finish();
			break;

		case scanRequestCode:
			// Puts the scanned "code_url" into the field and submits it right away, the same as
			// tapping finish.
			Bundle bundle = data.getExtras();
			String url = bundle.getString("code_url");
			urlEdit.setText(url);
			submitUrl();
			break;
		}
		// Every result, handled here or not, is also passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
