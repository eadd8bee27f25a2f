/*
 * Edits a company's website address. The current value arrives as "request_content" and is shown
 * with the cursor at its end. Tapping finish hides the keyboard, shows a loading indicator and
 * posts the text under the act "companyedit". On success the activity returns the field's text
 * under "result_content" with RESULT_OK and closes.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.peltebex.ewedqq.shop.ui.bean.ShopEditBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.loopj.android.http.RequestParams;

public class CompanyWebsiteActivity extends BaseActivity2 {
	private EditText websiteInput;
	private String shopId;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_company_website);

	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		websiteInput = (EditText)findViewById(R.id.company_website_domain_txt_tint);
	}

	@Override
	public void loadData() {
		shopId = getIntent().getStringExtra("shop_id");
		String website = getIntent().getStringExtra("request_content");
		websiteInput.setText(website);
		// Places the cursor after the prefilled text, so typing continues at the end.
		websiteInput.setSelection(websiteInput.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			// The loading indicator started here is hidden in onRequestFinished for every
			// "companyedit" reply, whether it succeeds or fails.
			showLoading();
			EditTextTool.hideSoftInput(websiteInput,this);
			saveWebsite(shopId,websiteInput.getText().toString());
			break;
		}
	}
	
	private void saveWebsite(String shopId,String content){
		RequestParams params = new RequestParams();
		// The act and app values go as POST params against the base URL rather than in the query
		// string.
		params.put("act", "companyedit");
		params.put("app", "store");
		params.put("id", shopId);
		params.put("website", content);
		RequestManager.getInstance(this)
		.sendRequest("companyedit", params, ConfigData.url, true, ShopEditBean.class, this);
	}

	@Override
	public void onRequestFinished(String req_code, int flag, String error_msg, Object result) {
		if(req_code.equals("companyedit")){
			if(result != null){
				ShopEditBean bean = (ShopEditBean) result;
				// When ret is false no message is shown; only the indicator is hidden and the
				// screen stays open for another try.
				if(bean.ret){
					Intent i  = new Intent();
					// The returned text is read from the field when the reply arrives, not saved
					// from the moment the request was sent.
					i.putExtra("result_content", websiteInput.getText().toString());
					setResult(RESULT_OK, i);
					finish();
				}
			}
			hideProgress();
		}
	}
	
}
