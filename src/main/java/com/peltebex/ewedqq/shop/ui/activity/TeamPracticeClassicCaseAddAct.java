/*
 * Provides the form for adding or editing one case entry made of a name and a date. initData reads
 * the intent, and a non-empty teamId puts the screen in add mode; otherwise it edits the CaseData
 * passed in. The finish button runs submitAdd or submitEdit on that basis, and each posts name and
 * date under its own request tag. onRequestResult, keyed by that tag, builds a CaseData from the
 * current inputs and hands it back to the caller with result code 40 for an add, or 41 plus the
 * row position for an edit.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.wheelview.TimePickerDialog2;
import com.loopj.android.http.RequestParams;

public class TeamPracticeClassicCaseAddAct extends BaseActivity{
	/**
	 * Set only in add mode; whether it is empty is what onClick uses to choose between adding and
	 * editing.
	 */
	private String teamId;
	private EditText nameInput;
	private EditText timeInput;
	/**
	 * Last chosen date string, seeded from the edited case, passed to the picker as its starting
	 * value and updated from each non-empty pick.
	 */
	private String date;
	private CaseData caseData;
	private int position;
	/**
	 * NameLengthFilter is built with twice this value, 22; how that filter counts the name's
	 * length is decided inside that class.
	 */
	private int maxNameLength = 11;
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.com_classic_case_add);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		nameInput=(EditText) findViewById(R.id.etName);
		timeInput=(EditText) findViewById(R.id.etTime);
		timeInput.setOnClickListener(this);
	}

	@Override
	public void initData() {
		teamId=getIntent().getStringExtra("teamId");
		position=getIntent().getIntExtra("position", 0);
		// Edit mode depends on this extra, because submitEdit builds its URL from
		// caseData.product_id.
		caseData=(CaseData) getIntent().getSerializableExtra("caseData");
		if(caseData!=null){
			nameInput.setText(caseData.product_name);
			timeInput.setText(caseData.product_date);
			// Moves both cursors to the end of the prefilled text so typing appends rather than
			// inserts at the start.
			nameInput.setSelection(nameInput.getText().length());
			timeInput.setSelection(timeInput.getText().length());
			date=caseData.product_date;
		}
		InputFilter[] filters={
				new NameLengthFilter(maxNameLength*2)
				};
			nameInput.setFilters(filters);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			// A team id means a brand new case; without one, the screen saves changes to the case
			// it was opened with.
			if(!TextUtils.isEmpty(teamId)){
				submitAdd();
			}else{
				submitEdit();
			}
			break;
		case R.id.etTime://日期选择
			showDatePicker();
			break;
		default:
			break;
		}
	}

	private void showDatePicker() {
		// The picker opens on the current date value; an empty selection is ignored, so the field
		// keeps its previous date.
		TimePickerDialog2 datePickerDialog2=new TimePickerDialog2(this, date,
				new TimePickerDialog2.OnTimeSelectedListener() {
					
					@Override
					public void updateTime(String time) {
						if(!TextUtils.isEmpty(time)){
							date=time;
							timeInput.setText(date);
						}
					}
				});
		 // The window is placed at the bottom of the screen and given its animation before show()
		 // is called.
		 Window window = datePickerDialog2.getWindow();
		 window.setGravity(Gravity.BOTTOM);
		 window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		 datePickerDialog2.show();
	}

	private void submitAdd() {
		String name=nameInput.getText().toString().trim();
		String time=timeInput.getText().toString().trim();
		// The name is checked before the date, so at most one toast appears per tap and nothing is
		// sent until both are filled.
		if(TextUtils.isEmpty(name)){
			ToastUtil.show(this, R.string.input_classic_case_name);
		}else if(TextUtils.isEmpty(time)){
			ToastUtil.show(this, R.string.input_classic_case_time);
		}else{
			RequestParams requestParams=new RequestParams();
			requestParams.put("name", name);
			requestParams.put("date", time);
			// The team id goes in the query string, name and date in the parameters; the
			// "teaproadd" tag routes the reply in onRequestResult.
			String requestUrl=ConfigData.url+"?app=store&act=teaproadd&type=jxal&tid="+teamId;
			RequestManager.getInstance(this).sendUrlRequest("teaproadd", requestParams, requestUrl, true, ShopResultBean.class, this);
		}
	}

	private void submitEdit() {
		String name=nameInput.getText().toString().trim();
		String time=timeInput.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			ToastUtil.show(this, R.string.input_classic_case_name);
		}else if(TextUtils.isEmpty(time)){
			ToastUtil.show(this, R.string.input_classic_case_time);
		}else{
			RequestParams requestParams=new RequestParams();
			requestParams.put("name", name);
			requestParams.put("date", time);
			// Edits are addressed by the case's product_id rather than by team.
			String requestUrl=ConfigData.url+"?app=store&act=teaproedit&type=jxal&id="+caseData.product_id;
			RequestManager.getInstance(this).sendUrlRequest("teaproedit", requestParams, requestUrl, true, ShopResultBean.class, this);
		}
	}

	@Override
	public void onRequestResult(String type, int mark_code, String url, Object object) {
		// A null response is ignored, leaving the form open so the user can try again.
		if(object!=null){
			if(type.equals("teaproadd")){//添加新经典案例
				// Inputs are read again when the reply arrives, so the returned case carries
				// whatever the fields hold at that moment.
				String name=nameInput.getText().toString().trim();
				String time=timeInput.getText().toString().trim();
				ShopResultBean resultBean=(ShopResultBean) object;
				if(resultBean.ret){
					CaseData caseData=new CaseData();
					// The new case takes its id from the server reply, so the caller's list gets a
					// row it can later edit or delete.
					caseData.product_id=resultBean.id;
					caseData.product_name=name;
					caseData.product_date=time;
					Intent intent=new Intent();
					intent.putExtra("caseData", caseData);
					setResult(40, intent);
					finish();
				}else{
					ToastUtil.show(this, resultBean.msg);
				}
			}else if(type.equals("teaproedit")){//编辑
				String name=nameInput.getText().toString().trim();
				String time=timeInput.getText().toString().trim();
				ShopResultBean resultBean=(ShopResultBean) object;
				if(resultBean.ret){
					// No product_id is set here; the caller locates the edited row by the returned
					// position instead.
					CaseData caseData=new CaseData();
					caseData.product_name=name;
					caseData.product_date=time;
					Intent intent=new Intent();
					intent.putExtra("caseData", caseData);
					intent.putExtra("position", position);//修改的哪一个位置
					setResult(41, intent);
					finish();
				}else{
					ToastUtil.show(this, resultBean.msg);
				}
			}
		}
	}

}
