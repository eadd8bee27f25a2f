/*
 * Collects a free consultation request and posts it with act=consult. The request holds name,
 * phone, weixin and a service type chosen from the planning_category string array. initData loads
 * the options and shows the first, showSpecyPicker lets the user replace it through a bottom
 * WheelDialog, and submit validates the fields and sends them. onResponse toasts only when the
 * response for the consult tag carries ret true.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.DefaultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.CheckFormat;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.wheelview.WheelDialog;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * Title: FreeAdviceActivity
 * Summary: 免费咨询
 */

public class FreeAdviceActivity extends BaseActivity {

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prepare_free_advice);
	}
	
	private EditText name;
	private EditText phone;
	private EditText weixin;
	
	private TextView specy;
	private String[] specyOptions;
	
	@Override
	public void initView() {
		name = (EditText) findViewById(R.id.etName);
		phone = (EditText) findViewById(R.id.etPhone);
		weixin = (EditText) findViewById(R.id.etWeixin);
		findViewById(R.id.llSpecyChoice).setOnClickListener(this);
		specy = (TextView) findViewById(R.id.tvSpecy);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		// The first option becomes the default shown in specy, so the array resource needs at
		// least one item or indexing [0] throws.
		specyOptions = getResources().getStringArray(R.array.planning_category);
		specy.setText(specyOptions[0]);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.llSpecyChoice:
			showSpecyPicker();
			break;
		case R.id.btnSubmit:
			submit();
			break;
		default:
			break;
		}
	}
	
	private void showSpecyPicker(){
		// The current label is passed in, and the listener copies the reported choice into specy,
		// which submit reads as the service value.
		final String orignalSpecy = specy.getText().toString();
		WheelDialog dialog = new WheelDialog(this,specyOptions,orignalSpecy,new WheelDialog.OnOptionSelectedListener() {
			@Override
			public void refreshUi(String text) {
				specy.setText(text);
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		dialog.show();
	}
	
	private void submit(){
		String username = name.getText().toString().trim();
		String tel = phone.getText().toString().trim();
		String weixinNum = weixin.getText().toString().trim();
		// service is the displayed option text itself, not an index into specyOptions.
		String service = specy.getText().toString().trim();
		// Validation stops at the first failure: empty name, empty phone, then a phone rejected by
		// CheckFormat.checkMobile; weixin is optional.
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(this, R.string.input_name);
			return;
		}
		
		if(TextUtils.isEmpty(tel)){
			ToastUtil.show(this, R.string.input_phone);
			return;
		}
		
		if(!CheckFormat.checkMobile(tel)){
			ToastUtil.show(this, R.string.input_right_phone);
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("tel", tel);
		params.put("weixin", weixinNum);
		params.put("service", service);
		// "consult" is both the request tag and the string onResponse matches.
		String url = ConfigData.url + "?act=consult";
		RequestManager.getInstance(this).request("consult", params, url, DefaultBean.class, this);
	}
	
	@Override
	public void onResponse(String url, int code, String msg, Object data) {
		// Only a non-null consult response with ret true shows a toast; other outcomes are silent.
		if(data != null){
			if(url.equals("consult")){
				DefaultBean bean = (DefaultBean) data;
				if(bean.ret){
					ToastUtil.show(this, getString(R.string.free_consultation_success));
				}
			}
		}
	}

}
