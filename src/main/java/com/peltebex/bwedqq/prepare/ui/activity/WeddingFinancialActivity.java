/*
 * Hosts two expense views, one by time and one by project, as fragments in flGroupFinancial,
 * switched by two radio buttons. setTabSelection adds each fragment only the first time its tab is
 * chosen and afterwards only hides and shows them. The add button opens
 * WeddingFinancialPublishActivity. When that activity returns REQUEST_ADD_FINANCIAL as its result
 * code, the new ItemFinancial is pushed to whichever fragments already exist. initViews must run
 * before initData, because the first setTabSelection touches the radio buttons.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.peltebex.bwedqq.prepare.ui.bean.ItemFinancial;
import com.peltebex.bwedqq.prepare.ui.fragment.FinancialByProjectFragment;
import com.peltebex.bwedqq.prepare.ui.fragment.FinancialByTimeFragment;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.FinancialDbManager;
import com.peltebex.wedqq.ui.base.BaseActivity2;

public class WeddingFinancialActivity extends BaseActivity2 {

	// 按月
	private RadioButton byTimeRadio;
	private RadioButton byProjectRadio;
	
	private FragmentManager fragmentManager;
	private FinancialByTimeFragment byTimeFragment;
	private FinancialByProjectFragment byProjectFragment;
	
	/**
	 * Used as a result code, not a request code. WeddingFinancialPublishActivity sets it with
	 * setResult, and onActivityResult switches on it.
	 */
	public static final int REQUEST_ADD_FINANCIAL = 200;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prepare_weddingfinancial);
	}

	@Override
	public void initViews() {
		this.findViewById(R.id.top_bar_back).setOnClickListener(this);
		this.findViewById(R.id.add_press).setOnClickListener(this);
		
		this.byTimeRadio = (RadioButton) this.findViewById(R.id.rb_weddingfinancialbytime);
		this.byTimeRadio.setOnClickListener(this);
		this.byProjectRadio = (RadioButton) this.findViewById(R.id.rb_weddingfinancialbyproject);
		this.byProjectRadio.setOnClickListener(this);
		
	}

	@Override
	public void initData() {

		// The returned manager is not kept here.
		FinancialDbManager.getInstance(this);
		this.fragmentManager = obtainFragmentManager();
		// The by-time tab is shown first.
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.peltebex.wedqq.R.id.top_bar_back:
			finish();
			break;

		case com.peltebex.wedqq.R.id.rb_weddingfinancialbytime:
			setTabSelection(0);
			break;
			
		case com.peltebex.wedqq.R.id.rb_weddingfinancialbyproject:
			setTabSelection(1);
			break;
		
		case com.peltebex.wedqq.R.id.add_press:
			Intent intent = new Intent(WeddingFinancialActivity.this, WeddingFinancialPublishActivity.class);
			// Request code 1 is never checked; onActivityResult only looks at the result code.
			startActivityForResult(intent, 1);
			break;
			
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result code, including a cancel, changes nothing.
		switch (resultCode) {
		case REQUEST_ADD_FINANCIAL:
			// 添加财务成功
			Bundle bundle = data.getExtras();
			ItemFinancial financial = (ItemFinancial) bundle.get(WeddingFinancialPublishActivity.EXTRA_ITEM_FINANCIAL);
			
			// 刷新条目
			if(byTimeFragment != null) {
				byTimeFragment.refreshDataItem(financial);
			}
			if(byProjectFragment != null) {
				byProjectFragment.refreshDataItem(financial);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 根据传入的index参数来设置选中的tab页
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示按时间，1表示按项目
	 */
	public void setTabSelection(int index) {

		// A single transaction hides both fragments and then adds or shows the chosen one, so
		// after commit only that one is visible.
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// 隐藏所有fragment
		hideFragments(transaction);

		// An index other than 0 or 1 commits with both fragments hidden.
		switch (index) {
		case 0:
			// 如果按时间的Fragment为空，则创建一个并添加到界面上
			if (byTimeFragment == null) {
				byTimeFragment = new FinancialByTimeFragment();
				transaction.add(R.id.flGroupFinancial, byTimeFragment);
			} else {
				// 如果按时间的Fragment不为空，则直接将它显示出来
				transaction.show(byTimeFragment);
			}
			// Needed when the tab is chosen in code, such as the first call from initData, so the
			// radio button matches the shown fragment.
			if (!byTimeRadio.isChecked()) {
				byTimeRadio.setChecked(true);
			}
			break;
			
		case 1:
			// 按项目的Fragment为空则创建并添加，否则直接显示
			if (byProjectFragment == null) {
				byProjectFragment = new FinancialByProjectFragment();
				transaction.add(R.id.flGroupFinancial, byProjectFragment);
			} else {
				transaction.show(byProjectFragment);
			}
			if (!byProjectRadio.isChecked()) {
				byProjectRadio.setChecked(true);
			}

			break;

		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Fragments not yet created are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (byTimeFragment != null) {
			transaction.hide(byTimeFragment);
		}
		if (byProjectFragment != null) {
			transaction.hide(byProjectFragment);
		}
	}

}
