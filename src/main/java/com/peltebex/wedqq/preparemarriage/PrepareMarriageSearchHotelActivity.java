/*
 * Searches one kind of wedding-prep item as the user types and lets a tapped result be added to
 * the user's selections. The type extra picks both the search endpoint in loadData and the type
 * string sent by addPrepareMarriage, so the two switches must stay aligned. Each keystroke cancels
 * pending requests and restarts from page 0. onRequestSuccess drops replies whose sent keyword no
 * longer matches searchWord, then replaces or appends list data and tracks currentPage. Hotel,
 * craftsman and case items share one MultiTypeAdapter, and a tap on any of them posts an add
 * request that broadcasts a refresh when it succeeds.
 */
package com.peltebex.wedqq.preparemarriage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseRefreshListActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.preparemarriage.bean.HotelListBean;
import com.peltebex.wedqq.preparemarriage.bean.HotelListItem;
import com.peltebex.wedqq.preparemarriage.bean.SearchCaseBean;
import com.peltebex.wedqq.preparemarriage.bean.SearchCaseItem;
import com.peltebex.wedqq.preparemarriage.binder.CraftsManItemBinder;
import com.peltebex.wedqq.preparemarriage.binder.HotelListItemBinder;
import com.peltebex.wedqq.preparemarriage.binder.SearchCaseItemBinder;
import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCateListItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 添加备婚选品-搜索
 */
public class PrepareMarriageSearchHotelActivity extends BaseRefreshListActivity {
    private EditText searchEditText;
    private ImageView clearButton;
    private TextView cancelView;

    /**
     * These tags route each reply to its branch in onRequestSuccess; they are constants so they
     * can serve as switch labels.
     */
    private static final String SEARCH_HOTEL_TAG = "request_search_hotel";
    private static final String SERVICE_CATE_LIST_TAG = "request_service_cate_list";
    private static final String CASE_LIST_TAG = "request_case_list";
    private static final String ADD_PREPARE_TAG = "request_add_prepare";
    /**
     * Holds the current keyword, updated on each text change and compared with the keyword echoed
     * in each reply to discard stale results.
     */
    private String searchWord = "";
    /**
     * Region code from the launch intent, sent as region_code by the hotel and service searches;
     * the case search does not send it.
     */
    private String adCode = "";

    /**
     * 搜索类型：1-案例，2-酒店，3~6-服务分类
     */
    private int type = 0;

