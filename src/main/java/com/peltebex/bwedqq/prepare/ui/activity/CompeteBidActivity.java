/*
 * Collects a bid form and posts it to the server. The form has free-text fields plus a guest count
 * and a budget, each picked from a generated list. initView finds the views and routes taps to
 * onClick, and initData builds both option arrays and shows their first entries. Each picker
 * writes the chosen label back into its TextView, and submit reads every field, validates name and
 * phone, and sends the request. onResponse shows a success toast only when the returned bean's ret
 * flag is true.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Title: CompeteBidActivity
 * Summary: 竞标
 */

public class CompeteBidActivity extends BaseActivity {

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prepare_launching_bid);
	}

	/**
	 * Free-text inputs; only name and phone are validated in submit, so city and weixin may be
	 * sent empty.
	 */
	private EditText name;
	private EditText phone;
	private EditText city;
	private EditText weixin;
	
	/**
	 * guestNum and budget show the current choice and are read back as the submitted values;
	 * guestNums and budgets hold the full option lists built in initData.
	 */
	private TextView guestNum;
	private TextView budget;
	private String[] guestNums;
	private String[] budgets;
	
	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		name = (EditText) findViewById(R.id.etName);
		phone= (EditText) findViewById(R.id.etPhone);
		city = (EditText) findViewById(R.id.etCity);
		weixin = (EditText) findViewById(R.id.etWeixin);
		findViewById(R.id.llGuests).setOnClickListener(this);
		findViewById(R.id.llBudget).setOnClickListener(this);
		guestNum = (TextView) findViewById(R.id.tvGuests);
		budget = (TextView) findViewById(R.id.tvBudget);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		List<String> guests = new ArrayList<String>();
		// Guest counts step by 10 below 1000 and by 100 from 1000 up to 3000 inclusive: 200, 210 …
		// 990, 1000, 1100 … 3000. That gives 81 + 20 = 101 labels, each the number with a unit
		// suffix.
		for(int i = 200; i <= 3000;){
			guests.add(i + "人");
			if(i < 1000){
				i = i + 10;
			}else{
				i = i + 100;
			}
		}
		guestNums = guests.toArray(new String[guests.size()]);
		guestNum.setText(guestNums[0]);
		
		List<String> budgetList = new ArrayList<String>();
		// Steps widen as the value grows: 1 below 30, 5 below 200, 50 below 500, 100 below 1000,
		// then 1000. The list runs 5..29, 30..195, 200..450, 500..900 and 1000..5000, which is 75
		// entries; after 5000 the next value is 6000, which ends the loop.
		for(int i = 5; i < 6000;){
			budgetList.add(i + "万元");
			if(i < 30){
				i++;
			}else if(i < 200 && i >= 30){
				i = i + 5;
			}else if(i < 500 && i >= 200){
				i = i + 50;
			}else if(i < 1000 && i >= 500){
				i = i + 100;
			}else if(i < 6000 && i >= 1000){
				i = i + 1000;
			}
		}
		budgets = budgetList.toArray(new String[budgetList.size()]);
		budget.setText(budgets[0]);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.llGuests:
			showGuestsPicker();
			break;
		case R.id.llBudget:
			showBudgetPicker();
			break;
		case R.id.btnSubmit:
			submit();
			break;
		default:
			break;
		}
	}
	
	private void showGuestsPicker(){
		// The current label is handed to the dialog, and the listener writes whatever label the
		// dialog reports back into guestNum, where submit later reads it.
		final String orignalGuestNum = guestNum.getText().toString();
		WheelDialog dialog = new WheelDialog(this,guestNums,orignalGuestNum,new WheelDialog.OnOptionSelectedListener() {
			@Override
			public void refreshUi(String text) {
				guestNum.setText(text);
			}
		});
		// The window is configured before show so the picker sits at the bottom of the screen with
		// the dialogstyle animation.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		dialog.show();
	}
	
	private void showBudgetPicker(){
		final String orignalBudget = budget.getText().toString();
		WheelDialog dialog = new WheelDialog(this,budgets,orignalBudget,new WheelDialog.OnOptionSelectedListener() {
			@Override
			public void refreshUi(String text) {
				budget.setText(text);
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
		String cityStr = city.getText().toString().trim();
		// Guest count and budget are sent as the full displayed labels, unit suffix included, not
		// as bare numbers.
		String guestNums = guestNum.getText().toString();
		String budgetStr = budget.getText().toString();
		// Checks run in order and stop at the first failure with a single toast: empty name, then
		// empty phone, then a phone that CheckFormat.checkMobile rejects.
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
		params.put("city", cityStr);
		params.put("guests", guestNums);
		params.put("budget", budgetStr);
		// The server action is chosen by the act query parameter. "bidding" is also the first
		// argument to request and the string onResponse compares against.
		String url = ConfigData.url + "?act=bidding";
		RequestManager.getInstance(this).request("bidding", params, url, DefaultBean.class, this);
		
	}
	
	@Override
	public void onResponse(String url, int code, String msg, Object data) {
		// Nothing is shown for null data, another tag, or ret false; only a successful bidding
		// response gives feedback.
		if(data != null){
			if(url.equals("bidding")){
				DefaultBean bean = (DefaultBean) data;
				if(bean.ret){
					ToastUtil.show(this, getString(R.string.get_bit_success));
				}
			}
		}
	}

}
