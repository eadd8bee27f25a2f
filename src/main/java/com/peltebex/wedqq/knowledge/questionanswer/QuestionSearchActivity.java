/*
 * Searches questions by title and keeps a saved list of recent search terms. initView finds the
 * views and builds the history list. initData loads the saved terms from preferences and decides
 * whether the history panel or the results state layout is shown. registerListener wires the
 * search button, the keyboard search action and history taps into one flow: reset paging, clear
 * results, request data, hide history, show loading and save the term. Responses come back through
 * onRequestSuccess, which moves currentPage forward and passes the page to showSearchResult, which
 * appends it and checks for the end of the list.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.questionanswer.binder.SearchHistoryBinder;
import com.peltebex.wedqq.knowledge.questionanswer.binder.HomeAnswerBinder;
import com.peltebex.wedqq.knowledge.questionanswer.bean.HomeAnswerBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.HomeAnswerListBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import library.util.JsonUtil;
import util.PreferenceUtil;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Two adapters are in use: the history adapter that initRecycler builds over items, and the base
 * class's results adapter that registerItems sets up for answer rows.
 */
@NBSInstrumented
public class QuestionSearchActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag sent with every list request; onRequestSuccess skips its own handling for responses with
     * any other reference id.
     */
    private static final String REQUEST_TAG = "REQUEST_QUESTION_DATA";
    /**
     * Preference key under which historyList is stored as a JSON array of strings, newest first.
     */
    private static final String HISTORY_KEY = "HISTORY_ASK_SEARCH";
    public NBSTraceUnit traceUnit;
    private EditText searchInput;
    private TextView searchButton;
    private ImageView backButton;
    private LinearLayout historyLayout;
    private ImageView clearButton;
    private RecyclerView historyRecycler;
    /**
     * Backing list of the history adapter. It is filled from historyList in initData and emptied
     * by the clear button, while saveHistory changes only historyList.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    private SearchHistoryBinder historyBinder;
    /**
     * Recent terms, newest at index 0; once it holds ten or more, saveHistory drops the last entry
     * before adding a new term.
     */
    private List<String> historyList;
    /**
     * Last successful list response, read by showSearchResult.
     */
    private HomeAnswerListBean result;

    /**
     * Opens the search screen; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_search);
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void registerListener() {
        super.registerListener();
        // The button needs trimmed, nonblank text; blank input returns without touching results or
        // history.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String searchText = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else {
                    // currentPage is reset and results are cleared before requestData, because
                    // requestData reads currentPage to build the page number. With 0 it asks for
                    // page 1; keeping the old value would fetch the next page of the previous
                    // search.
                    currentPage = 0;
                    clearData();
                    requestData(false);
                    // Swaps the history panel for the results state layout, which shows a loading
                    // view until the response arrives.
                    historyLayout.setVisibility(View.GONE);
                    mStateLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    //保存历史
                    saveHistory(searchText);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Empties both the term list and the adapter's items, then writes the empty list back so
        // the next launch also shows no history.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                historyList.clear();
                items.clear();
                adapter.notifyDataSetChanged();
                PreferenceUtil.putString(getContext(), HISTORY_KEY, JsonUtil.toJson(historyList));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Acts only on the keyboard's search action. It returns true even for blank text so the
        // action is consumed, and false for any other action so default handling goes on.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)) {
                        return true;
                    } else {
                        currentPage = 0;
                        clearData();
                        requestData(false);
                        historyLayout.setVisibility(View.GONE);
                        mStateLayout.setVisibility(View.VISIBLE);
                        showLoadingView();
                        //保存历史
                        saveHistory(searchText);
                        // Only this path hides the keyboard; the button and history-tap paths
                        // leave it as it is.
                        InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });

    }


    @Override
    public void initView() {
        // Views must be found before initRecycler, which attaches the adapter to historyRecycler
        // and whose click handler writes into searchInput.
        super.initView();
        searchInput = (EditText) findViewById(R.id.et_text);
        searchButton = (TextView) findViewById(R.id.tv_search);
        backButton = (ImageView) findViewById(R.id.iv_back);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        historyRecycler = (RecyclerView) findViewById(R.id.history_recycler);
        initRecycler();
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh is turned off, so new results come only from a search or from load-more.
        refreshLayout.setEnableRefresh(false);
        String historyJson = PreferenceUtil.getString(getContext(), HISTORY_KEY);
        // A missing or empty stored value means there is no history yet: a fresh empty list is
        // created and the state layout is shown instead of the history panel.
        if (!TextUtils.isEmpty(historyJson)) {
            historyList = JsonUtil.fromJson(historyJson, new TypeToken<List<String>>() {
            }.getType());
            // The history panel is shown only when at least one saved term exists.
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
                mStateLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.GONE);
                mStateLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            mStateLayout.setVisibility(View.VISIBLE);
            historyList = new ArrayList<>();
        }
        // Copies the terms into the adapter once; later saveHistory calls do not update these
        // items.
        items.addAll(historyList);
        adapter.notifyDataSetChanged();
        // After 500 ms on the UI thread, focuses the input and then opens the keyboard; focus
        // comes first because showSoftInput works on the focused view.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(searchInput, 0);
            }
        }, 500);
    }

    /**
     * Builds the vertical history list with its own adapter of String items. The items and adapter
     * created here must exist before initData fills them and calls notifyDataSetChanged.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();
        historyBinder = new SearchHistoryBinder();
        // A tapped term is copied into the input with the cursor at its end, then runs the same
        // search flow. Because the term is already stored, saveHistory moves it to the front.
        historyBinder.setOnHistoryItemClickListener(new SearchHistoryBinder.OnHistoryItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                } else {
                    searchInput.setText(s);
                    searchInput.setSelection(searchInput.length());
                    currentPage = 0;
                    clearData();
                    requestData(false);
                    historyLayout.setVisibility(View.GONE);
                    mStateLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    // 移至开头
                    saveHistory(s);
                }
            }
        });
        // String items are drawn by the history binder; the results adapter is separate and is set
        // up in registerItems.
        adapter.register(String.class, historyBinder);
        items = new Items();
        adapter.setItems(items);
        historyRecycler.setAdapter(adapter);
    }

    @Override
    public void registerItems(MultiTypeAdapter adapter) {
        // Registers the answer binder on the results adapter, so each HomeAnswerBean in the list
        // data is drawn as an answer row.
        adapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
    }

    @Override
    public void onLoadMoreData() {
        // Asks for page currentPage + 1, using whatever text is in the input at that moment.
        requestData(false);
    }

    /**
     * Keeps the history unique and newest-first, and saves it on every call. Example with ten
     * stored terms: a new term drops the last one and goes to index 0, so the size stays ten. A
     * term already present is removed from its place and put back at index 0, so the size is
     * unchanged. Matching uses equals on the trimmed text, so it is case-sensitive.
     */
    private void saveHistory(String searchText) {
        if (historyList.contains(searchText)) {
            historyList.remove(searchText);
        } else {
            if (historyList.size() >= 10) {
                historyList.remove(historyList.size() - 1);
            }
        }
        historyList.add(0, searchText);
        PreferenceUtil.putString(getContext(), HISTORY_KEY, JsonUtil.toJson(historyList));
    }

    /**
     * 请求问题列表
     */
    private void requestData(boolean pullToRefresh) {
        // page is "0" when pullToRefresh is true, otherwise currentPage + 1; per_page comes from
        // the base class's pageSize.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", pullToRefresh ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .build();
        // The title filter is sent only for nonblank input; blank text sends the request without
        // it.
        if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            entity.add("title", searchInput.getText().toString().trim());
        }
        // The third request code differs between refresh and load-more. The response is parsed as
        // HomeAnswerListBean and returned to this activity's callbacks under REQUEST_TAG.
        HttpRequest.with(getActivity()).request(2001, 4002, pullToRefresh ? 3001 : 3002, 5002, REQUEST_TAG, entity, ApiUrls.QUESTION_LIST, HomeAnswerListBean.class, this);
    }

    /**
     * 获取数据成功后 显示数据界面
     */
    private void showSearchResult() {
        // Shows the content first. A total of zero then switches to the empty view and stops
        // refreshing without touching the list.
        showContentView();
        HomeAnswerListBean.HomeAnswerData list = result.data;
        if (list.total == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            stopRefresh();
            return;
        } else {
            // Appends the page instead of replacing the list, so earlier pages stay. Data is
            // cleared only by the search flows or by a page "0" response.
            if (list != null && list.list != null) {
                addListData(list.list);
            }
            // 停止刷新
            stopRefresh();
            // 判断是否已经加载所有数据（用于设置没有更多数据的提示）
            if (getDataCount() >= result.data.total) {
                showNoMoreData();
            }
            notifyListChanged();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestSuccess(String reference_id, int state, String json, BaseHaloBean baseBean) {
        super.onRequestSuccess(reference_id, state, json, baseBean);
        // Responses with other tags get only the base class handling.
        if (REQUEST_TAG.equals(reference_id)) {
            // iRet "1" means success; any other value shows the server's info text as a toast.
            if ("1".equals(baseBean.iRet)) {
                result = (HomeAnswerListBean) baseBean;
                // Reads back the page that was sent with this request. Page "0" means a refresh:
                // currentPage becomes 1 and old data is cleared. Any other page adds one. Example:
                // a new search sends page 1 with currentPage 0, and success raises it to 1; the
                // next load-more sends 2 and raises it to 2.
                if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearData();
                } else {
                    currentPage++;
                }
                if (result != null && result.data != null) {
                    showSearchResult();
                }
            } else {
                ToastUtil.showToast(getContext(), baseBean.info);
            }
        }

    }

    @Override
    public void onRequestFailed(String reference_id, int state, String error_message, BaseHaloBean baseBean) {
        super.onRequestFailed(reference_id, state, error_message, baseBean);
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides wrap the base calls with tracing hooks and do not change
        // screen state.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
