/*
 * Shows a pull-to-refresh list of hot topics, with a search box whose results appear in a separate
 * list. Both lists request the same topic-list endpoint and are told apart by request tag, but
 * onRequestSuccess only stops the refresh spinner. The rows on screen come from fillHotTopics and
 * fillSearchResults, which each rebuild twenty fixed rows on a timer after their request: two
 * seconds after start-up and half a second after each search. Refresh and load-more only change
 * pageIndex and send the request again.
 */
package com.peltebex.wedqq.offlinestore.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.offlinestore.topic.adapter.HotTopicSearchAdapter;
import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicBean;
import com.peltebex.wedqq.offlinestore.topic.helper.TopicAdapterHelper;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.recycler.RecyclerItem;
import library.base.recycler.RecyclerItemAdapter;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

/**
 * 热门话题及话题搜索
 */
public class HotTopicActivity extends BaseActivity {

    /**
     * Tags returned in the request callbacks: this one marks hot-list requests, and the next one
     * marks keyword searches.
     */
    private static final String hotTopicRequestTag = "request_hot_topic_list";
    private static final String moreTopicRequestTag = "request_more_topic_list";
    /**
     * Starts at 1; onRefresh resets it and onLoadMore increments it. loadPage uses it only to
     * decide whether to clear searchResults, and it is not sent with the request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    public HotTopicActivity() {

    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, HotTopicActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private EditText et_search;
    private ImageView iv_search_clear;
    private ListView lv_search_result;
    private ViewGroup empty_view;

    private XRecyclerView pull_to_refresh_list_result_hot_topic;

    private RecyclerItemAdapter hotTopicAdapter;
    /**
     * Cleared only by loadPage on page 1; the search list is drawn from searchResultData instead.
     */
    private List<HotTopicBean.HotTopicData> searchResults = new ArrayList<>();
    /**
     * The same list object is held by hotTopicAdapter, so fillHotTopics refills it in place and
     * then notifies; assigning a new list to this field would cut it off from the adapter.
     */
    private List<RecyclerItem> hotTopicItems = new ArrayList<>();
    /**
     * Backs searchResultAdapter and must likewise be changed in place before notifyDataSetChanged.
     */
    private List<HotTopicBean.HotTopicData> searchResultData = new ArrayList<>();
    private HotTopicSearchAdapter searchResultAdapter;

    /**
     * Page 1 clears the search results and requests the hot topic list. Any other page requests
     * the hot topic list again.
     */
    private void loadPage(int i) {
        if (i == 1) {
            searchResults.clear();
            requestHotTopics();
        } else {
            requestHotTopics();
        }
    }

