/*
 * Loads the list of article categories with an "articlecate" request through RequestManager. A
 * progress bar is shown until a matching response arrives, and then the list is filled. Tapping a
 * row opens WeddingReadingTwoActivity with that category's cate_id. The items list is shared by
 * the adapter, the click listener and refreshList.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.peltebex.bwedqq.prepare.ui.adapter.ReadingCategoryAdapter;
import com.peltebex.bwedqq.prepare.ui.bean.WeddingReadingBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 结婚阅读 - 第一页
 */
public class WeddingReadingOneActivity extends BaseActivity {

	private NestListView listView;
	private ReadingCategoryAdapter adapter;
	private ProgressBar progressBar;
	private WeddingReadingBean readingData;
	
	/**
	 * The same list instance is given to the adapter, so refreshList changes it in place and then
	 * notifies the adapter.
	 */
	private List<WeddingReadingBean.WeddingReadingOne> items = new ArrayList<WeddingReadingBean.WeddingReadingOne>();

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prepare_weddingreading);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (NestListView) findViewById(R.id.list_merryread);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(WeddingReadingOneActivity.this, WeddingReadingTwoActivity.class);
				// The position indexes straight into items, which the adapter displays.
				intent.putExtra(EXTRA_CATE_ID, items.get(position).cate_id);
				startActivity(intent);
			}
		});
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		this.adapter = new ReadingCategoryAdapter(this, items);
		listView.setAdapter(adapter);

		this.progressBar = (ProgressBar) this.findViewById(R.id.progressbar_wait);
		
		// The list stays hidden behind the progress bar until a response for this request arrives.
		this.progressBar.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
	}

	@Override
	public void initData() {

		// 请求数据
		requestCategories();
	}
	
	
	
	/**
	 * Extra key under which the selected category id is passed to WeddingReadingTwoActivity.
	 */
	public static final String EXTRA_CATE_ID = "cate_id"; // 分类ID

	
	/**
	 * 请求分类数据
	 */
	private void requestCategories() {
		RequestParams params = new RequestParams();
		params.put("act", "articlecate");

		// The "articlecate" key passed here comes back in onRequestFinished and is used to
		// recognise this response.
		RequestManager.getInstance(this).request("articlecate", params, WeddingReadingBean.class,
				WeddingReadingOneActivity.this);
	}
	
	
	@Override
	public void onRequestFinished(String key, int code, String msg, Object o) {
		// A null result or a response for another key is ignored, and the progress bar stays
		// visible.
		if (o != null && key.equals("articlecate")) {
			this.progressBar.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
			
			this.readingData = (WeddingReadingBean) o;
			// When ret is false, the list is shown but left as it was.
			if (readingData.ret) {
				refreshList();
			}
		}
	};
	
	private void refreshList() {
		// Clearing before adding makes a repeated response replace the rows instead of appending
		// to them.
		items.clear();
	
		if (readingData.list != null && readingData.list.size() > 0) {
			items.addAll(readingData.list);
		}
		adapter.notifyDataSetChanged();
	}
}
