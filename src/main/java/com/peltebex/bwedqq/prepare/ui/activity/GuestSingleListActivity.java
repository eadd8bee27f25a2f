/*
 * Shows the guests at one table, which arrives as a serialized table bean, and lets the user add
 * guests by hand or from the phone's contacts, rename or delete the table, and open a guest's
 * detail screen. initData loads the guests from the DAO into `guests`, the same list the adapter
 * displays. Each result from a child screen edits that list in place and refreshes the adapter.
 * Add, delete and contact-pick results also write the table's new guest count through the DAO.
 * Deleting is left to the previous screen, which gets the table id with result 400. Leaving with
 * the back button or key returns result 300 with fresh counts for every table.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.bwedqq.prepare.ui.adapter.GuestDetailAdapter;
import com.peltebex.bwedqq.prepare.ui.bean.GuestDetailBean;
import com.peltebex.bwedqq.prepare.ui.bean.GuestTableBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.local.db.dao.GuestDao;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.dialog.DialogHelper;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuestSingleListActivity extends BaseActivity {

	private TextView titleView;
	private ListView guestListView;
	private GuestDao guestDao;
	private String tableId;
	private String tableName;
	private List<GuestDetailBean> guests;
	private GuestDetailAdapter guestAdapter;
	private GuestTableBean tableBean;

	/**
	 * Contact-pick replies are matched by this request code, while guest replies are matched by
	 * result code.
	 */
	public static final int REQUEST_PICK_CONTACT = 12;
	/**
	 * Index of this table in the caller's grid, read from the "position" extra (default 0) and
	 * sent back unchanged by returnToTables so the caller can find the table to rename.
	 */
	private int position;
	
	/**
	 * onActivityResult branches on these result codes alone, whatever the request code, so any
	 * child screen that replies with one of these values takes that branch.
	 */
	public static final int RESULT_ADD_GUEST = 600;
	public static final int RESULT_DELETE_GUEST = 102;
	public static final int RESULT_EDIT_GUEST = 38;
	public static final int RESULT_MOVE_GUEST = 91;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			openGuestDetail(position);
		}
	};

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_planning_guest_single_list);
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.top_bar_center_title);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ivAdd).setOnClickListener(this);
		findViewById(R.id.ivDel).setOnClickListener(this);
		findViewById(R.id.ivEdit).setOnClickListener(this);
		findViewById(R.id.ivConnect).setOnClickListener(this);
		guestListView = (ListView) findViewById(R.id.lvGuests);
		guestListView.setSelector(new ColorDrawable(0));
		guestListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void initData() {
		guestDao = GuestDao.getInstance(this);
		guests = new ArrayList<GuestDetailBean>();
		position = getIntent().getIntExtra("position", 0);
		// 获取跳转的所有参数
		tableBean = (GuestTableBean) getIntent().getSerializableExtra("tableBean");
		// Without a table bean the list stays empty, no adapter is attached and tableId stays
		// null.
		if (tableBean != null) {

			tableName = tableBean.getTableName();
			titleView.setText(tableName);
			tableId = tableBean.getId_table();
			// The adapter below is built on this same list instance, so later in-place edits to
			// `guests` appear after notifyDataSetChanged.
			guests = guestDao.getGuests(tableId);

			guestAdapter = new GuestDetailAdapter(this, guests);
			guestListView.setAdapter(guestAdapter);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			returnToTables();
			break;
		case R.id.ivAdd:
			Intent addGuest = new Intent(this, GuestAddActivity.class);
			addGuest.putExtra("tableId", tableId);
			// The add screen's reply is recognised by RESULT_ADD_GUEST, not by request code 11.
			startActivityForResult(addGuest, 11);
			break;
		case R.id.ivEdit:
			showRenameDialog();
			break;
		case R.id.ivDel:
			showDeleteDialog();
			break;
		case R.id.ivConnect:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
			break;
		}
	}

	private void showDeleteDialog() {
		DialogHelper.newBuilder(this)
				.title(R.string.prompt)
				.content(R.string.sure_del_table)
				.positiveText(R.string.dialog_confirm)
				.negativeText(R.string.dialog_cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
						// 交由上一个界面删除该桌
						Intent data = new Intent();
						data.putExtra("tableId", tableId);
						// 400 equals GuestTableActivity.RESULT_TABLE_DELETED, which removes the
						// table with this id from its grid and from the database.
						setResult(400, data);
						finish();
					}
				}).show();
	}

	private void showRenameDialog() {
		MaterialDialog.Builder builder = DialogHelper.newBuilder(this)
				.title(R.string.prompt).widgetColorRes(R.color.theme_pink_ff5a5f)
				.positiveText(R.string.dialog_confirm).negativeText(R.string.dialog_cancel)
				.content(R.string.input_table_name).inputType(InputType.TYPE_CLASS_TEXT)
				.inputRangeRes(0, 30, R.color.theme_pink_ff5a5f);
		
		// The input is prefilled with the current name and limited to 30 characters. Empty input
		// only shows a toast. Otherwise the new name goes to the bean, the database and the title.
		MaterialDialog renameDialog = builder.input(getResources().getString(R.string.input_table_name),
				tableBean.getTableName(), new MaterialDialog.InputCallback() {
					@Override
					public void onInput(MaterialDialog dialog, CharSequence input) {
						if (TextUtils.isEmpty(input)) {
							ToastUtil.show(GuestSingleListActivity.this,
									R.string.input_table_name);
						} else {
							dialog.dismiss();
							tableName = input.toString();
							tableBean.setTableName(tableName);
							guestDao.updateTable(tableBean);
							titleView.setText(tableName);
						}
					}
				}).show();
		// The input field is restyled only after show(), once the dialog exists.
		EditText contentView = renameDialog.getInputEditText();
		contentView.setBackgroundResource(R.drawable.et_input_back);
		contentView.setTextColor(getResources().getColor(R.color.four84848));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Appends the returned guest and sets the count to the new list size, e.g. 5 guests become
		// 6, then saves the table.
		if (resultCode == RESULT_ADD_GUEST) {
			GuestDetailBean guestBean = (GuestDetailBean) data.getExtras().getSerializable("detailBean");
			guests.add(guestBean);
			guestAdapter.notifyDataSetChanged();
			tableBean.setGuestNum(String.valueOf(guests.size()));
			guestDao.updateTable(tableBean);
		}
		//删除某些客人之后
		if (resultCode == RESULT_DELETE_GUEST) {
			// This is the index that openGuestDetail sent to the detail screen, so it addresses
			// `guests` directly.
			int position = data.getExtras().getInt("position");
			guests.remove(position);
			guestAdapter.notifyDataSetChanged();
			// 更新数据库中该table的宾客人数
			tableBean.setGuestNum(String.valueOf(guests.size()));
			guestDao.updateTable(tableBean);
		}
		// 编辑某个客人详细资料之后
		if (resultCode == RESULT_EDIT_GUEST) {
			int position = data.getExtras().getInt("position");
			GuestDetailBean bean = (GuestDetailBean) data.getExtras()
					.getSerializable("guestDetail");
			// Remove then add at the same index replaces the guest without changing the list
			// order.
			guests.remove(position);
			guests.add(position, bean);
			guestAdapter.notifyDataSetChanged();
		}
		// 移动成功时，需移动两个表的数据
		if (resultCode == RESULT_MOVE_GUEST) {
			int position = data.getExtras().getInt("position");
			GuestTableBean tableOrigin = (GuestTableBean) data.getExtras()
					.getSerializable("guestTable");
			GuestTableBean tableSelect = (GuestTableBean) data.getExtras()
					.getSerializable("guestSelectTable");
			GuestDetailBean guestBean = (GuestDetailBean) data.getExtras()
					.getSerializable("guestDetail");
			guests.remove(position);
			guestAdapter.notifyDataSetChanged();

			// 更新原table的宾客人数
			tableOrigin.setGuestNum(String.valueOf(Integer.parseInt(tableOrigin.getGuestNum()) - 1));
			// 更新数据库中宾客的资料
			guestDao.delGuest(guestBean);
			guestDao.updateTable(tableOrigin);
			// tableOrigin is a separately deserialized object, so this table's own bean is synced
			// to the origin's new count.
			tableBean.setGuestNum(tableOrigin.getGuestNum());

			// 更新目标table的宾客人数
			tableSelect.setGuestNum(String.valueOf(Integer.parseInt(tableSelect.getGuestNum()) + 1));
			guestBean.setId_table(tableSelect.getId_table());
			guestDao.addGuest(guestBean);
			guestDao.updateTable(tableSelect);
		}
		// Matched by request code. The data check skips the branch when the picker returns no
		// selection.
		if (requestCode == REQUEST_PICK_CONTACT && data != null) {
			Uri contactUri = data.getData();
			ContentResolver cr = getContentResolver();
			String name = "";
			String phoneNumber = "";
			// Reads the chosen contact's display name and _ID from the first row.
			Cursor cursor = cr.query(contactUri, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				name = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String id = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// Looks up phone rows by contact id. Only the first number is used.
				Cursor pCur = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ "=" + id, null, null);
				if (pCur != null) {
					// 联系人可能没有电话号码
					if (pCur.moveToFirst()) {
						phoneNumber = pCur.getString(pCur
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					pCur.close();
				}
				cursor.close();
			}
			// 目前只允许录入姓名和信息，因而该联系人需要姓名和电话
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneNumber)) {
				// 将联系人作为宾客存入数据库
				GuestDetailBean guestBean = new GuestDetailBean(null, name, phoneNumber, tableId);
				// The bean returned by addGuest is what goes into the list.
				guestBean = guestDao.addGuest(guestBean);
				guests.add(guestBean);
				guestAdapter.notifyDataSetChanged();
				// 更新数据库中该table的宾客人数
				tableBean.setGuestNum(String.valueOf(guests.size()));
				guestDao.updateTable(tableBean);
			}
		}

	}

	/**
	 * 打开客人的详细资料
	 */
	private void openGuestDetail(int position) {
		// Sends the table, the guest and its list index. The index comes back in the delete, edit
		// and move replies.
		Intent intent = new Intent(this, GuestDetailActivity.class);
		// 传递GuestTableBean和里面的GuestDetailBean
		intent.putExtra("GuestTableBean", tableBean);
		intent.putExtra("GuestDetailBean", guests.get(position));
		intent.putExtra("position", position);
		intent.putExtra("singleTable", true);
		startActivityForResult(intent, 33);
	}

	/**
	 * 返回列表界面
	 */
	private void returnToTables() {
		// 传人一个String数组，长度与tablesname一致，表示各同学人数
		ArrayList<String> tableGuests = new ArrayList<String>();
		// Counts are recomputed from the database in getTables order. GuestTableActivity compares
		// entry i with its own table i, so both lists must share that order.
		List<GuestTableBean> tables = guestDao.getTables();
		for (int i = 0; i < tables.size(); i++) {
			tableGuests.add(String.valueOf(guestDao.getGuests(tables.get(i).getId_table()).size()));
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("tableGuests", tableGuests);
		intent.putExtra("position", position);
		// 将该表的名称传回表设置界面
		intent.putExtra("guestName", tableBean.getTableName());
		// 300 equals GuestTableActivity.RESULT_TABLE_RENAMED, which applies these counts and the
		// table name.
		setResult(300, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, not a repeat, goes through returnToTables so the caller gets
		// counts and the name instead of a bare finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& guests != null) {
			returnToTables();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
