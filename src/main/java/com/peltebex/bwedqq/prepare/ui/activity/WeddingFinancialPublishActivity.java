/*
 * A form for recording one wedding expense. Two pager pages hold 16 project icons. Tapping one
 * stores the project key at that index in projectValues and copies its image into tintImage. While
 * an amount is typed, the total shown is the stored total plus the entry. Finish validates the
 * amount, project and comment, inserts the record with the current year and month, and returns it
 * as an ItemFinancial under result code REQUEST_ADD_FINANCIAL. initViews must run before initData,
 * which fills baseTotal and projectValues.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.ItemFinancial;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.adapter.MyPagerAdapter;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.data.db.dao.FinancialDbManager;
import com.peltebex.wedqq.special.view.viewpageindicator.CirclePageIndicator;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 结婚助手 - TA的财务 - 发表按钮页
 */
public class WeddingFinancialPublishActivity extends BaseActivity {

	private List<View> pages;
	private View firstPage;
	private View secondPage;
	/**
	 * The icon currently marked selected. It is cleared when another icon is picked.
	 */
	private ImageView selectedIcon;// 选中的图标
	private EditText amountEdit;// 金额
	private TextView totalText; // 总额
	private EditText commentEdit; // 备注
	private ImageView tintImage; // 渲染图片
	/**
	 * The stored total read once in initData. Typed amounts are added to it only for display and
	 * never change it.
	 */
	private int baseTotal; // 基础总额
	/**
	 * Empty until an icon is tapped. Finish refuses to save while it is empty.
	 */
	private String selectedProject; // 结婚字段

