/*
 * Shows all guest tables in a grid loaded from the DAO. Tapping a table opens
 * GuestSingleListActivity. A long press toggles the adapter's edit mode, in which taps are ignored
 * and the add button turns into a confirm button that leaves edit mode. The handler passed to the
 * adapter removes a table when it receives message 200 carrying that table's id. `tables` and
 * `tableIndexes` are parallel lists, kept aligned on add and remove, and the last index decides
 * the next new table's index. Replies from the single-table screen update guest counts and names,
 * or delete a table.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.peltebex.bwedqq.prepare.ui.adapter.GuestTableAdapter;
import com.peltebex.bwedqq.prepare.ui.bean.GuestTableBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.local.db.dao.GuestDao;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuestTableActivity extends BaseActivity {
	
	private ImageView addButton;
	private ImageView listButton;
	private GridView gridView;
	private List<GuestTableBean> tables;
	private GuestDao guestDao;
	/**
	 * Entry i holds the table index of tables[i]. Both lists must change together.
	 */
	private List<String> tableIndexes;
	private GuestTableAdapter tableAdapter;
	private Handler handler;
	
	public static final int RESULT_TABLE_CHANGED = 200;
	/**
	 * 300 and 400 match the result codes that GuestSingleListActivity sets.
	 */
	public static final int RESULT_TABLE_RENAMED = 300;
	public static final int RESULT_TABLE_DELETED = 400;
	
	//长按时切换编辑模式
	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The adapter's flag is flipped directly. notifyDataSetChanged redraws the cells for
			// the new mode.
			tableAdapter.editMode = !tableAdapter.editMode;
			tableAdapter.notifyDataSetChanged();
			if(tableAdapter.editMode){
				addButton.setImageResource(R.drawable.btn_checked_selector);
			}else{
				addButton.setImageResource(R.drawable.btn_add_white_selector);
			}
			return true;
		}
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (!tableAdapter.editMode) {
				GuestTableBean guestTableBean = tables.get(position);
				Intent intent = new Intent(GuestTableActivity.this, GuestSingleListActivity.class);
				intent.putExtra("tableBean", guestTableBean);
				// The position comes back with result 300 so the reply can find which table to
				// rename.
				intent.putExtra("position", position);
				startActivityForResult(intent, 5);
			}
		}
	};

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_planning_guest_name);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.imgAdd);
		listButton = (ImageView) findViewById(R.id.ivList);
		gridView = (GridView) findViewById(R.id.gvTables);
		gridView.setSelector(new ColorDrawable(0));
		addButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		
		gridView.setOnItemLongClickListener(longClickListener);
		gridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void initData() {
		tableIndexes = new ArrayList<String>();
		guestDao = GuestDao.getInstance(this);
		tables = guestDao.getTables();
		for (GuestTableBean table : tables) {
			tableIndexes.add(table.getTableIndex());
		}
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Only message 200 is handled, and an empty id is ignored.
				switch (msg.what) {
				case 200:
					String tableId = (String) msg.obj;
					if (!TextUtils.isEmpty(tableId)) {
						removeTable(tableId);
					}
					break;
				}
			}
			
		};
		tableAdapter = new GuestTableAdapter(this, tables, handler);
		gridView.setAdapter(tableAdapter);

	}

	private void removeTable(String tableId) {
		GuestTableBean tableBean = null;
		for (int i = 0; i < tables.size(); i++) {
			if (tables.get(i).getId_table().equals(tableId)) {
				tableBean = tables.get(i);
				// Removing index i here keeps tableIndexes aligned with tables.
				tableIndexes.remove(i);
				break;
			}
		}
		if (tableBean != null) {
			tables.remove(tableBean);
			// Removing the last table ends edit mode, since nothing is left to edit.
			if (tables.size() == 0) {
				tableAdapter.editMode = false;
				addButton.setImageResource(R.drawable.btn_add_white_selector);
			}
			tableAdapter.notifyDataSetChanged();
			// The database row is deleted after the in-memory list and grid are updated.
			guestDao.delTable(tableId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.imgAdd:
			if (!tableAdapter.editMode) {
				// The new index is one more than the last entry, e.g. a last entry of "7" gives 8.
				int tableIndex = nextTableIndex();
				tables.add(guestDao.addTable(tableIndex, getString(R.string.guest_table)));
				tableAdapter.notifyDataSetChanged();
				tableIndexes.add(String.valueOf(tableIndex));
				// Posted so the scroll runs after the grid has laid out the new item.
				gridView.post(new Runnable() {
					@Override
					public void run() {
						gridView.smoothScrollToPosition(tables.size());
					}
				});
			} else {
				tableAdapter.editMode = false;
				tableAdapter.notifyDataSetChanged();
				addButton.setImageResource(R.drawable.btn_add_white_selector);
			}
			break;
		case R.id.ivList:
			openGuestList();
			break;
		}
	}

	private int nextTableIndex() {
		if (tableIndexes != null && !tableIndexes.isEmpty()) {
			// Uses the last entry, not the largest. With indexes 1, 2, 3, deleting table 3 makes
			// the next index 3 again.
			return Integer.parseInt(tableIndexes.get(tableIndexes.size() - 1)) + 1;
		} else {
			return 1;
		}
	}

	/**
	 * 跳转到列表界面
	 */
	private void openGuestList() {
		Intent intent = new Intent(this, GuestListActivity.class);
		startActivityForResult(intent, 87);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_TABLE_RENAMED) {
			//取得修改后的同学人数ArrayList，判断tables中各个table的人数是否改变
			ArrayList<String> tableGuests = data.getExtras().getStringArrayList("tableGuests");
			// Entry i of tableGuests lines up with tables[i] because both come from getTables in
			// the same order. Only counts that differ are set.
			for (int i = 0; i < tables.size(); i++) {
				if (!tables.get(i).getGuestNum().equals(tableGuests.get(i))) {
					GuestTableBean tableTmp = tables.get(i);
					tableTmp.setGuestNum(tableGuests.get(i));
					tables.remove(i);
					tables.add(i, tableTmp);
				}
			}
			// The position is the one sent by itemClickListener. A non-empty name replaces that
			// table's name.
			int position = data.getExtras().getInt("position", 0);
			String guestName = data.getExtras().getString("guestName");
			if (!TextUtils.isEmpty(guestName)) {
				GuestTableBean tableTmp = tables.get(position);
				tableTmp.setTableName(guestName);
				tables.remove(position);
				tables.add(position, tableTmp);
			}
			tableAdapter.notifyDataSetChanged();
		}
		if (resultCode == RESULT_TABLE_DELETED) {
			String tableId = data.getExtras().getString("tableId");
			removeTable(tableId);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& tableAdapter.editMode) {
			tableAdapter.editMode = !tableAdapter.editMode;
			tableAdapter.notifyDataSetChanged();
			if (!tableAdapter.editMode) {
				addButton.setImageResource(R.drawable.btn_add_white_selector);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending removal messages so none is handled after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

}
