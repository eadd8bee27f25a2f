/*
 * Edits a shop's four contact numbers: a fixed line split into area code, number and extension, a
 * 400 number, and two mobiles. They arrive as a four-string array in "request_content", where the
 * first entry is the fixed line joined with "-". On finish the fixed-line parts are checked and
 * rejoined as area-number[-extension], and all four are posted. The act comes from the
 * "shop_method" extra, and the same string serves as the request code. On success the same four
 * strings are returned under "result_content".
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.ewedqq.shop.ui.bean.ShopEditBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.loopj.android.http.RequestParams;

public class ConnectionActivity extends BaseActivity2 {
	private EditText areaCodeInput;
	private EditText fixedPhoneInput;
	private EditText extensionInput;
	private EditText phone400Input;
	private EditText mobile1Input;
	private EditText mobile2Input;
	/**
	 * Holds the joined fixed line built in onClick and reused in onRequestFinished, so the
	 * returned value matches what was sent.
	 */
	private String phoneNumber = "";
	
	private String shopId;
	/**
	 * Used both as the "act" parameter and as the request code that onRequestFinished compares
	 * against.
	 */
	private String shopMethod;
	
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_connection);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		areaCodeInput = (EditText)findViewById(R.id.connecttion_fixed_areacode);
		fixedPhoneInput = (EditText)findViewById(R.id.connecttion_fixed_telephone);
		extensionInput = (EditText)findViewById(R.id.connecttion_fixed_extensionnumber);
		phone400Input = (EditText)findViewById(R.id.connecttion_400_telephone);
		mobile1Input = (EditText)findViewById(R.id.connecttion_mobile_telephone1);
		mobile2Input = (EditText)findViewById(R.id.connecttion_mobile_telephone2);
	}

	@Override
	public void loadData() {
		shopId = getIntent().getStringExtra("shop_id");
		shopMethod = getIntent().getStringExtra("shop_method");
		// When present, the array must hold at least four entries, since indexes 0 to 3 are read
		// without a length check.
		String[] phones = getIntent().getStringArrayExtra("request_content");
		if(null != phones){
			if(!TextUtils.isEmpty(phones[0])){
				// For example, "010-1234567-801" fills all three fields and "010-1234567" fills
				// area code and number. A value with no dash fills none of them, and parts past
				// the third are ignored.
				String[] tels = phones[0].split("-");
				if(tels.length >=3){
					areaCodeInput.setText(tels[0]);
					fixedPhoneInput.setText(tels[1]);
					extensionInput.setText(tels[2]);
					
				}else if(tels.length == 2){
					areaCodeInput.setText(tels[0]);
					fixedPhoneInput.setText(tels[1]);
				}	
			}
			phone400Input.setText(phones[1]);
			mobile1Input.setText(phones[2]);
			mobile2Input.setText(phones[3]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			String areaCode = areaCodeInput.getText().toString();
			String fixedPhone = fixedPhoneInput.getText().toString();
			String extension = extensionInput.getText().toString();
			// Reset on every tap so a value from an earlier, rejected attempt is not sent.
			this.phoneNumber = "";
			// If any fixed-line part is filled, both area code and number become required; if all
			// three are empty, the fixed phone is sent empty.
			if(!TextUtils.isEmpty(areaCode) || !TextUtils.isEmpty(fixedPhone) || !TextUtils.isEmpty(extension)){
				if(TextUtils.isEmpty(areaCode)){
					ToastUtil.show(this, "请输入区号");
					return;
				}else if(TextUtils.isEmpty(fixedPhone)){
					ToastUtil.show(this, "请输入固定电话");
					return;
				}else{
					// For example, area "010" and number "1234567" give "010-1234567", and an
					// extension "801" then makes it "010-1234567-801".
					this.phoneNumber = areaCode + "-" + fixedPhone;
				}
			}
		
			// An extension entered with no area code or number still gets appended, giving "-801"
			// when phoneNumber is empty.
			if(!TextUtils.isEmpty(extension)){
				this.phoneNumber = this.phoneNumber + "-" + extension;
			}
			EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish), this);
			saveConnection(shopId,shopMethod,phoneNumber,phone400Input.getText().toString(),
					mobile1Input.getText().toString(),mobile2Input.getText().toString());
			// The loading indicator is shown after the request is queued. It is hidden in
			// onRequestFinished, which calls hideProgress for every reply, including ones with
			// other request codes.
			showLoading();
			break;
		}
	}
	
	private void saveConnection(String shopId,String method,String content1,
			String content2,String content3,String content4){
		RequestParams params = new RequestParams();
		params.put("act", method);
		params.put("app", "store");
		params.put("id", shopId);
		params.put("tel1", content1);
		params.put("tel2", content2);
		params.put("tel3", content3);
		params.put("tel4", content4);
		RequestManager.getInstance(this)
		.sendRequest(method, params, ConfigData.url, true, ShopEditBean.class, this);
	}

	@Override
	public void onRequestFinished(String req_code, int flag, String error_msg, Object result) {
		// The reply is matched against shopMethod because that string was the request code passed
		// to sendRequest.
		if(req_code.equals(shopMethod)){
			if(result != null){
				ShopEditBean bean = (ShopEditBean) result;
				if(bean.ret){
					Intent i  = new Intent();
					i.putExtra("result_content", 
							new String[]{this.phoneNumber,phone400Input.getText().toString(),
							mobile1Input.getText().toString(),mobile2Input.getText().toString()});
					setResult(RESULT_OK, i);
					finish();
				}
			}
		}
		hideProgress();
	}
	
}
