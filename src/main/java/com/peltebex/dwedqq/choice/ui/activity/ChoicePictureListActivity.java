/*
 * Paged list of picture articles that can be narrowed by style. The base class supplies the style
 * names from getStyleArray and calls requestList with a page and a style. The response tagged
 * "hxjxlist" is passed to showPictureList, which fills the pictures list shown by the adapter.
 * Tapping an item does nothing.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.dwedqq.choice.ui.adapter.PictureAdapter;
import com.peltebex.dwedqq.choice.ui.bean.PictureBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.PictureData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChoicePictureListActivity extends BaseChoiceListActivity {

	private PictureAdapter adapter;
	private List<PictureData> pictures = new ArrayList<PictureData>();

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_picture);
	}

	@Override
	public void initView() {
		super.initView();
		adapter = new PictureAdapter(this, pictures);
		listView.setAdapter(adapter);
	}

	@Override
	protected String[] getStyleArray() {
		return getResources().getStringArray(R.array.choice_picture_style);
	}

	@Override
	protected void requestList(int pages, String style) {
		RequestParams params = new RequestParams();
		params.put("act", "hxjxlist");
		params.put("type", "jxtp");
		// An empty style sends no tag parameter.
		if (!TextUtils.isEmpty(style))
			params.put("tag", style);
		params.put("page", pages);
		RequestManager.getInstance(this).request("hxjxlist", params, ConfigData.url, PictureBean.class, this);
	}

	@Override
	protected void initExtra() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

	}

	@Override
	public void onRequestComplete(String method, int httpCode, String encoding, Object responseString) {
		super.onRequestComplete(method, httpCode, encoding, responseString);
		// Only non-null results tagged for this request are handled.
		if (responseString != null) {
			if (method.equals("hxjxlist")) {
				showPictureList((PictureBean) responseString);
			}
		}
	}

	private void showPictureList(PictureBean pictureBean) {
		// Page 1 starts a fresh list; later pages append.
		if (currentPage == 1) {
			pictures.clear();
			onFirstPageLoaded();
		}
		// A page of at least pageSize items means there may be more; a shorter or null list ends
		// paging.
		if (pictureBean.list != null && pictureBean.list.size() >= pageSize)
			setHasMore(true);
		else
			setHasMore(false);
		if (pictureBean.list != null && pictureBean.list.size() > 0) {
			pictures.addAll(pictureBean.list);
			adapter.notifyDataSetChanged();
		}
	}

}
