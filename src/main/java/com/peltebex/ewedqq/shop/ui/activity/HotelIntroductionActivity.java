/*
 * Edits a shop's introduction text, showing a remaining-count line while the user types. It posts
 * the text with the "shop_id" extra as a hoteledit request and, on success, returns the typed text
 * as "result_content" with RESULT_OK.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.ewedqq.shop.ui.bean.ShopEditBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.loopj.android.http.RequestParams;

public class HotelIntroductionActivity extends BaseActivity2 {

	private EditText introEdit;
	private TextView countView;
	
	// 最大显示字符串长度字符个数为maxLength的两倍
		private int maxLength = 2000;
		private String shopId;
		
		/**
		 * The remaining count is (maxLength * 2 - StringUtil.length(text)) / 2 with integer
		 * division; for a length of 11 that gives (4000 - 11) / 2 = 1994.
		 */
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				countView.setText(getResources().getString(R.string.extra_count)
						+ ((maxLength * 2 - StringUtil.length(s.toString())) / 2)
						+ getResources().getString(R.string.count_character));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_introduction);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		((EditText) findViewById(R.id.etName))
				.setHint(getString(R.string.hotal_desc_tint));
		introEdit = (EditText) findViewById(R.id.etName);
		introEdit.addTextChangedListener(textWatcher);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		countView = (TextView)findViewById(R.id.tvExtra);
		// 设置可输入最大字数
		InputFilter[] filters1 = { new NameLengthFilter(maxLength * 2) };
		// The filter uses the same maxLength * 2 bound as the counter, so the two measure against
		// one limit.
		introEdit.setFilters(filters1);
		((TextView) findViewById(R.id.top_bar_center_title)).setText(getString(R.string.hotal_desc));
	}

	@Override
	public void initData() {
		shopId = getIntent().getStringExtra("shop_id");
		// The current text arrives as "request_content" and is shown for editing.
		String introContent = getIntent().getStringExtra("request_content");
		introEdit.setText(introContent);
		// Puts the cursor after the existing text.
		introEdit.setSelection(introEdit.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:

			// Hides the keyboard before the loading indicator appears.
			EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish),
					this);
			showLoading();
			submitIntro(shopId, introEdit.getText().toString());
			break;

		default:
			break;
		}
	}

	private void submitIntro(String shopId, String intro) {
		RequestParams params = new RequestParams();
		// Here act and app go in the body params and the request uses the bare ConfigData.url.
		params.put("act", "hoteledit");
		params.put("app", "store");
		params.put("id", shopId);
		params.put("intro", intro);

		RequestManager.getInstance(this).request("hoteledit", params, ConfigData.url, true,
				ShopEditBean.class, this);
	}
	
	@Override
	public void onHttpResult(String tag, int postion, String url, Object heanderObject) {
		// The dialog is dismissed for every hoteledit reply; on a null or failed reply the screen
		// stays open with no message.
		if (tag.equals("hoteledit")) {
			if(heanderObject != null){
				ShopEditBean result = (ShopEditBean) heanderObject;
				if (result.ret) {
					Intent intent = new Intent();
					// Returns the field's current text, which the caller can show without
					// reloading.
					intent.putExtra("result_content", introEdit.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			dismissProgressDialog();
		}
	}
	
}
