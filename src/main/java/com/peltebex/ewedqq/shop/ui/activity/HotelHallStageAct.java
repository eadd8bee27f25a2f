/*
 * Edits a hall's stage length, width and height. initData fills three fields from the "hall"
 * extra, and submitStage parses the fields and posts them as a halledit request. On success
 * onHttpResult writes the sent values into the hall and returns it with its list position under
 * result code 21.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

public class HotelHallStageAct extends BaseActivity {

	/**
	 * Read from the "position" extra (default 0) and handed back unchanged so the caller can find
	 * its row.
	 */
	private int position;
	private HotelHallData hall;
	/**
	 * Stored in the order length, width, height, which the indices in onHttpResult rely on.
	 */
	private String[] sentValues;

	private EditText lengthEdit;
	private EditText heightEdit;
	private EditText widthEdit;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.hall_stage_act);
	}

	@Override
	public void initViews() {

		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);

		lengthEdit = (EditText) findViewById(R.id.etStageL);
		heightEdit = (EditText) findViewById(R.id.etStageH);
		widthEdit = (EditText) findViewById(R.id.etStageW);
	}

	@Override
	public void initData() {
		position = getIntent().getIntExtra("position", 0);
		hall = (HotelHallData) getIntent().getSerializableExtra("hall");

		if (hall != null) {
			if (!TextUtils.isEmpty(hall.stageL)) {
				lengthEdit.setText(hall.stageL);
			} else {
				// An empty value only shows the hint "0.0"; stageValue sends 0.0 for an empty
				// field, so the two agree.
				lengthEdit.setHint("0.0");
			}
			if (!TextUtils.isEmpty(hall.stageH)) {
				heightEdit.setText(hall.stageH);
			} else {
				heightEdit.setHint("0.0");
			}
			if (!TextUtils.isEmpty(hall.stageW)) {
				widthEdit.setText(hall.stageW);
			} else {
				widthEdit.setHint("0.0");
			}
			// Puts the cursor at the end of the length text.
			lengthEdit.setSelection(lengthEdit.getText().length());
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			submitStage();
			break;
		}

	}

	// 空输入按提示的 0.0 处理
	private String stageValue(EditText edit) {
		// Trims the text and parses it, so the number is normalised: " 5 " gives "5.0", "3.50"
		// gives "3.5", an empty field gives "0.0", and "5m" gives null.
		String text = edit.getText().toString().trim();
		try {
			return String.valueOf(TextUtils.isEmpty(text) ? 0.0 : Double.parseDouble(text));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void submitStage() {

		String length = stageValue(lengthEdit);

		String width = stageValue(widthEdit);
		String height = stageValue(heightEdit);
		// Any invalid field stops the submit with a toast, before any request is sent.
		if (length == null || width == null || height == null) {
			ToastUtil.show(this, "请输入有效的数字");
			return;
		}

		sentValues = new String[] { length, width, height };
		RequestParams params = new RequestParams();
		params.put("stagel", length);
		params.put("stagew", width);
		params.put("stageh", height);

		String url = ConfigData.url + "?app=store&act=halledit&id="
				+ hall.hall_id;
		// The values sent are kept for the reply, so edits made while the request is running are not
		// stored in the returned hall.
		RequestManager.getInstance(this).request("halledit", params, url, true,
				ShopResultBean.class, this);
	}

	@Override
	public void onHttpResult(String tag, int postion, String url,
			Object heanderObject) {
		// A missing reply is ignored and the screen stays open.
		if (heanderObject == null)
			return;
		if (tag.equals("halledit")) {
			ShopResultBean result = (ShopResultBean) heanderObject;

			if (result.ret) {
				hall.stageL = sentValues[0];
				hall.stageW = sentValues[1];
				hall.stageH = sentValues[2];

				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.putExtra("hall", hall);
				setResult(21, intent);
				finish();
			} else {
				ToastUtil.show(this, result.msg);
			}
		}
	}

}
