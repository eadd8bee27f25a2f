/*
 * Shows one guest and their table, and lets the user edit, move, delete or dial that guest;
 * changes go back to the opening screen as result codes and extras. Intent extras supply the
 * guest, its list position and optionally the table. singleTable picks the result codes: 38, 91
 * and 102, or GuestListActivity's update, change-table and delete codes. Editing runs
 * GuestAddActivity and reloads name and phone from its result. Deleting writes to GuestDao here,
 * while a move only reports both tables back for the caller to apply. Back, by button or key,
 * returns the current guest so edits reach the list.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.bwedqq.prepare.ui.bean.GuestDetailBean;
import com.peltebex.bwedqq.prepare.ui.bean.GuestTableBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.local.db.dao.GuestDao;
import com.peltebex.wedqq.special.dialog.DialogHelper;
import com.peltebex.wedqq.special.view.wheelview.WheelTableDialog;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.util.List;

/**
 * Title: GuestDetailActivity
 * Summary: 宾客详情页
 */

public class GuestDetailActivity extends BaseActivity {

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_planning_guest_detail);
	}
	
	private TextView nameText;
	private TextView phoneText;
	private TextView tableNameText;
	private ImageView editButton;
	private ImageView changeTableButton;
	private ImageView deleteButton;
	private ImageView phoneButton;
	
	private GuestDetailBean guest;
	private GuestTableBean table;
	
	private GuestDao guestManager;
	
	/**
	 * singleTable selects which result codes are sent; position is echoed back unchanged so the
	 * caller can locate the guest's row.
	 */
	private boolean singleTable;
	private int position;//点击的宾客位于列表的索引
	
	/**
	 * Used as a result code, not a request code: GuestAddActivity returns it after an edit, and
	 * onActivityResult here checks it.
	 */
	public static final int REQUEST_EDIT_GUEST = 31;
	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		editButton = (ImageView) findViewById(R.id.ivEdit);
		changeTableButton = (ImageView) findViewById(R.id.ivChangeTable);
		deleteButton = (ImageView) findViewById(R.id.ivDel);
		phoneButton = (ImageView) findViewById(R.id.ivPhone);
		nameText = (TextView) findViewById(R.id.tvGuestName);
		phoneText = (TextView) findViewById(R.id.tvGuestPhone);
		tableNameText = (TextView) findViewById(R.id.tvTableName);
		editButton.setOnClickListener(this);
		changeTableButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		guestManager = GuestDao.getInstance(this);
		singleTable = getIntent().getBooleanExtra("singleTable", false);
		table = (GuestTableBean) getIntent().getSerializableExtra("GuestTableBean");
		// The GuestDetailBean extra is required, because guest is dereferenced just below. When no
		// GuestTableBean extra is passed, the table is loaded by the guest's table id.
		guest = (GuestDetailBean) getIntent().getSerializableExtra("GuestDetailBean");
		position = getIntent().getIntExtra("position", 0);
		if(table == null){
			table = guestManager.getTable(guest.getId_table());
		}
		nameText.setText(guest.getGuestName());
		phoneText.setText(guest.getGuestPhone());
		tableNameText.setText(table.getTableName());
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back:
			finishWithResult();
			break;
		case R.id.ivEdit:
			openEditGuest();
			break;
		case R.id.ivChangeTable:
			showChangeTableDialog();
			break;
		case R.id.ivDel:
			confirmDelete();
			break;
		case R.id.ivPhone:
			// ACTION_DIAL opens the dialer with the number filled in; the call itself is left to
			// the user.
			Uri callUri=Uri.parse("tel:"+guest.getGuestPhone());
			Intent intent = new Intent(Intent.ACTION_DIAL,callUri);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 修改宾客的名称与手机号码
	 */
	private void openEditGuest(){
		Intent intent = new Intent(this,GuestAddActivity.class);
		intent.putExtra("guestDetail", guest);
		// Request code 30 is not checked later; onActivityResult filters on resultCode only.
		startActivityForResult(intent, 30);
	}
	
	/**
	 * 转移到其他桌的座位
	 */
	private void showChangeTableDialog(){
		List<GuestTableBean> guestTables = guestManager.getTables();
		WheelTableDialog dialog = new WheelTableDialog(this, guestTables, new WheelTableDialog.OnTableSelectedListener() {
			@Override
			public void refreshUi(GuestTableBean selectTable) {
				// Picking the guest's current table does nothing. Otherwise the origin table,
				// chosen table, guest and position are returned, and the database is left
				// unchanged here because GuestListActivity performs the move.
				if(!selectTable.getId_table().equals(table.getId_table())){
					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.putExtra("guestTable", table);
					intent.putExtra("guestSelectTable", selectTable);
					intent.putExtra("guestDetail", guest);
					if(singleTable){
						setResult(91, intent);
					}else{
						setResult(GuestListActivity.RESULT_CHANGE_TABLE, intent);
					}
					finish();
				}
			}
		});
		
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		dialog.show();
	}
	
	/**
	 * 删除宾客
	 */
	private void confirmDelete(){
		DialogHelper.getBuilder(this)
		.title(R.string.prompt)
		.content(R.string.sure_del_guest)
		.positiveText(R.string.dialog_confirm)
		.negativeText(R.string.dialog_cancel)
		.callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				// The deletion is committed to GuestDao before returning, so the caller only needs
				// position to drop the row and adjust counts.
				dialog.dismiss();
				guestManager.delGuest(guest);
				Intent intent = new Intent();
				intent.putExtra("position", position);
				if(singleTable){
					GuestDetailActivity.this.setResult(102, intent);
				}else{
					GuestDetailActivity.this.setResult(GuestListActivity.RESULT_DELETE_GUEST, intent);
				}
				GuestDetailActivity.this.finish();
			}
		})
		.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only edit results are handled. The returned bean replaces guest so later back, move or
		// delete actions use the new name and phone.
		if(resultCode == REQUEST_EDIT_GUEST){
			guest = (GuestDetailBean) data.getExtras().getSerializable("guestDetail");
			nameText.setText(guest.getGuestName());
			phoneText.setText(guest.getGuestPhone());
		}
	}
	
	/**
	 * Always returns the current guest and position, so an edit made here replaces the row in the
	 * caller's list.
	 */
	private void finishWithResult(){
		Intent intent = new Intent();
		intent.putExtra("guestDetail", guest);
		intent.putExtra("position", position);
		if(singleTable){
			setResult(38, intent);
		}else{
			setResult(GuestListActivity.RESULT_UPDATE_GUEST, intent);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press (repeat count 0) is taken over, and only when a guest is
		// loaded; otherwise default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (guest != null) {
				//返回时把宾客信息带回上一页
				result = true;
				finishWithResult();
			}
		}
		if (!result) {
			return super.onKeyDown(keyCode, event);
		} else {
			return result;
		}
	}
	
}
