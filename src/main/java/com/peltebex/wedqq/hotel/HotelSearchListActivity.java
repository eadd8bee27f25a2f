/*
 * Runs a hotel search page with two panels, and only one of them is shown at a time. The
 * pre-search panel shows hot keywords fetched from the server and a local search history. The
 * result panel shows a paged hotel list. Typing a query and pressing the search key, or tapping a
 * hot or history tag, writes the keyword into the search box, requests page "0" and moves the
 * keyword to the front of the history. Responses come back through onRequestSuccess, which uses
 * the action tag to decide whether to draw the hot words or to replace or append hotel items. The
 * history is stored as a JSON string in preferences and holds at most 10 entries.
 */
package com.peltebex.wedqq.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.hotel.HotelListBean;
import com.peltebex.wedqq.homepage.bean.hotel.HotelListData;
import com.peltebex.wedqq.homepage.bean.hotel.HotelListItem;
import com.peltebex.wedqq.hotel.bean.HotSearchWordBean;
import com.peltebex.wedqq.usercenter.mine.binder.HotelItemViewBinder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.util.JsonUtil;
import util.PreferenceUtil;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 酒店搜索
 */
@NBSInstrumented
public class HotelSearchListActivity extends HaloBaseRecyclerActivity {
    public NBSTraceUnit traceUnit;

    private EditText searchEdit;
    private TextView cancelText;

    /**
     * Holds the hot and history panels. It is always toggled opposite to searchResultLayout, so
     * exactly one of the two is visible.
     */
    private LinearLayout preSearchLayout;

    //搜索结果
    private LinearLayout searchResultLayout;

    //热门
    private LinearLayout hotSearchLayout;
    private TagFlowLayout hotSearchFlow;
    /**
     * Divider between the hot and history sections. addHistory sets it to the hot section's
     * visibility, so it only shows when both sections are visible.
     */
    private View lineView;

    //历史
    private LinearLayout historyLayout;
    private ImageView clearHistoryIcon;
    private TagFlowLayout historyFlow;

    /**
     * Most recent keyword first, at most 10 entries. The same instance backs historyFlow's
     * adapter, so changes must be followed by notifyDataChanged to show up.
     */
    private List<String> historyList;
    private static final String HISTORY_DATA_KEY = "HISTORY_HALL_DATA";
    /**
     * Action tags passed with each request. onRequestSuccess switches on them to send each
     * response to its handler.
     */
    private static final String HOT_SEARCH_REQUEST_TAG = "REQUEST_SEARCH_HOT";
    private static final String HOTEL_LIST_REQUEST_TAG = "REQUEST_HOTEL_DATA";