	/**
	 * Indexed by the fixed positions 0 to 15 passed from onClick, so it needs at least 16 entries.
	 */
	private String[] projectValues; // 项目字段
	/**
	 * Extra key also used by WeddingFinancialActivity to read the returned item.
	 */
	public static final String EXTRA_ITEM_FINANCIAL = "ItemFinancial";

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prepare_weddingfinancialpub);
	}

	@Override
	public void initViews() {
		tintImage = (ImageView) findViewById(R.id.wedding_financial_tint);
		pages = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Each page is inflated without a parent and only attached once MyPagerAdapter puts it in
		// the ViewPager.
		firstPage = mInflater.inflate(R.layout.weddingfinancial_gridview_first, null);
		// Registers this activity as click listener for the first page's ten icons, indices 0 to 9
		// in onClick.
		bindFirstPage(firstPage);
		secondPage = mInflater.inflate(R.layout.weddingfinancial_gridview_second, null);
		// Registers the second page's six icons, indices 10 to 15 in onClick.
		bindSecondPage(secondPage);

		pages.add(firstPage);
		pages.add(secondPage);
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyPagerAdapter(pages));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The colour resources are resolved to colour values before being passed.
		indicator.setFillColor(getResources().getColor(R.color.a969696));
		indicator.setPageColor(getResources().getColor(R.color.CDCECD));
		// A zero stroke width draws the indicator circles with no outline.
		indicator.setStrokeWidth(0);
		indicator.setViewPager(viewPager);

		// 金额
		amountEdit = (EditText) findViewById(R.id.wedding_financial_number);
		// 总额
		totalText = (TextView) findViewById(R.id.wedding_financial_total);
		// 收起键盘
		amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the keyboard on Done. Returning false still lets the default editor action
				// run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					EditTextTool.hideSoftInput(v, WeddingFinancialPublishActivity.this);
				}
				return false;
			}
		});
		// 显示总额
		amountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					// The sum is recomputed from the base total on every edit, so repeated typing
					// never accumulates. For example, a base of 1000 with "250" typed shows 1250.
					// Input that is not a valid int shows the base total only.
					try {
						int addNow = baseTotal + Integer.parseInt(s.toString());
						totalText.setText(String.valueOf(addNow).trim());
					} catch (NumberFormatException e) {
						totalText.setText("" + baseTotal);
					}
				} else {
					// Clearing the field shows the stored total again.
					totalText.setText("" + baseTotal);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		commentEdit = (EditText) findViewById(R.id.wedding_financial_comment);

		this.findViewById(R.id.top_bar_left_cancel).setOnClickListener(this);
		this.findViewById(R.id.top_bar_right_finish).setOnClickListener(this);

	}

	@Override
	public void initData() {
		// The same value is shown at once so the total is visible before anything is typed.
		baseTotal = FinancialDbManager.getInstance(this).getTotalFinancial();
		totalText.setText("" + baseTotal);
		projectValues = getResources().getStringArray(R.array.wedding_financial_values);
	}

	private void bindFirstPage(View v) {
		ImageView caizhuang = (ImageView) v.findViewById(R.id.wedding_financial_caizhuang);
		caizhuang.setOnClickListener(this);

		ImageView dingqin = (ImageView) v.findViewById(R.id.wedding_financial_dingqin);
		dingqin.setOnClickListener(this);

		ImageView cehua = (ImageView) v.findViewById(R.id.wedding_financial_cehua);
		cehua.setOnClickListener(this);

		ImageView yongpin = (ImageView) v.findViewById(R.id.wedding_financial_yongpin);
		yongpin.setOnClickListener(this);

		ImageView tijian = (ImageView) v.findViewById(R.id.wedding_financial_tijian);
		tijian.setOnClickListener(this);

		ImageView lifu = (ImageView) v.findViewById(R.id.wedding_financial_lifu);
		lifu.setOnClickListener(this);

		ImageView paishe = (ImageView) v.findViewById(R.id.wedding_financial_paishe);
		paishe.setOnClickListener(this);

		ImageView canyin = (ImageView) v.findViewById(R.id.wedding_financial_canyin);
		canyin.setOnClickListener(this);

		ImageView dangtian = (ImageView) v.findViewById(R.id.wedding_financial_dangtian);
		dangtian.setOnClickListener(this);

		ImageView dengji = (ImageView) v.findViewById(R.id.wedding_financial_dengji);
		dengji.setOnClickListener(this);
	}

	private void bindSecondPage(View v) {
		ImageView meiti = (ImageView) v.findViewById(R.id.wedding_financial_meiti);
		meiti.setOnClickListener(this);

		ImageView lvxing = (ImageView) v.findViewById(R.id.wedding_financial_lvxing);
		lvxing.setOnClickListener(this);

		ImageView yishi = (ImageView) v.findViewById(R.id.wedding_financial_yishi);
		yishi.setOnClickListener(this);

		ImageView shexiang = (ImageView) v.findViewById(R.id.wedding_financial_shexiang);
		shexiang.setOnClickListener(this);

		ImageView shoushi = (ImageView) v.findViewById(R.id.wedding_financial_shoushi);
		shoushi.setOnClickListener(this);

		ImageView zhuchi = (ImageView) v.findViewById(R.id.wedding_financial_zhuchi);
		zhuchi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_cancel:
			// 取消
			finish();
			break;

		case R.id.top_bar_right_finish:
			// 完成

			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so one is added. March gives "year,3", with no zero
			// padding. This string is the month key that WeddingFinancialMonthProjectActivity
			// later queries and splits on the comma.
			String time_value = c.get(Calendar.YEAR) + "," + (c.get(Calendar.MONTH) + 1);

			String amountStr = amountEdit.getText().toString();
			String comment = commentEdit.getText().toString();

			// Text that cannot be parsed as an int falls back to 0. It is then rejected by the
			// same check as an empty field.
			int amount = 0;
			if (!TextUtils.isEmpty(amountStr)) {
				try {
					amount = Integer.parseInt(amountStr);
				} catch (NumberFormatException e) {
					amount = 0;
				}
			}

			// Zero and negative amounts are rejected. The checks run in order, and the first
			// failure shows a toast and returns without saving.
			if (amount <= 0) {
				ToastUtil.show(this, "请输入金额");
				return;
			}

			if (TextUtils.isEmpty(selectedProject)) {
				ToastUtil.show(this, "请选择添加的结婚项目");
				return;
			}

			if (TextUtils.isEmpty(comment)) {
				ToastUtil.show(this, "请输入备注");
				return;
			}

			// Comments longer than 10 characters are refused.
			if (comment.length() > 10) {
				ToastUtil.show(this, "对不起，你输入的备注超过字数");
				return;
			}

			// The record is saved before the result is built, so the parent screen only receives
			// entries that were inserted.
			FinancialDbManager.getInstance(this).insertFinancial(time_value, selectedProject, amount, comment);
			// 返回上一页
			ItemFinancial financialBean = new ItemFinancial();
			financialBean.time_value = time_value;
			financialBean.project_value = selectedProject;
			financialBean.financial = amount;
			financialBean.comments = comment;

			Intent intent = new Intent();
			intent.putExtra(EXTRA_ITEM_FINANCIAL, financialBean); // 待刷新条目
			// The constant is sent as the result code, which is what the parent's onActivityResult
			// switches on.
			setResult(WeddingFinancialActivity.REQUEST_ADD_FINANCIAL, intent);

			finish();
			break;

		case R.id.wedding_financial_caizhuang:
			// Each icon passes its fixed position in projectValues. The first page uses 0 to 9 and
			// the second 10 to 15.
			selectItem(v, 0);
			tintImage.setImageResource(R.drawable.wedding_financial_caizhuang);
			break;

		case R.id.wedding_financial_dingqin:
			selectItem(v, 1);
			tintImage.setImageResource(R.drawable.wedding_financial_dingqin);

			break;

		case R.id.wedding_financial_cehua:
			selectItem(v, 2);
			tintImage.setImageResource(R.drawable.wedding_financial_cehua);
			break;

		case R.id.wedding_financial_yongpin:
			selectItem(v, 3);
			tintImage.setImageResource(R.drawable.wedding_financial_yongpin);
			break;

		case R.id.wedding_financial_tijian:
			selectItem(v, 4);
			tintImage.setImageResource(R.drawable.wedding_financial_tijian);
			break;

		case R.id.wedding_financial_lifu:
			selectItem(v, 5);
			tintImage.setImageResource(R.drawable.wedding_financial_lifu);
			break;

		case R.id.wedding_financial_paishe:
			selectItem(v, 6);
			tintImage.setImageResource(R.drawable.wedding_financial_paishe);
			break;

		case R.id.wedding_financial_canyin:
			selectItem(v, 7);
			tintImage.setImageResource(R.drawable.wedding_financial_canyin);
			break;

		case R.id.wedding_financial_dangtian:
			selectItem(v, 8);
			tintImage.setImageResource(R.drawable.wedding_financial_dangtian);
			break;

		case R.id.wedding_financial_dengji:
			selectItem(v, 9);
			tintImage.setImageResource(R.drawable.wedding_financial_dengji);
			break;

		case R.id.wedding_financial_meiti:
			selectItem(v, 10);
			tintImage.setImageResource(R.drawable.wedding_financial_meiti);
			break;

		case R.id.wedding_financial_lvxing:
			selectItem(v, 11);
			tintImage.setImageResource(R.drawable.wedding_financial_lvxing);
			break;

		case R.id.wedding_financial_yishi:
			selectItem(v, 12);
			tintImage.setImageResource(R.drawable.wedding_financial_yishi);
			break;

		case R.id.wedding_financial_shexiang:
			selectItem(v, 13);
			tintImage.setImageResource(R.drawable.wedding_financial_shexiang);
			break;

		case R.id.wedding_financial_shoushi:
			selectItem(v, 14);
			tintImage.setImageResource(R.drawable.wedding_financial_shoushi);
			break;

		case R.id.wedding_financial_zhuchi:
			selectItem(v, 15);
			tintImage.setImageResource(R.drawable.wedding_financial_zhuchi);
			break;
		}
	}

	private void selectItem(View v, int index) {
		// The last icon tapped decides the project that is saved.
		selectedProject = projectValues[index];

		// The previous icon is deselected first. Tapping the same icon twice therefore clears it
		// and toggles it back to selected, so it stays selected.
		clearSelection();
		// The clicked icon is found again by its id in the activity's view tree, which includes
		// the pager pages.
		ImageView clickimage = (ImageView) findViewById(v.getId());
		clickimage.setSelected(!clickimage.isSelected());
		this.selectedIcon = clickimage;
	}

	private void clearSelection() {
		if (selectedIcon != null) {
			selectedIcon.setSelected(false);
		}
	}
}
