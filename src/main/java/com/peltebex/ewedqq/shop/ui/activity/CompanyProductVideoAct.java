/*
 * Keeps a company's videos in companyInfo.spal and shows them through VideoListAdapter. A row's
 * delete sends a RESULT_VIDEO_DELETE message to deleteHandler, which posts a delete request whose
 * code ends with the video id. The row leaves spal only when that reply succeeds. Adding starts
 * the add screen for a result, and a RESULT_VIDEO_ADDED result appends the returned VideoData.
 * Both paths change companyInfo, which the overridden finish hands back to the caller.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.awedqq.home.ui.shop.bean.VideoData;
import com.peltebex.ewedqq.shop.ui.adapter.VideoListAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;

/**
 * Lists a company's videos; new ones come from CompanyProductVideoAddAct, and every exit returns the
 * updated companyInfo with result 53.
 */
public class CompanyProductVideoAct extends BaseActivity {
	/**
	 * Result code the add screen sets when a video is confirmed; onActivityResult matches on it.
	 */
	public static final int RESULT_VIDEO_ADDED = 51;
	/**
	 * The what value deleteHandler acts on; the message's arg1 is the row position in spal.
	 */
	public static final int RESULT_VIDEO_DELETE = 52;
	/**
	 * Holds spal, the list given to the adapter; deletes and adds change it in place and then
	 * refresh the adapter.
	 */
	private CompanyInfoBean companyInfo;
	private String companyId;
	private ListView listView;
	private VideoListAdapter adapter;
	/**
	 * Set when a delete starts; the reply removes the video by the id that its request carries.
	 */
	private int deletePosition;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team_practice_case);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvSuits);
		findViewById(R.id.btnNew).setOnClickListener(this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void initData() {
		companyId = getIntent().getStringExtra("companyId");
		companyInfo = (CompanyInfoBean) getIntent().getSerializableExtra("companyInfo");
		if (companyInfo != null && companyInfo.spal != null) {
			// With no companyInfo or spal the adapter stays null until a first video is added.
			adapter = new VideoListAdapter(this, companyInfo.spal, deleteHandler);
			listView.setAdapter(adapter);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler deleteHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == RESULT_VIDEO_DELETE) {
				deletePosition = msg.arg1;
				// arg1 indexes spal, so the position must still match the list; for example, arg1
				// of 2 reads the third video's product_id.
				String id = companyInfo.spal.get(deletePosition).product_id;
				// An empty id sends no request, so the row stays.
				if (!TextUtils.isEmpty(id)) {
					deleteProduct(id);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.btnNew:
			startAddVideo();
			break;
		}
	}

	private void deleteProduct(String productId) {
		String url = ConfigData.url + "?app=store&act=comprodel&id=" + productId;
		// The id is appended to the request code, so id 15 gives teaprodel15 and onHttpResult can
		// tell which video a reply is for. No body params are sent, only the URL query.
		RequestManager.getInstance(this).post("teaprodel" + productId, null, url, true, ShopResultBean.class, this);
	}

	private void startAddVideo() {
		Intent intent = new Intent(this, CompanyProductVideoAddAct.class);
		intent.putExtra("companyId", companyId);
		// Request code 20 is never checked on return, because onActivityResult switches on the
		// result code only.
		startActivityForResult(intent, 20);
	}

	@Override
	public void onHttpResult(String requestCode, int stateCode, String desc, Object object) {
		if (object == null) {
			return;
		} else if (requestCode.startsWith("teaprodel")) {
			ShopResultBean bean = (ShopResultBean) object;
			if (bean.ret) {
				// The row is removed only after the server confirms: the video whose id the request
				// carried.
				String deletedId = requestCode.substring("teaprodel".length());
				// If no entry has that id, the list is left as is and the refresh below still
				// runs.
				for (int i = 0; i < companyInfo.spal.size(); i++) {
					if (deletedId.equals(companyInfo.spal.get(i).product_id)) {
						companyInfo.spal.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// On failure the server's message is shown and the row stays.
				ToastUtil.show(CompanyProductVideoAct.this, bean.msg);
			}
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Opens the video's detail screen without waiting for a result; the extra key is
			// VideoData with a capital V.
			Intent intent = new Intent(CompanyProductVideoAct.this, CompanyProductVideoEnsureAct.class);
			intent.putExtra("VideoData", companyInfo.spal.get(position));
			startActivity(intent);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code; 51 comes from the add screen carrying the confirmed
		// VideoData.
		switch (resultCode) {
		case RESULT_VIDEO_ADDED:
			if (data == null) {
				return;
			}
			VideoData videoData = (VideoData) data.getExtras().getSerializable("videoData");
			// spal is created on the first add when companyInfo arrived without one; companyInfo
			// itself must be present.
			if (companyInfo.spal == null) {
				companyInfo.spal = new ArrayList<VideoData>();
			}
			companyInfo.spal.add(videoData);
			if (adapter == null) {
				adapter = new VideoListAdapter(this, companyInfo.spal, deleteHandler);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("companyInfo", companyInfo);
		// setResult must come before super.finish for the caller to receive companyInfo.
		setResult(53, intent);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes through finish so the result is set; repeat key events fall
		// through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true marks the back press as handled, so the default back action does not also
		// run.
		return true;
	}
}
