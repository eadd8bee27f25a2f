/*
 * Collects report text with an optional name and phone, posts them as a form, and closes after
 * showing the server's reply message. Only the content field is required. Name and phone are sent
 * only when they are non-empty.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.ewedqq.settings.ui.bean.ReportContentBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

public class MySettingReportActivity extends BaseActivity {

	private EditText contentEdit, nameEdit, phoneEdit;
	/**
	 * Tag that identifies the report reply in onResponse.
	 */
	private final static String REPORT_TAG = "reportcontent";

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_report);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.my_setting_report_content);
		// Together with the next line, this lets long report text wrap over several lines instead
		// of scrolling sideways.
		contentEdit.setSingleLine(false);
		contentEdit.setHorizontallyScrolling(false);
		nameEdit = (EditText) findViewById(R.id.my_setting_report_username);
		phoneEdit = (EditText) findViewById(R.id.my_setting_report_phone);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			String content = contentEdit.getText().toString();
			String name = nameEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			// Only the content is checked here, so an empty name or phone is allowed.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(this,
						getString(R.string.my_setting_report_not_null));
				return;
			}
			showProgressDialog(getString(R.string.my_setting_report_post_ing));
			postReport(content, name, phone);
			break;
		default:
			break;
		}
	}

	private void postReport(String content, String name, String phone) {
		RequestParams params = new RequestParams();
		// Empty values are left out of the form entirely instead of being sent as blank keys.
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		if (!TextUtils.isEmpty(phone)) {
			params.put("tel", phone);
		}
		RequestManager.getInstance(this).postForm(REPORT_TAG, params, ConfigData.url + 
				"?app=store&act=reportcontent", ReportContentBean.class, this);
	}

	@Override
	public void onResponse(String url, int statusCode, String responseString,
			Object responseBean) {
		// When the bean is null nothing happens, and the screen stays open.
		if (responseBean != null) {
			if (url.equals(REPORT_TAG)) {
				ReportContentBean bean = (ReportContentBean) responseBean;
				// The server's msg is shown as returned, and the screen closes whatever that
				// message says.
				ToastUtil.show(this, bean.msg);
				finish();
			}
		}
	}

}
