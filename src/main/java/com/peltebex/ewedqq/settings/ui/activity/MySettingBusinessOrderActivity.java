/*
 * Handles the business entry in settings: tapping the button checks a locally stored state and,
 * only when it is "0", asks the server for the store state. The reply comes back through
 * onRequestResult under storeStateTag, and routeByStoreState then opens shop creation, shows the
 * claim_ing text, or opens shop management.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.peltebex.ewedqq.auth.bean.StoreStateBean;
import com.peltebex.ewedqq.shop.ui.activity.ShopNewBuiltActivity;
import com.peltebex.ewedqq.shop.ui.activity.StartManagerShopAct;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

public class MySettingBusinessOrderActivity extends BaseActivity {

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_order);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.btn_mine_business).setOnClickListener(this);
	}

	/**
	 * Tags the store-state request so onRequestResult can tell its reply apart.
	 */
	private final String storeStateTag = "storestate";

	/**
	 * Nothing loads on open; the request is sent only from the button.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void onRequestResult(String tag, int totalPages, String rawData, Object object) {
		if (object != null) {
			if (tag.equals(storeStateTag)) {
				StoreStateBean bean = (StoreStateBean) object;
				// When ret is false the server's msg is shown instead of routing.
				if (bean.ret) {
					routeByStoreState(bean);
				} else {
					ToastUtil.show(MySettingBusinessOrderActivity.this, bean.msg);
				}
			}
		}
	}

	/**
	 * State "0" opens ShopNewBuiltActivity unless apply_state is "4", which only shows the
	 * claim_ing text; any other state opens StartManagerShopAct.
	 */
	private void routeByStoreState(StoreStateBean bean) {
		if (bean.store.state.equals("0")) {
			if (!bean.store.apply_state.equals("4")) {
				openActivity(this, ShopNewBuiltActivity.class);
			} else {
				ToastUtil.show(MySettingBusinessOrderActivity.this, getString(R.string.claim_ing));
			}
		} else {
			openActivity(this, StartManagerShopAct.class);
		}
	}

	/**
	 * 获取是否认证店铺
	 */
	private void requestStoreState() {
		String sState = PrefsHelper.getStringValue(this, "state");
		// Any other saved value makes the click do nothing.
		if(sState.equals("0")){
			RequestParams params = new RequestParams();
			params.put("act", "storestate");
			params.put("app", "store");
			RequestManager.getInstance(this).request(storeStateTag,
					params, ConfigData.url, true,
					StoreStateBean.class, this);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.top_bar_back:
				finish();
				break;
			case R.id.btn_mine_business:
				requestStoreState();
				break;
		}
	}

}
