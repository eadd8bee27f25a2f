/*
 * Serves as a hub that opens a team's sub-screens for pictures, service suits, chosen goods,
 * classic cases and videos. Each one receives the shop id under the key teamId, together with the
 * current teamInfo. A sub-screen returning result code 53 replaces teamInfo. finish, reached from
 * the back button or the back key, hands the current teamInfo back with RESULT_OK under
 * "teamInfoBean".
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.peltebex.awedqq.home.ui.shop.bean.TeamInfoBean;
import com.peltebex.wedqq.R;

public class TeamPracticeMainCasesActivity extends BaseActivity {

	/**
	 * Result code a sub-screen returns to replace this screen's teamInfo with the one in its
	 * "teamInfo" extra.
	 */
	public static final int RESULT_TEAM_INFO = 53;
	private String shopId;
	private TeamInfoBean teamInfo;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team_cases);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.rlPics).setOnClickListener(this);
		findViewById(R.id.rlServiceSuit).setOnClickListener(this);
		findViewById(R.id.rlChoiceGoods).setOnClickListener(this);
		findViewById(R.id.rlClassicCases).setOnClickListener(this);
		findViewById(R.id.rlVideoCases).setOnClickListener(this);

	}

	@Override
	public void initData() {
		shopId = getIntent().getStringExtra("shop_id");
		teamInfo = (TeamInfoBean) getIntent().getSerializableExtra("teamInfo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.rlServiceSuit:// 服务套装
			openSubPage(TeamPracticeSuitAct.class, 12);
			break;
		case R.id.rlChoiceGoods:// 甄选商品
			openSubPage(TeamPracticeChoiceAct.class, 13);
			break;
		case R.id.rlVideoCases:// 服务视频
			openSubPage(TeamPracticeVideoAct.class, 15);
			break;
		case R.id.rlPics://现场图片
			openSubPage(TeamPracticeCasePerPicAct.class, 11);
			break;
		case R.id.rlClassicCases://经典案例
			openSubPage(TeamPracticeClassicCaseAct.class, 13);
			break;
		default:
			break;
		}
	}

	private void openSubPage(Class<?> class1, int requestCode) {
		Intent intent = new Intent(this, class1);
		// The shop_id read in initData is passed on under the key teamId, which is what the
		// sub-screens read.
		intent.putExtra("teamId", shopId);
		intent.putExtra("teamInfo", teamInfo);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matched on resultCode alone, so any sub-screen can update teamInfo whatever request code
		// opened it.
		switch (resultCode) {
		case RESULT_TEAM_INFO:
			if (data == null) return;
			teamInfo = (TeamInfoBean) data.getExtras().getSerializable("teamInfo");
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("teamInfoBean", teamInfo);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is turned into finish(); repeated key events go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
