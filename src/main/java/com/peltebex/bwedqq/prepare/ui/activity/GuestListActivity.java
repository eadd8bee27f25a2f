/*
 * Lists every table with its guests in one sectioned list. It keeps that list, and the stored
 * guest counts, in step with changes reported back by GuestDetailActivity. initData flattens
 * GuestDao data into items: a table header row followed by that table's guest rows, so a row's
 * index is the position GuestDetailActivity echoes back. onActivityResult edits items in place for
 * delete, update and change-table results, then notifies the adapter. Leaving the screen returns
 * per-table guest counts recomputed from the database.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.peltebex.bwedqq.prepare.ui.adapter.GuestListAdapter;
import com.peltebex.bwedqq.prepare.ui.bean.GuestDetailBean;
import com.peltebex.bwedqq.prepare.ui.bean.GuestItemBean;
import com.peltebex.bwedqq.prepare.ui.bean.GuestTableBean;
import com.peltebex.bwedqq.prepare.ui.bean.TableInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.local.db.dao.GuestDao;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: GuestListActivity
 * Summary: 所有宾客
 */

public class GuestListActivity extends BaseActivity {
	
	/**
	 * Result codes GuestDetailActivity sends when not in singleTable mode; each selects a branch
	 * in onActivityResult.
	 */
	public static final int RESULT_UPDATE_GUEST = 87;
	public static final int RESULT_CHANGE_TABLE = 41;
	public static final int RESULT_DELETE_GUEST = 70;
	
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_planning_guest_list);
	}

	
	private PinnedSectionListView listView;
	
	private GuestListAdapter adapter;
	/**
	 * Flat row list shared with the adapter. Each header's guest count must equal the number of
	 * guest rows directly after it, because the change-table insertion index is computed from that
	 * count.
	 */
	private List<GuestListItem> items = new ArrayList<GuestListActivity.GuestListItem>();
	
	private GuestDao guestManager;
	
	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		listView = (PinnedSectionListView) findViewById(R.id.listview);
		listView.setShadowVisible(false);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	public void initData() {
		guestManager = GuestDao.getInstance(this);
		List<GuestTableBean> tables = guestManager.getTables();
		for(int i = 0; i < tables.size(); i++){
			// Two-digit, 1-based table ordinal: index 0 gives "01", and index 11 gives "12".
			String posti = String.format("%02d",i + 1);
			GuestTableBean table = tables.get(i);
			// Null tables are skipped but still consume an index, so ordinals can have gaps.
			if(table != null){
				String tableId = table.getId_table();
				String tableName = table.getTableName();
				String tableGuestNum = table.getGuestNum();
				GuestItemBean itemBean = new GuestItemBean();
				TableInfoBean tableInfoBean = new TableInfoBean(tableId, posti, tableName,tableGuestNum);
				itemBean.setTableInfo(tableInfoBean);
				GuestListItem item = new GuestListItem(GuestListItem.TYPE_TABLE, itemBean);
				items.add(item);
				List<GuestDetailBean> guests = guestManager.getGuests(table.getId_table());
				for (GuestDetailBean guestDetailBean : guests) {
					GuestItemBean guestBean = new GuestItemBean();
					guestBean.setGuestDetail(guestDetailBean);
					GuestListItem guestListItem = new GuestListItem(GuestListItem.TYPE_GUEST, guestBean);
					items.add(guestListItem);
				}
			}
		}
		adapter = new GuestListAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finishWithTableCounts();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The guest is already deleted from the database by the detail screen. Here the table's
		// count, stored as a string, is decremented (for example "3" becomes "2") and persisted.
		if(resultCode == RESULT_DELETE_GUEST){
			int position = data.getExtras().getInt("position");
			GuestListItem item = items.get(position);
			GuestDetailBean guestBean = item.item.getGuestDetail();
			GuestTableBean table = guestManager.getTable(guestBean.getId_table());
			table.setGuestNum(String.valueOf(Integer.parseInt(table.getGuestNum()) - 1));
			guestManager.updateTable(table);
			//更新列表数据
			for (int i = 0; i < items.size(); i++) {
				GuestListItem guestListItem = items.get(i);
				TableInfoBean tableInfo = guestListItem.item.getTableInfo();
				if(tableInfo != null && tableInfo.getTableId().equals(table.getId_table())){
					tableInfo.setGuestNums(table.getGuestNum());
					GuestItemBean itemBean = new GuestItemBean();
					itemBean.setTableInfo(tableInfo);
					GuestListItem newListItem = new GuestListItem(GuestListItem.TYPE_TABLE, itemBean);
					items.remove(i);
					items.add(i, newListItem);
				}
			}
			items.remove(position);
			adapter.notifyDataSetChanged();
		}
		// Replaces the row with a fresh item wrapping the returned bean; table counts are
		// untouched.
		if(resultCode == RESULT_UPDATE_GUEST){
			int position = data.getExtras().getInt("position");
			GuestDetailBean guestDetail = (GuestDetailBean) data.getExtras().getSerializable("guestDetail");
			GuestItemBean guestItemBean = new GuestItemBean();
			guestItemBean.setGuestDetail(guestDetail);
			GuestListItem newlistItem = new GuestListItem(GuestListItem.TYPE_GUEST, guestItemBean);
			items.remove(position);
			items.add(position, newlistItem);
			adapter.notifyDataSetChanged();
		}
		if(resultCode == RESULT_CHANGE_TABLE){
			int position = data.getExtras().getInt("position");
			GuestTableBean originTable = (GuestTableBean) data.getExtras().getSerializable("guestTable");
			GuestTableBean selectedTable = (GuestTableBean) data.getExtras().getSerializable("guestSelectTable");
			GuestDetailBean guestDetail = (GuestDetailBean) data.getExtras().getSerializable("guestDetail");
			// The move is done as a delete plus an add. The origin count goes down and the guest
			// is removed. The guest is then re-added with the chosen table id, the chosen count
			// goes up, and both tables are persisted.
			originTable.setGuestNum(String.valueOf(Integer.parseInt(originTable.getGuestNum()) - 1));
			guestManager.delGuest(guestDetail);
			guestManager.updateTable(originTable);
			selectedTable.setGuestNum(String.valueOf(Integer.parseInt(selectedTable.getGuestNum()) + 1));
			guestDetail.setId_table(selectedTable.getId_table());
			guestManager.addGuest(guestDetail);
			guestManager.updateTable(selectedTable);
			// Removing the row first shifts later indices down by one, so the loop below works on
			// the post-removal positions.
			items.remove(position);
			for (int i = 0; i < items.size(); i++) {
				GuestListItem listItem = items.get(i);
				TableInfoBean tableInfoBean = listItem.item.getTableInfo();
				if(tableInfoBean != null && tableInfoBean.getTableId().equals(selectedTable.getId_table())){
					GuestItemBean guestItemBean = new GuestItemBean();
					guestItemBean.setGuestDetail(guestDetail);
					GuestListItem guestListItem = new GuestListItem(GuestListItem.TYPE_GUEST, guestItemBean);
					// This inserts right after the header's existing guest rows. Example: a header
					// at i = 5 whose count was 2 and is now 3 has guests at 6 and 7, so the new
					// row goes to 5 + 3 = 8.
					items.add(Integer.parseInt(selectedTable.getGuestNum()) + i, guestListItem);
					tableInfoBean.setGuestNums(selectedTable.getGuestNum());
					GuestItemBean tableBean = new GuestItemBean();
					tableBean.setTableInfo(tableInfoBean);
					GuestListItem newTableItem = new GuestListItem(GuestListItem.TYPE_TABLE, tableBean);
					items.remove(i);
					items.add(i, newTableItem);
				}
				// The origin header takes the decremented count; replacing it at the same index
				// keeps other rows in place.
				if(tableInfoBean != null && tableInfoBean.getTableId().equals(originTable.getId_table())){
					tableInfoBean.setGuestNums(originTable.getGuestNum());
					GuestItemBean tableBean = new GuestItemBean();
					tableBean.setTableInfo(tableInfoBean);
					GuestListItem newTableItem = new GuestListItem(GuestListItem.TYPE_TABLE, tableBean);
					items.remove(i);
					items.add(i, newTableItem);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Counts are recomputed by querying each table's guests rather than read from the headers.
	 * There is one string per table, in getTables order, returned under tableGuests with code 300.
	 */
	private void finishWithTableCounts(){
		ArrayList<String> guestNums = new ArrayList<String>();
		List<GuestTableBean> tables = guestManager.getTables();
		for (int i = 0; i < tables.size(); i++) {
			List<GuestDetailBean> guests = guestManager.getGuests(tables.get(i).getId_table());
			guestNums.add(String.valueOf(guests.size()));
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("tableGuests", guestNums);
		setResult(300, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The first back press always returns the table counts through finishWithTableCounts
		// instead of the default back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (items != null) {
				//返回时把每桌的宾客人数带回上一页
				result = true;
				finishWithTableCounts();
			}
		}
		if(!result){
			return super.onKeyDown(keyCode, event);
		}else{
			return result;
		}
	}

	/**
	 * One list row: type tells the adapter header from guest. TYPE_TABLE rows carry tableInfo and
	 * TYPE_GUEST rows carry guestDetail, and onActivityResult treats a row as a header whenever
	 * getTableInfo() is non-null.
	 */
	public static class GuestListItem{
		public static final int TYPE_GUEST = 0;
		public static final int TYPE_TABLE = 1;
		public final int type;
		public final GuestItemBean item;
		public GuestListItem(int type,GuestItemBean item){
			this.type = type;
			this.item = item;
		}
	}
}