    /**
     * 话题搜索接口
     */
    private void searchTopics(String searchKey) {
        // Sends the typed text as the "keyWord" parameter under the search tag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("keyWord", searchKey).build();
        HttpRequest.getInstance(this).request(2001,
                4002, moreTopicRequestTag, entity, ApiUrls.topicListUrl,
                HotTopicBean.class, this);
        // The results list is refilled 500 ms later whatever the response. Every edit to the
        // search box schedules its own request and its own refill.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fillSearchResults();
            }
        }, 500L);
    }

    private void configureList() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        pull_to_refresh_list_result_hot_topic.setLayoutManager(layout);
        // Tells the RecyclerView that content changes do not alter its own size, so adding or
        // removing rows does not resize it.
        pull_to_refresh_list_result_hot_topic.setHasFixedSize(true);
        // 设置下拉刷新进度圈样式
        pull_to_refresh_list_result_hot_topic.setRefreshProgressStyle(23);
        // 设置上拉加载更多进度圈样式
        pull_to_refresh_list_result_hot_topic.setLoadingMoreProgressStyle(25);
        // 设置下拉刷新头部图片样式
        pull_to_refresh_list_result_hot_topic.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    private void initTopicListeners() {
        iv_search_clear.setOnClickListener(this);

        // 设置下拉刷新以及加载更多事件监听
        pull_to_refresh_list_result_hot_topic.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                pull_to_refresh_list_result_hot_topic.setLoadingMoreEnabled(true);
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                pageIndex++;
                loadPage(pageIndex);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchResultKey = s.toString();
                // Empty text, including text cleared by the clear button, hides the clear icon,
                // the empty view and the results. Non-empty text shows the results list and starts
                // a search on every edit.
                if (TextUtils.isEmpty(searchResultKey)) {
                    iv_search_clear.setVisibility(View.GONE);
                    empty_view.setVisibility(View.GONE);
                    lv_search_result.setVisibility(View.GONE);
                } else {
                    iv_search_clear.setVisibility(View.VISIBLE);
                    lv_search_result.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(searchResultKey)) {
                        // 发送搜索关键字的请求
                        searchTopics(searchResultKey);
                    } else {
                        ToastUtil.show(HotTopicActivity.this, "您还没有输入关键，请重新输入");
                    }
                }
            }
        });

        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a search result shows its position in a toast.
                ToastUtil.show(HotTopicActivity.this, "" + position);
            }
        });
    }

    /**
     * 请求热门话题的数据
     */
    private void requestHotTopics() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HttpRequest.getInstance(this).request(2001,
                4002, hotTopicRequestTag, entity, ApiUrls.topicListUrl,
                HotTopicBean.class, this);
    }

    private void fillSearchResults() {
        searchResultData.clear();
        // Makes twenty rows named "#测试0#" through "#测试19#", all with the same image and
        // participant label, then tells the ListView adapter to redraw.
        for (int i = 0; i < 20; i++) {
            searchResultData.add(new HotTopicBean.HotTopicData("http://images.example/store/201612/05/FiSKQyxd5fPo6NZkEJdYSOaAiI_7.JPG!w750", "#测试" + i + "#", "200人参与"));
        }
        searchResultAdapter.notifyDataSetChanged();
    }

    private void fillHotTopics() {
        hotTopicItems.clear();
        // HotTopicData is added to a List<RecyclerItem>, so it is a RecyclerItem; how each row is
        // drawn depends on what TopicAdapterHelper registered on the adapter.
        for (int i = 0; i < 20; i++) {
            hotTopicItems.add(new HotTopicBean.HotTopicData("http://images.example/store/201612/05/FiSKQyxd5fPo6NZkEJdYSOaAiI_7.JPG!w750", "#三行情书写给我的她" + i + "#", "200人参与"));
        }
        hotTopicAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        super.initViews();
        et_search = (EditText) findViewById(R.id.et_search);
        iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        empty_view = (ViewGroup) findViewById(R.id.empty_view);
        // 热门话题列表界面
        pull_to_refresh_list_result_hot_topic = (XRecyclerView) findViewById(R.id.pull_to_refresh_list_result_hot_topic);
        configureList();
        hotTopicAdapter = new RecyclerItemAdapter<>(this, hotTopicItems);
        // Row types are registered on the adapter before it is attached to the list.
        TopicAdapterHelper.register(hotTopicAdapter, this);
        pull_to_refresh_list_result_hot_topic.setAdapter(hotTopicAdapter);
        // 搜索结果列表
        searchResultAdapter = new HotTopicSearchAdapter(this, searchResultData);
        lv_search_result.setAdapter(searchResultAdapter);
        // Listeners are attached last because they use the views found above.
        initTopicListeners();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        this.setContentView(R.layout.activity_hot_topic);

    }

    @Override
    public void onRequestSuccess(final String tag, final int code, final String msg, final BaseHaloBean data) {
        super.onRequestSuccess(tag, code, msg, data);
        // Ends the pull-to-refresh or load-more spinner for either tag.
        pull_to_refresh_list_result_hot_topic.refreshComplete();
        switch (tag) {
            case hotTopicRequestTag:

                break;
            case moreTopicRequestTag:

                break;
        }
    }

    @Override
    public void onRequestError(final String tag, int code, String msg, BaseHaloBean data) {
        super.onRequestError(tag, code, msg, data);
        // Errors also end the spinner, so a failed request does not leave it running.
        pull_to_refresh_list_result_hot_topic.refreshComplete();
    }

    @Override
    public void setListeners() {
        super.setListeners();

    }

    @Override
    public void initData() {
        super.initData();
        // Sends the first hot-topic request, then fills the list two seconds later regardless of
        // the reply.
        requestHotTopics();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fillHotTopics();
            }
        }, 2000L);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Setting empty text also fires the watcher's empty branch, which hides the same
                // three views as the lines below.
                et_search.setText("");
                iv_search_clear.setVisibility(View.GONE);
                empty_view.setVisibility(View.GONE);
                lv_search_result.setVisibility(View.GONE);
                break;
        }
    }
}
