/*
 * Panel whose create button opens CreateShopAct, and which closes itself when that screen returns
 * result code 100.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * 商家选择面板
 */
public class ShopNewBuiltActivity extends BaseActivity {

	/**
	 * Has the same value as the literal 100 that onActivityResult tests.
	 */
	public static final int RESULT_CREATED = 100;// 已创建

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_newbuild);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.btnCreate).setOnClickListener(this);

	}

	@Override
	public void initData() {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_back:
				// 返回
				finish();
				break;
			case R.id.btnCreate:
				// 创建
				Intent in = new Intent(this,CreateShopAct.class);
				// Request code 10 is not checked when the result comes back.
				startActivityForResult(in, 10);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with result 100 closes this panel.
		if (resultCode == 100) {

			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);

	}
}
