/*
 * Lists the user's wedding threads page by page. The base list class calls pullDownRefresh with a
 * page number, and loadPage sends a request tagged "mywedding". onRequestResult then hands the
 * parsed MyWeddingBean to appendWeddings, which fills the adapter's list and sets whether more
 * pages exist. Editors opened from a row or from the add button can return RESULT_REFRESH to
 * trigger a reload, and this screen returns the same code to its caller when left by either back
 * path.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.peltebex.ewedqq.settings.ui.adapter.WeddingListAdapter;
import com.peltebex.ewedqq.settings.ui.bean.MyWeddingBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsMyWeddingActivity extends BaseListActivity {
	private WeddingListAdapter adapter;
	/**
	 * The adapter is built over this list in initViews, and appendWeddings changes it in place, so
	 * onItemClick positions index straight into it.
	 */
	private List<MyWeddingBean.Variable.ForumThreadlist> weddings = new ArrayList<>();
	public static final int RESULT_REFRESH = 200;

	@Override
	public void initData() {
	}

	@Override
	public void pullDownRefresh(int groupCount) {
		loadPage(groupCount);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MySettingWeddingEditorDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("weddingeditdatas", weddings.get(position));
		intent.putExtras(bundle);
		startActivityForResult(intent,1);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_mywedding);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.llAdd).setOnClickListener(this);
		adapter = new WeddingListAdapter(this, weddings);
		listView.setAdapter(adapter);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the result code is checked. Both launches use request code 1, so any child that
		// returns 200 triggers refresh().
		switch (resultCode) {
		case RESULT_REFRESH:
			refresh();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_REFRESH);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	private void loadPage(int groupCount) {
		// The page number is appended to the query string, so groupCount 2 ends the URL with
		// page=2. MyWeddingBean is the type the reply is read into, and this activity receives the
		// callback.
		RequestManager.getInstance(SettingsMyWeddingActivity.this).requestData("mywedding", null, ConfigData.groupUrl +
				"?module=mythread&version=3&type=forum&page="+String.valueOf(groupCount), true, MyWeddingBean.class,
                SettingsMyWeddingActivity.this);
	}

	@Override
	public void onRequestResult(String tag, int resultCode, String msg,
			Object data) {
		super.onRequestResult(tag, resultCode, msg, data);
		if (data == null) return;
		if (tag.equals("mywedding")) {
			appendWeddings((MyWeddingBean) data);
		}
	}
	@Override
	public void onLoginRequired() {
		super.onLoginRequired();
		Toast.makeText(this, "需要登录才能查看我的婚礼!", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 添加婚礼数据
	 * 
	 * @param weddingData
	 *            婚礼实体数据
	 */
	private void appendWeddings(MyWeddingBean weddingData) {
		// page is inherited from the base list. Page 1 means a fresh load, so the old rows are
		// dropped before the new ones are appended.
		if (page == 1) {
			weddings.clear();
		}
		
		// A full page suggests there may be another. With pageSize 10, a reply of 10 threads sets
		// hasMore to true, while 7 threads or a null list set it to false.
		if(weddingData.Variables.forum_threadlist!=null && weddingData.Variables.forum_threadlist.size()>=pageSize){
			setHasMore(true);
		}else{
			setHasMore(false);
		}
		if (weddingData.Variables.forum_threadlist != null
				&& weddingData.Variables.forum_threadlist.size() > 0) {
			weddings.addAll(weddingData.Variables.forum_threadlist);
		}
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAdd:
			Intent intent=new Intent(this,MySettingWeddingEditorActivity.class);
			startActivityForResult(intent,1);
			break;
		case R.id.top_bar_back:
			setResult(RESULT_REFRESH);
			this.finish();
			break;
		}
	}

}
