/*
 * Hub screen for a company's product sections; each section opens a sub-screen for result, passing
 * the shop id as "companyId" and the current companyInfo. A sub-screen that returns
 * RESULT_COMPANY_INFO_CHANGED replaces the held companyInfo. The overridden finish always returns
 * RESULT_OK with that companyInfo under "companyInfoBean", and the back key goes through it too.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.wedqq.R;

/**
 * 公司产品首页
 */
public class CompanyProductMainInfoAct extends BaseShopActivity {

	public static final int RESULT_COMPANY_INFO_CHANGED = 53;

	private CompanyInfoBean companyInfo;
	private String shopId;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_discovery_company_info_product);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.rlPromotion).setOnClickListener(this);
		findViewById(R.id.rlServiceSuit).setOnClickListener(this);
		findViewById(R.id.rlChoiceGoods).setOnClickListener(this);
		findViewById(R.id.rlChoiceCases).setOnClickListener(this);
		findViewById(R.id.rlVideoCases).setOnClickListener(this);
	}

	@Override
	public void initData() {
		shopId = getIntent().getStringExtra("shop_id");
		companyInfo = (CompanyInfoBean) getIntent().getSerializableExtra("companyInfo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back: //返回键
			finish();
			break;
		case R.id.rlPromotion: //促销活动
			// The request codes 11 to 15 are distinct, but onActivityResult looks only at
			// resultCode, so any section can update companyInfo.
			startSubActivity(CompanyProductPromotionAct.class, 11);
			break;
		case R.id.rlServiceSuit: //服务套装
			startSubActivity(CompanyProductSuitAct.class, 12);
			break;
		case R.id.rlChoiceGoods: //精选商品
			startSubActivity(CompanyProductChoiceAct.class, 13);
			break;
		case R.id.rlChoiceCases: //经典案例
			startSubActivity(CompanyProductClassicCaseAct.class, 14);
			break;
		case R.id.rlVideoCases: //视频案例
			startSubActivity(CompanyProductVideoAct.class, 15);
			break;
		default:
			break;
		}

	}

	private void startSubActivity(Class<?> loadActivity, int requestCode) {
		Intent it = new Intent(this, loadActivity);
		// The "shop_id" extra received here is forwarded under the key "companyId".
		it.putExtra("companyId", shopId);
		it.putExtra("companyInfo", companyInfo);
		startActivityForResult(it, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_COMPANY_INFO_CHANGED) {
			if (data == null)
				return;
			// The returned bean replaces the held one, so later sub-screens and the final result
			// both use the updated info.
			companyInfo = (CompanyInfoBean) data.getExtras().getSerializable("companyInfo");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Every exit through finish, including back, hands the possibly updated companyInfo to the
		// caller.
		Intent intent = new Intent();
		intent.putExtra("companyInfoBean", companyInfo);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Only the first back event finishes and is consumed; repeat events from a held key go to
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

}
