/*
 * Shows the subcategories under one parent reading category and opens the title list of the one
 * the user taps. initView prepares the list, adapter, click handler and a visible spinner.
 * initData takes the parent id from the Intent's CATE_ID extra and sends an "articlecate" request
 * with pid set to it. onResponse swaps the spinner for the list and, when ret is true, refreshList
 * copies the returned categories into items and notifies the adapter. A tapped row launches
 * WeddingReadingTitleActivity with that row's cate_id.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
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
 * 结婚宝典（二级类目）
 */
public class WeddingReadingTwoActivity extends BaseActivity

{
    public static final String CATE_ID = "cate_id";

    private NestListView listView;
    private ProgressBar progressBar;
    private WeddingReadingBean readingBean;
    private ReadingCategoryAdapter adapter;
    /**
     * Backing list given to the adapter; refreshList clears and refills this same instance.
     */
    private List<WeddingReadingBean.WeddingReadingOne> items = new ArrayList<WeddingReadingBean.WeddingReadingOne>();

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prepare_weddingreading);
    }

    @Override
    public void initView() {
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
                Intent intent = new Intent(WeddingReadingTwoActivity.this, WeddingReadingTitleActivity.class);
                // The key comes from WeddingReadingTitleActivity so its initData finds the id;
                // both constants hold "cate_id".
                intent.putExtra(WeddingReadingTitleActivity.CATE_ID, items.get(position).cate_id);
                startActivity(intent);
            }
        });
        // A transparent selector (color 0) turns off the highlight on pressed rows.
        listView.setSelector(new ColorDrawable(0));
        adapter = new ReadingCategoryAdapter(this, items);
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_wait);
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        String pCatId = getIntent().getStringExtra(CATE_ID);
        loadCategories(pCatId);
    }

    /**
     * 获取二级类目
     */
    private void loadCategories(String pCatId) {
        RequestParams params = new RequestParams();
        params.put("act", "articlecate");
        params.put("pid", pCatId);
        RequestManager.getInstance(this).request("articlecate", params, WeddingReadingBean.class, this);
    }

    @Override
    public void onResponse(String method, int ret, String error, Object obj) {
        // Null results and replies to other methods return early, leaving the spinner shown.
        if (null == obj || !method.equals("articlecate")) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        readingBean = (WeddingReadingBean) obj;
        // When ret is false the list is shown but keeps its previous contents, which are empty on
        // first load.
        if (readingBean.ret) {
            refreshList();
        }
    }

    private void refreshList() {
        items.clear();
        // A null or empty list still clears items, so the screen shows no rows.
        if (readingBean.list != null && readingBean.list.size() > 0) {
            items.addAll(readingBean.list);
        }
        adapter.notifyDataSetChanged();
    }
}
