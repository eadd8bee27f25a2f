/*
 * Shows one month's expenses grouped by project. initData reads the "timeMonth" extra, sets the
 * title from its month part, and runs one FinancialDbManager query per project value for that
 * month. It wraps each result with the project's display title and hands the list to
 * FinancialMonthAdapter.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.adapter.FinancialMonthAdapter;
import com.peltebex.bwedqq.prepare.ui.bean.WeddingFinancialProjectBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.FinancialDbManager;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按项目，一个月的财务列表
 */
public class WeddingFinancialMonthProjectActivity extends BaseActivity {

	private FinancialMonthAdapter adapter;
	private List<WeddingFinancialProjectBean> projects;
	private NestListView listView;
	private TextView titleView;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.list_financial_withtime);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.top_bar_center_title);

		// 所有财务列表
		listView = (NestListView) findViewById(R.id.list_financial);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void initData() {
		String timeMonth = getIntent().getStringExtra("timeMonth");
		setTitleMonth(timeMonth);

		projects = new ArrayList<WeddingFinancialProjectBean>();

		// The two arrays are parallel: titles[i] names the project whose stored key is
		// valuesTitles[i].
		String titles[] = getResources().getStringArray(R.array.wedding_financial);
		String valuesTitles[] = getResources().getStringArray(R.array.wedding_financial_values);

		// The loop runs over the value array, so the title array must be at least as long.
		for (int i = 0; i < valuesTitles.length; i++) {

			WeddingFinancialProjectBean projectBean = new WeddingFinancialProjectBean();
			projectBean.projectTitle = titles[i];
			// The month string is passed unchanged as the query's time key.
			projectBean.list = FinancialDbManager.getInstance(this).queryFinancials(valuesTitles[i], timeMonth);
			projects.add(projectBean);
		}

		adapter = new FinancialMonthAdapter(this, projects);
		listView.setAdapter(adapter);

	}

	/**
	 * 设置顶部月份标题
	 * 
	 * @param timeMonth
	 */
	private void setTitleMonth(String timeMonth) {
		// The expected format is "year,month", as built by the publish screen, so a value ending
		// in ",3" gives the title "3月".
		String[] split = timeMonth.split(",");
		// With fewer than two parts, the title is left unset.
		if (split.length >= 2) {
			// A month that parses to 1, such as "01", is shown as "1月". Any other month text is
			// shown as given.
			if (Integer.parseInt(split[1]) == 1) {
				titleView.setText("1月");
			} else {
				titleView.setText(split[1] + "月");
			}
		}
	}
}