    /**
     * Set only after a successful hot-word response. The hot tag click listener reads its list by
     * the tapped position.
     */
    private HotSearchWordBean hotSearchWord;
    private HotelListBean hotelList;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HotelSearchListActivity.class);
        ActivityLauncher.start(activity, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_search);
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = (EditText) findViewById(R.id.et_text);
        cancelText = (TextView) findViewById(R.id.tv_cancel);

        preSearchLayout = (LinearLayout) findViewById(R.id.ll_pre);

        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);

        hotSearchLayout = (LinearLayout) findViewById(R.id.ll_hot_layout);
        hotSearchFlow = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        lineView = findViewById(R.id.view_line);

        historyLayout = (LinearLayout) findViewById(R.id.ll_history_layout);
        clearHistoryIcon = (ImageView) findViewById(R.id.iv_history_clear);
        historyFlow = (TagFlowLayout) findViewById(R.id.flow_history_search);
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh is turned off, which is why onRefresh is empty. Load-more paging stays
        // active.
        refreshLayout.setEnableRefresh(false);

        // A missing or empty preference value starts an empty history and hides the history
        // section and divider.
        String str = PreferenceUtil.getString(getContext(), HISTORY_DATA_KEY);
        if (!TextUtils.isEmpty(str)) {
            historyList = JsonUtil.fromJson(str, new TypeToken<List<String>>() {
            }.getType());
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }

        // The adapter wraps historyList itself rather than a copy of it, which is why addHistory's
        // in-place edits appear after notifyDataChanged.
        historyFlow.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView)
                        LayoutInflater.from(getContext()).inflate(R.layout.item_hot, historyFlow, false);
                tv.setText(String.valueOf(s));
                return tv;
            }
        });
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(HotelListItem.class, new HotelItemViewBinder());
    }

    /**
     * Chooses what to load from the current search box: an empty box fetches hot words, and any
     * text reloads the first page of hotels for that text.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        if (TextUtils.isEmpty(searchEdit.getText())) {
            requestHotSearch();
        } else {
            requestHotelData(true);
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        clearHistoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                historyList.clear();
                PreferenceUtil.putString(getContext(), HISTORY_DATA_KEY, JsonUtil.toJson(historyList));
                historyLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = searchEdit.getText().toString().trim();
                    // A blank or whitespace-only query is consumed with no request and no history
                    // entry.
                    if (TextUtils.isEmpty(keywords)) {
                        return true;
                    }
                    searchEdit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                    preSearchLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    // requestHotelData reads the keyword from searchEdit, so the box must already
                    // hold it, as it does here.
                    requestHotelData(true);
                    addHistory(keywords);
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box returns to the pre-search panel and drops any loading state. A
                // request already in flight is not stopped by this.
                if (TextUtils.isEmpty(s.toString())) {
                    preSearchLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    showContentView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        historyFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (TextUtils.isEmpty(historyList.get(position))) {
                    return true;
                }
                // The text must be set before requestHotelData below, because that method takes
                // the keyword from searchEdit.
                searchEdit.setText(historyList.get(position));
                searchEdit.setSelection(historyList.get(position).length());
                searchEdit.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                requestHotelData(true);

                preSearchLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                showLoadingView();
                // The position is read before addHistory reorders the list. A tapped entry is
                // therefore removed and reinserted at index 0, not duplicated.
                addHistory(historyList.get(position));
                return true;
            }
        });


        hotSearchFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Mirrors the history tag handler but reads keywords from the hot-word response.
                // It also records each tapped hot word in the history.
                if (TextUtils.isEmpty(hotSearchWord.data.list.get(position))) {
                    return true;
                }
                searchEdit.setText(hotSearchWord.data.list.get(position));
                searchEdit.setSelection(hotSearchWord.data.list.get(position).length());
                searchEdit.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                requestHotelData(true);

                preSearchLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                showLoadingView();
                addHistory(hotSearchWord.data.list.get(position));
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Asks for the page after currentPage. currentPage itself only advances once the response
     * succeeds.
     */
    @Override
    public void onLoadMore() {
        requestHotelData(false);
    }

    @Override
    public void onRequestSuccess(String action, int requestCode, String httpUrl, BaseHaloBean info) {
        super.onRequestSuccess(action, requestCode, httpUrl, info);
        // An iRet of "1" marks success and returns early. Any other iRet falls through to a toast
        // of the server's message, and unknown tags return without a toast.
        switch (action) {
            case HotelSearchListActivity.HOT_SEARCH_REQUEST_TAG:
                if ("1".equals(info.iRet)) {
                    hotSearchWord = (HotSearchWordBean) info;
                    showHotSearchWords();
                    return;
                }
                break;
            case HotelSearchListActivity.HOTEL_LIST_REQUEST_TAG:
                if ("1".equals(info.iRet)) {
                    hotelList = (HotelListBean) info;

                    // The page value is read back from the params the response carries, so the
                    // reset-or-append choice follows what was sent. For example, a refresh sends
                    // "0", which sets currentPage to 1 and clears old items. A load-more sent at
                    // currentPage 1 asks for "2" and then bumps currentPage to 2.
                    if (hotelList.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        currentPage = 1;
                        clearData();
                    } else {
                        currentPage++;
                    }
                    showHotelList();
                    return;
                }
                break;
            default:
                return;
        }
        ToastUtil.show(getContext(), info.info);
    }


    @Override
    public void onRequestFailed(String action, int requestCode, String httpUrl, BaseHaloBean info) {
        super.onRequestFailed(action, requestCode, httpUrl, info);
        // The error toast is shown only when a response bean came back. A null info skips it.
        if (null != info)
            ToastUtil.show(getContext(), info.info);
    }

    /**
     * This and the lifecycle overrides below wrap the super call with tracing instrumentation
     * calls, with start markers before super and end markers after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * The hot-word request carries no parameters. Its result is routed by HOT_SEARCH_REQUEST_TAG.
     */
    private void requestHotSearch() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .build();
        HttpRequest.with(getActivity())
                .request(2001,
                        4002,
                        3002,
                        5002,
                        HOT_SEARCH_REQUEST_TAG,
                        params,
                        ApiUrls.HOTEL_HOT_SEARCH,
                        HotSearchWordBean.class,
                        this);
    }


    /**
     * isRefresh sends page "0". Otherwise it sends currentPage + 1 with pageSize per page, and the
     * third request code also differs between the two cases.
     */
    private void requestHotelData(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();

        // The keyword parameter is added only when the trimmed box text is non-empty. With no
        // keyword the request carries just the paging values.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            params.add("keyword", searchEdit.getText().toString().trim());
        }

        HttpRequest.with(getActivity())
                .request(2001,
                        4002,
                        isRefresh ? 3001 : 3002,
                        5002,
                        HOTEL_LIST_REQUEST_TAG,
                        params,
                        ApiUrls.HOTEL_LIST,
                        HotelListBean.class,
                        this);
    }

    /**
     * Shows the pre-search panel and opens the keyboard on the search box after 500 ms. The delay
     * is posted to the view, so it runs after the layout has been attached.
     */
    private void showHotSearchWords() {
        showContentView();
        preSearchLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                manager.showSoftInput(searchEdit, 0);
            }
        }, 500);

        // A missing response, data or list, or an empty list, hides the hot section and its
        // divider. Otherwise a new adapter is bound to the returned keywords.
        if (hotSearchWord == null || hotSearchWord.data == null
                || hotSearchWord.data.list == null || hotSearchWord.data.list.size() == 0) {
            hotSearchLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            hotSearchFlow.setAdapter(new TagAdapter<String>(hotSearchWord.data.list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView)
                            LayoutInflater.from(getContext()).inflate(R.layout.item_hot, hotSearchFlow, false);
                    tv.setText(String.valueOf(s));
                    return tv;
                }
            });
        }
    }


    private void showHotelList() {
        showContentView();

        final HotelListData data = hotelList.data;

        // A total of 0 shows the empty state. Loading is still finished and the adapter notified
        // before returning.
        if (data.total == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            finishLoading();
            notifyAdapter();
            return;
        }

        if (null != hotelList.data.list && hotelList.data.list.size() > 0) {
            // Clears has_line on the last item of this page before it is appended, so the page's
            // final row is drawn with has_line off.
            hotelList.data.list.get(hotelList.data.list.size() - 1).has_line = false;
            addData(hotelList.data.list);
        }

        finishLoading();

        // Paging stops once the shown count reaches the server total. For example, with a total of
        // 25, 20 items on screen plus 5 new ones gives 25, which shows the no-more-data footer.
        if (getDataCount() >= data.total)
            showNoMoreData();

        notifyAdapter();
    }

    /**
     * Keeps the history unique and capped at 10. A repeated keyword is removed from its old slot,
     * and a new keyword on a full list evicts the oldest entry at the end. Either way the keyword
     * is then put at index 0, so the size never exceeds 10.
     */
    private void addHistory(String str) {
        if (historyList.contains(str)) {
            historyList.remove(str);
        } else if (historyList.size() >= 10) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, str);
        // The whole list is saved as JSON on every change, so the stored copy matches memory.
        PreferenceUtil.putString(getContext(), HISTORY_DATA_KEY, JsonUtil.toJson(historyList));
        historyLayout.setVisibility(View.VISIBLE);
        // The divider takes the hot section's visibility, so it shows only when hot words are also
        // visible.
        lineView.setVisibility(hotSearchLayout.getVisibility());
        historyFlow.getAdapter().notifyDataChanged();
    }
}