    /**
     * Passes the search type, the initial keyword and the region code as extras that initView
     * reads back.
     */
    public static void start(Activity act, int type, String searchWord, String adCode) {
        Intent intent = new Intent(act, PrepareMarriageSearchHotelActivity.class);
        intent.putExtra("searchword", searchWord);
        intent.putExtra("ad_code", adCode);
        intent.putExtra("type", type);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prepare_search);
    }

    @Override
    public void initView() {
        super.initView();
        // Pull-to-refresh is off because a new search starts from typing, which is why refreshData
        // is empty.
        refreshLayout.setEnableRefresh(false);
        adCode = getIntent().getStringExtra("ad_code");
        // Defaults to 0 when the extra is missing; neither switch handles 0, so loadData requests
        // nothing and addPrepareMarriage sends an empty type.
        type = getIntent().getIntExtra("type", 0);
        searchEditText = (EditText) findViewById(R.id.etSearch);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearButton.setVisibility(View.INVISIBLE);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty keyword clears the list instead of searching. A non-empty one first
                // cancels this activity's pending requests, then searches from the first page.
                searchWord = s.toString();
                if (TextUtils.isEmpty(searchWord)) {
                    showContentView();
                    clearButton.setVisibility(View.GONE);
                    clearData();
                    refreshList();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    HttpRequest.getInstance(PrepareMarriageSearchHotelActivity.this).cancelRequests(PrepareMarriageSearchHotelActivity.this);
                    loadData(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String str = getIntent().getStringExtra("searchword");
        // The watcher was added above, so setting the text here fires it, and a non-empty initial
        // keyword starts a search at once; the cursor then goes to the end.
        searchEditText.setText(str);
        searchEditText.setSelection(str.length());
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field runs the watcher's empty branch, which empties the list.
                searchEditText.setText("");
            }
        });
    }

    /**
     * Each result class gets its own binder, and each binder's click sends that item's id to
     * addPrepareMarriage; which class shows up depends on the type-specific response.
     */
    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        //注册搜索出来的酒店列表的item
        adapter.register(HotelListItem.class, new HotelListItemBinder().setOnItemClickListener(new HotelListItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(HotelListItem item) {
                addPrepareMarriage(item.id);
            }
        }));
        //注册搜索出来的服务人员列表的item
        adapter.register(CraftsManItem.class, new CraftsManItemBinder().setOnItemClickListener(new CraftsManItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(CraftsManItem item) {
                addPrepareMarriage(item.id);
            }
        }));
        //注册搜索出来的案例列表的item
        adapter.register(SearchCaseItem.class, new SearchCaseItemBinder().setOnItemClickListener(new SearchCaseItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(SearchCaseItem item) {
                addPrepareMarriage(item.id);
            }
        }));
    }


    @Override
    public void refreshData() {

    }

    /**
     * Asks for the next page, since loadData(false) sends currentPage + 1.
     */
    @Override
    public void loadMoreData() {
        loadData(false);
    }


    /**
     * Runs the same branch as the text watcher for the current keyword, showing an empty list when
     * there is nothing to search.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        if (TextUtils.isEmpty(searchWord)) {
            showContentView();
            clearButton.setVisibility(View.GONE);
            clearData();
            refreshList();
        } else {
            clearButton.setVisibility(View.VISIBLE);
            HttpRequest.getInstance(PrepareMarriageSearchHotelActivity.this).cancelRequests(PrepareMarriageSearchHotelActivity.this);
            loadData(true);
        }
    }

    /**
     * 按搜索类型请求数据
     */
    private void loadData(boolean isfrist) {
        // Types 3 to 6 all use the service list endpoint and differ only in the cate code: 3 sends
        // "1", 4 sends "3", 5 sends "2" and 6 sends "4". Any other type sends no request.
        switch (type) {
            case 1:
                searchCases(isfrist);
                break;
            case 2:
                searchHotel(isfrist);
                break;
            case 3:
                searchServiceCates(isfrist, "1");
                break;
            case 4:
                searchServiceCates(isfrist, "3");
                break;
            case 5:
                searchServiceCates(isfrist, "2");
                break;
            case 6:
                searchServiceCates(isfrist, "4");
                break;
        }
    }

    /**
     * 搜索酒店
     *
     * @param isfrist 是否是第一次或者下拉刷新
     */
    private void searchHotel(boolean isfrist) {
        // Page is "0" for a fresh search and currentPage + 1 otherwise, and the reply handler
        // reads this echoed page to choose between replacing and appending. For example, after the
        // first reply currentPage is 1, so the next load sends "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("cate_id", "0")
                .add("name", searchWord)
                .add("page", isfrist ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .add("region_code", adCode)
                .build();
        HttpRequest.getInstance(PrepareMarriageSearchHotelActivity.this).request(2001, 4002, SEARCH_HOTEL_TAG, entity, ApiUrls.SEARCH_HOTEL, HotelListBean.class, PrepareMarriageSearchHotelActivity.this);
    }

    /**
     * 搜索服务人员
     *
     * @param isfrist 是否是第一次或者下拉刷新
     * @param cate    服务分类
     */
    private void searchServiceCates(Boolean isfrist, String cate) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isfrist ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .add("name", searchWord)
                .add("cate", cate)
                .add("region_code", adCode)
                .build();
        // Sends the keyword under name, like the hotel search, so its reply is matched against
        // searchWord the same way.
        HttpRequest.getInstance(PrepareMarriageSearchHotelActivity.this).requestWithState(2001, 4001, 5001, SERVICE_CATE_LIST_TAG, entity, ApiUrls.SERVICE_CATE_LIST, ServiceCateListItem.class, PrepareMarriageSearchHotelActivity.this);
    }

    /**
     * 搜索案例
     *
     * @param isfrist 是否是第一次或者下拉刷新
     */
    private void searchCases(Boolean isfrist) {
        // Sends the word under keyword rather than name, which is why the case branch in
        // onRequestSuccess checks that key.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isfrist ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .add("keyword", searchWord)
                .build();
        HttpRequest.getInstance(PrepareMarriageSearchHotelActivity.this).requestWithState(2001, 4001, 5001, CASE_LIST_TAG, entity, ApiUrls.SEARCH_CASE, SearchCaseBean.class, PrepareMarriageSearchHotelActivity.this);
    }

    /**
     * 添加备婚选品
     */
    private void addPrepareMarriage(String recordId) {
        // Maps the search type to the type string the add endpoint expects; types outside 1 to 6
        // leave it empty.
        String typeStr = "";
        switch (type) {
            case 1:
                typeStr = "cehua";
                break;
            case 2:
                typeStr = "hotel";
                break;
            case 3:
                typeStr = "";
                break;
            case 4:
                typeStr = "sheying";
                break;
            case 5:
                typeStr = "shexiang";
                break;
            case 6:
                typeStr = "caizhuang";
                break;
        }
        // A loading dialog covers the add request, and the ADD_PREPARE_TAG branch hides it whether
        // or not the server accepts.
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", typeStr)
                .add("record_id", recordId)
                .build();
        HttpRequest.getInstance(PrepareMarriageSearchHotelActivity.this).requestWithState(2002, 4001, 5001, ADD_PREPARE_TAG, entity, ApiUrls.ADD_PREPARE, BaseHaloBean.class, PrepareMarriageSearchHotelActivity.this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String url, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, url, bean);
        switch (tag) {
            case SEARCH_HOTEL_TAG:
                // A reply for an older keyword is ignored entirely and leaves the list untouched.
                if (searchWord.equals(bean.requestParamsEntity.paramsMap.get("name"))) {
                    showContentView();
                    // An iRet of "1" marks success; anything else shows the server's info text and
                    // the error view.
                    if ("1".equals(bean.iRet)) {
                        HotelListBean data = (HotelListBean) bean;
                        // A reply for page "0" resets currentPage to 1 and clears old rows before
                        // adding. A later page increments currentPage and appends.
                        if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            currentPage = 1;
                            clearData();
                        } else {
                            currentPage++;
                        }
                        addData(data.data.list);
                        stopLoading();
                        // A total of 0 shows the empty state and returns before the no-more-data
                        // check and refreshList.
                        if (data.data.total == 0) {
                            mStateLayout.showEmptyView(R.string.please_wait, R.drawable.img_none, R.string.cp_nothing_found);
                            stopLoading();
                            return;
                        }
                        // Once the accumulated rows reach the server's total, loading more is
                        // switched off. For example, with total 25 and 10-row pages the list holds
                        // 10, 20, then 25 rows, and the third reply stops paging.
                        if (getDataSize() >= data.data.total) showNoMoreData();
                        refreshList();
                    } else {
                        ToastUtil.show(PelteBexApplication.getAppContext(), bean.info);
                        showNetErrorView();
                    }
                    break;
                }
                break;
            case SERVICE_CATE_LIST_TAG:
                // Follows the same flow as the hotel branch and is matched on the same name param.
                if (searchWord.equals(bean.requestParamsEntity.paramsMap.get("name"))) {
                    showContentView();
                    if ("1".equals(bean.iRet)) {
                        ServiceCateListItem data = (ServiceCateListItem) bean;
                        if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            currentPage = 1;
                            clearData();
                        } else {
                            currentPage++;
                        }
                        addData(data.data.list);
                        stopLoading();
                        if (data.data.total == 0) {
                            mStateLayout.showEmptyView(R.string.please_wait, R.drawable.img_none, R.string.cp_nothing_found);
                            stopLoading();
                            return;
                        }
                        if (getDataSize() >= data.data.total) showNoMoreData();
                        refreshList();
                    } else {
                        ToastUtil.show(PelteBexApplication.getAppContext(), bean.info);
                        showNetErrorView();
                    }
                    break;
                }
                break;
            case CASE_LIST_TAG:
                // Matched on the keyword param, because searchCases sends the word under that key.
                if (searchWord.equals(bean.requestParamsEntity.paramsMap.get("keyword"))) {
                    showContentView();
                    if ("1".equals(bean.iRet)) {
                        SearchCaseBean data = (SearchCaseBean) bean;
                        //总数取本次返回的条数
                        data.data.total = data.data.list.size();
                        if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            currentPage = 1;
                            clearData();
                        } else {
                            currentPage++;
                        }
                        addData(data.data.list);
                        stopLoading();
                        if (data.data.total == 0) {
                            mStateLayout.showEmptyView(R.string.please_wait, R.drawable.img_none, R.string.cp_nothing_found);
                            stopLoading();
                            return;
                        }
                        // Total was overwritten with this reply's count, and the list now holds at
                        // least these rows, so this condition holds after each non-empty reply.
                        if (getDataSize() >= data.data.total) showNoMoreData();
                        refreshList();
                    } else {
                        ToastUtil.show(PelteBexApplication.getAppContext(), bean.info);
                        showNetErrorView();
                    }
                    break;
                }
                break;
            case ADD_PREPARE_TAG:
                // Add replies skip the keyword check because they do not depend on the search
                // text, and the dialog is closed first in both outcomes.
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getAppContext(), "");
                    // Broadcasts the refresh action through BroadcastManager so any receiver
                    // registered for it can reload; on failure only the server's message is shown.
                    BroadcastManager.getInstance().sendBroadcast(PrepareMarriageSearchHotelActivity.this, "halo_bearrefresh_prepare_marriage");
                } else {
                    ToastUtil.show(PelteBexApplication.getAppContext(), bean.info);
                }
                break;

        }
    }
}
