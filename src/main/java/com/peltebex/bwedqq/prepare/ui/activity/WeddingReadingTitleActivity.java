/*
 * Shows the article titles of one reading category and opens the one the user taps. initView
 * builds the list, its adapter and click handler, and shows the spinner. initData then reads the
 * category id from the launching Intent and sends an "articlelist" request with this activity as
 * callback. onResponse swaps the spinner for the list, and refreshList copies the returned titles
 * into the shared titles list before notifying the adapter. A tapped row starts
 * WeddingReadingWebActivity with that row's article_id under CATE_ID and its title under TITLE.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.peltebex.bwedqq.prepare.ui.adapter.WeddingReadingTitleAdapter;
import com.peltebex.bwedqq.prepare.ui.bean.WeddingReadingTitleBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 结婚宝典（按类目获取文章标题）
 */
public class WeddingReadingTitleActivity extends BaseActivity

{
    /**
     * Intent key: read here for the category id, and reused by WeddingReadingWebActivity as the
     * key for an article_id.
     */
    public static final String CATE_ID = "cate_id";
    public static final String TITLE = "title";

    private NestListView listView;
    private ProgressBar progressBar;
    private WeddingReadingTitleAdapter adapter;
    private WeddingReadingTitleBean titleBean;
    /**
     * This is the instance handed to the adapter in initView; it is cleared and refilled, never
     * reassigned.
     */
    private List<WeddingReadingTitleBean.WeddingReadingTitle> titles = new ArrayList<WeddingReadingTitleBean.WeddingReadingTitle>();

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
                Intent intent = new Intent(WeddingReadingTitleActivity.this, WeddingReadingWebActivity.class);
                // Position indexes titles directly, so the row at position 2 opens the third title
                // returned.
                intent.putExtra(CATE_ID, titles.get(position).article_id);
                intent.putExtra(TITLE, titles.get(position).title);
                startActivity(intent);
            }
        });
        // Color 0 is fully transparent, so pressed rows get no visible highlight.
        listView.setSelector(new ColorDrawable(0));
        adapter = new WeddingReadingTitleAdapter(this, titles);
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_wait);
        // Loading state: the spinner is shown and the list hidden until onResponse swaps them.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        String catId = getIntent().getStringExtra(CATE_ID);
        loadArticleList(catId);
    }

    /**
     * 获取标题
     */
    private void loadArticleList(String catId) {
        RequestParams params = new RequestParams();
        params.put("act", "articlelist");
        params.put("cate", catId);
        RequestManager.getInstance(this).request("articlelist", params, WeddingReadingTitleBean.class, this);
    }

    @Override
    public void onResponse(String method, int ret, String error, Object obj) {
        // A null result or a reply for another method returns before the spinner is hidden.
        if (null == obj || !method.equals("articlelist")) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        titleBean = (WeddingReadingTitleBean) obj;
        if (titleBean.ret) {
            refreshList();
        }
    }

    private void refreshList() {
        titles.clear();
        if (titleBean.list != null && titleBean.list.size() > 0) {
            titles.addAll(titleBean.list);
        }
        adapter.notifyDataSetChanged();
    }
}
