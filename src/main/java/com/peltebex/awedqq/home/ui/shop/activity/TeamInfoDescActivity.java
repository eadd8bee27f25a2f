/*
 * Shows a team's description from a serialized TeamInfo placed in the launching intent. start()
 * stores it under teamInfoKey, and initData reads it back and fills each row. Empty company or
 * language text falls back to the check_no string. The service price shows the team price, else
 * the person price, else check_no. The weibo row opens the stored weibo_site in a web view.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.activity.BaseDescActivity;
import com.peltebex.awedqq.home.ui.shop.bean.TeamInfoBeanNew;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.webview.activity.WebViewWeiboActivity;

/**
 * 首页——团队——团队描述界面
 */
public class TeamInfoDescActivity extends BaseDescActivity {

	/**
	 * Stores the TeamInfo under teamInfoKey, the key initData reads it back with.
	 */
	public static void start(Context context, TeamInfoBeanNew.TeamInfo teamInfo) {
		Intent intent = new Intent(context, TeamInfoDescActivity.class);
		intent.putExtra(teamInfoKey, teamInfo);
		context.startActivity(intent);
	}

	private static String teamInfoKey = "team_info";
	private String weiboUrl;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_discovery_team_desc);
	}

	@Override
	public void initViews() {
		super.initViews();
		findViewById(R.id.discovery_team_desc_weibo_rl).setOnClickListener(this);
	}

	@Override
	public void initData() {
		TeamInfoBeanNew.TeamInfo teamInfo = (TeamInfoBeanNew.TeamInfo) getIntent().getSerializableExtra(teamInfoKey);

		showBaseInfo(teamInfo);

		((TextView) findViewById(R.id.discovery_team_desc_weibo_content)).setText(teamInfo.weibo_name);
		// The weibo name is displayed, while weibo_site is the link opened on click.
		weiboUrl = teamInfo.weibo_site;
		((TextView) findViewById(R.id.discovery_team_desc_weixin_content)).setText(teamInfo.weixin_no);
		((TextView) findViewById(R.id.discovery_team_desc_address_content)).setText(teamInfo.region_name);

		// A null or empty belong_company shows the check_no string instead.
		if (!TextUtils.isEmpty(teamInfo.belong_company)) {
			((TextView) findViewById(R.id.discovery_team_desc_company_content)).setText(teamInfo.belong_company);
		} else {
			((TextView) findViewById(R.id.discovery_team_desc_company_content)).setText(getString(R.string.check_no));
		}

		((TextView) findViewById(R.id.discovery_team_desc_experience_content)).setText(teamInfo.session_num + getResources().getString(R.string.item_session_up));

		// Languages use the same empty-text fallback as the company row.
		if (!TextUtils.isEmpty(teamInfo.languages)) {
			((TextView) findViewById(R.id.discovery_team_desc_language_content)).setText(teamInfo.languages);
		} else {
			((TextView) findViewById(R.id.discovery_team_desc_language_content)).setText(getString(R.string.check_no));
		}

		//服务价格
		//优先展示price_team的起价，没有则展示price_person的起价
		int priceTeam = parsePrice(teamInfo.price_team);
		// price_team wins when positive; for example team "0" and person "300" shows "300元起". A
		// non-numeric or null price counts as 0.
		if (priceTeam > 0) {
			((TextView) findViewById(R.id.discovery_team_desc_service_price_content)).setText(priceTeam + "元起");
		} else {
			// The person price is consulted only when the team price is not positive.
			int pricePerson = parsePrice(teamInfo.price_person);
			if (pricePerson > 0) {
				((TextView) findViewById(R.id.discovery_team_desc_service_price_content)).setText(pricePerson + "元起");
			} else {
				((TextView) findViewById(R.id.discovery_team_desc_service_price_content)).setText(getString(R.string.check_no));
			}
		}
	}

	/**
	 * Integer.parseInt rejects text such as "300.5" or " 300", which becomes 0 here. "-5" parses
	 * to -5, and callers discard it through their > 0 checks.
	 */
	private static int parsePrice(String price) {
		try {
			return Integer.parseInt(price);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.discovery_team_desc_weibo_rl:
			// Opens the weibo_site saved by initData, titled with the team weibo string.
			WebViewWeiboActivity.start(this, weiboUrl, getString(R.string.discovery_team_desc_weibo));
			break;

		}
	}
}
