/*
 * Adds a guest to a table, or edits an existing guest's name and phone, storing the change through
 * GuestDao and returning the result to the caller. A guestDetail extra switches the screen into
 * edit mode and pre-fills both fields. Without that extra, the tableId extra names the table the
 * new guest joins. The result code tells the caller which case happened: 600 with detailBean after
 * an add, or GuestDetailActivity.REQUEST_EDIT_GUEST with guestDetail after an edit.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.bwedqq.prepare.ui.bean.GuestDetailBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.local.db.dao.GuestDao;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * Title: GuestAddActivity
 * Summary: 添加宾客/编辑宾客基本信息
 */

public class GuestAddActivity extends BaseActivity {

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_planning_guest_add);
	}
	
	private EditText nameEdit;
	private EditText phoneEdit;
	
	private GuestDao guestManager;
	
	/**
	 * editingGuest is non-null only in edit mode; tableId is used only when adding.
	 */
	private GuestDetailBean editingGuest;
	private String tableId;
	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.etName);
		phoneEdit = (EditText) findViewById(R.id.etPhone);
	}
	
	@Override
	public void initData() {
		guestManager = GuestDao.getInstance(this);
		tableId = getIntent().getStringExtra("tableId");
		editingGuest = (GuestDetailBean) getIntent().getSerializableExtra("guestDetail");
		if(editingGuest != null){
			nameEdit.setText(editingGuest.getGuestName());
			phoneEdit.setText(editingGuest.getGuestPhone());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			saveGuest();
			break;
		default:
			break;
		}
		
	}
	
	private void saveGuest(){
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// Both fields must be non-empty; on failure a toast is shown and the screen stays open. No
		// phone format check is made here.
		if(TextUtils.isEmpty(name)){
			ToastUtil.show(this, getString(R.string.input_guest_name));
		}else if(TextUtils.isEmpty(phone)){
			ToastUtil.show(this, getString(R.string.input_guest_phone));
		}else{
			if(editingGuest == null){
				// The new bean is built with a null first argument, and the bean returned by
				// addGuest, not detailBean, is sent back to the caller.
				GuestDetailBean detailBean = new GuestDetailBean(null, name, phone, tableId);
				GuestDetailBean afterAddBean = guestManager.addGuest(detailBean);
				Intent intent = new Intent();
				intent.putExtra("detailBean", afterAddBean);
				setResult(600, intent);
				finish();
			}else{
				// The edited bean is persisted and returned under the same guestDetail key it
				// arrived with, which GuestDetailActivity reads in onActivityResult.
				editingGuest.setGuestName(name);
				editingGuest.setGuestPhone(phone);
				guestManager.updateGuest(editingGuest);
				Intent intent = new Intent();
				intent.putExtra("guestDetail", editingGuest);
				setResult(GuestDetailActivity.REQUEST_EDIT_GUEST, intent);
				finish();
			}
		}
	}
	
	
	
}
