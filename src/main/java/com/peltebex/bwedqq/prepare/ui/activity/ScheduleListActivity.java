/*
 * Builds a wedding countdown schedule as one flat list of rows for a pinned-section list. initData
 * asks TimeCalculate for the date at each entry of dayOffsets, counted from the chosen wedding
 * date. For each date it adds a date header row, followed directly by every schedule the DAO
 * stores under that day count. The header/child ordering in rows is what lets onActivityResult
 * insert a new schedule under its header or swap in a finished one in place. initViews must run
 * before initData, since initData writes the title and sets the adapter on views it looked up.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.adapter.ScheduleListAdapter;
import com.peltebex.bwedqq.prepare.ui.bean.ScheduleBean;
import com.peltebex.bwedqq.prepare.ui.bean.ScheduleDateBean;
import com.peltebex.bwedqq.prepare.ui.bean.ScheduleItemBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.util.TimeCalculate;
import com.peltebex.wedqq.data.db.dao.ScheduleDao;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 结婚日程列表页
 */
public class ScheduleListActivity extends BaseActivity {


	private ScheduleListAdapter adapter;
	private TextView titleView;
	private PinnedSectionListView listView;
	private ScheduleDao scheduleDb;
	private String daysLeft;
	
	/**
	 * Eleven offsets, all negative. Math.abs turns each into the day-count key used for the header
	 * label and for queryByDaysLeft, so -270 becomes "270".
	 */
	private int[] dayOffsets = {-270,-180,-90,-60,-45,-30,-14,-7, -3, -2,-1,};
	/**
	 * Each date header is followed by exactly its child item rows, and the header's childCount
	 * records how many. onActivityResult depends on that layout to compute insert positions.
	 */
	private List<ScheduleRow> rows = new ArrayList<ScheduleRow>();
	private String dateChoose;


	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prepare_schedule_list);
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.top_bar_center_title);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ivAdd).setOnClickListener(this);
		
		listView = (PinnedSectionListView) findViewById(R.id.listview);
		listView.setShadowVisible(false);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
	}

	@Override
	public void initData() {
		this.scheduleDb = ScheduleDao.getInstance(this);
		daysLeft = getIntent().getStringExtra("daysLeft");
		// The title is the localized prefix, the raw daysLeft extra and the localized suffix,
		// joined with no separator.
		titleView.setText(getString(R.string.wedding_left)+daysLeft+getString(R.string.days));
		
		dateChoose = getIntent().getStringExtra("dateChoose");
		//结婚倒计时日期
		String countDownDate = dateChoose;
		String today = TimeCalculate.getCurrentDate();
		//需要倒计时的日期
		for(int i =0 ; i < dayOffsets.length ; i++) {
			// getBeforeDate gets the raw negative offset together with the wedding date string.
			String countdwon = TimeCalculate.getBeforeDate(dayOffsets[i], countDownDate);
			// An empty result skips this offset entirely, so no header and no items are added for
			// it.
			if(!TextUtils.isEmpty(countdwon)) {
				// The flag is true when daysBetween returns zero or more, and it is stored on the
				// header bean.
				boolean isPass = TimeCalculate.daysBetween(countdwon , today) >= 0;
				// The returned date is split on "-" and its three parts are indexed directly. The
				// middle part goes through TimeCalculate.getMonth before being stored.
				String[] dayItem =countdwon.split("-");
				ScheduleItemBean dateItem = new ScheduleItemBean();
				ScheduleDateBean scheduleDateBean = new ScheduleDateBean(dayItem[0], TimeCalculate.getMonth(dayItem[1]), dayItem[2], 
						String.valueOf(Math.abs(dayOffsets[i])), isPass);
				dateItem.setDateBean(scheduleDateBean);
				ScheduleRow scheduleRow = new ScheduleRow(ScheduleRow.TYPE_DATE, dateItem);
				rows.add(scheduleRow);
				// 如果有计划的话
				List<ScheduleBean> scheduleList = scheduleDb.queryByDaysLeft(String.valueOf(Math.abs(dayOffsets[i])));
				if(scheduleList != null && !scheduleList.isEmpty()) {
					for(ScheduleBean sl : scheduleList) {
						ScheduleItemBean temp = new ScheduleItemBean();
						temp.setScheduleBean(sl);
						ScheduleRow rowItem = new ScheduleRow(ScheduleRow.TYPE_ITEM, temp);
						rows.add(rowItem);
					}
					// The header is only told its child count when at least one schedule exists.
					// Otherwise childCount keeps whatever the bean starts with.
					scheduleDateBean.setChildCount(scheduleList.size());
				}
			}
		}
		
		adapter = new ScheduleListAdapter(ScheduleListActivity.this, rows);
		listView.setAdapter(adapter);
		
		
	}

	/**
	 * One list entry: type says whether the row is a date header or a schedule item, and bean
	 * carries the matching data.
	 */
	public static class ScheduleRow {
		public static final int TYPE_ITEM = 0;
		public static final int TYPE_DATE = 1;
		
		public final int type;
		public final ScheduleItemBean bean;

		public ScheduleRow(int type, ScheduleItemBean bean) {
			this.type = type;
			this.bean = bean;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
			
		case R.id.ivAdd:
			openAddSchedule();
			break;
			
		default:
			break;
		}
	}
	
	private void openAddSchedule() {
		Intent intent = new Intent(ScheduleListActivity.this, AddScheduleActivity.class);
		// The request code 20 is not checked in onActivityResult; results are told apart by
		// resultCode alone.
		startActivityForResult(intent, 20);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 500 carries a new schedule under "scheduleInsert". It is inserted after the last
		// existing child of every header whose daysLeft matches.
		if (resultCode == 500) {
			final ScheduleBean bean = (ScheduleBean) data.getExtras().get("scheduleInsert");
			for(int i =0 ; i < rows.size(); i++) {
				// 插入一个条目
				if(rows != null && rows.get(i) != null && rows.get(i).bean != null ) {
					ScheduleDateBean dateBean = rows.get(i).bean.getDateBean();
					// The null check skips rows without a date bean, so only headers are compared
					// with the new schedule's daysLeft.
					if(dateBean != null && dateBean.getDaysLeft().equals(bean.getDaysLeft())) {
						// 找到了,那么插入该
						ScheduleItemBean temp = new ScheduleItemBean();
						temp.setScheduleBean(bean);
						ScheduleRow rowItem = new ScheduleRow(ScheduleRow.TYPE_ITEM, temp);
						// The insert position is the header index plus its child count plus one.
						// For example, a header at index 4 with 2 children has items at 5 and 6,
						// so the new row goes to 7.
						rows.add(i + rows.get(i).bean.getDateBean().getChildCount() + 1, rowItem);
						// 增加它的个数
						dateBean.setChildCount(dateBean.getChildCount() + 1);
						adapter.notifyDataSetChanged();
					}
				}
				
			}
			
			
		} else if(resultCode == 120) { // 置完结
			// Result 120 carries the primaryId of a schedule to mark as finished.
			String scheduleId = data.getExtras().getString("scheduleId");
			if(!TextUtils.isEmpty(scheduleId)) {
				for (int i = 0; i < rows.size(); i++) {
					if (rows != null && rows.get(i) != null
							&& rows.get(i).bean != null) {
						ScheduleBean scheduleBean = rows.get(i).bean.getScheduleBean();
						// Header rows are skipped because they have no schedule bean. Matching
						// uses the schedule's primaryId.
						if(scheduleBean != null && scheduleBean.getPrimaryId().equals(scheduleId)) {
							// 置完结
							scheduleBean.setIsFinish("1");
							// 更新条目
							final ScheduleItemBean temp = new ScheduleItemBean();
							temp.setScheduleBean(scheduleBean);
							ScheduleRow rowItem = new ScheduleRow(ScheduleRow.TYPE_ITEM, temp);
							// The row at the same index is replaced by a new ScheduleRow wrapping
							// the same, now finished, bean. Position and the header's childCount
							// stay valid.
							rows.remove(i);
							rows.add(i, rowItem);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	};
	
	

}
