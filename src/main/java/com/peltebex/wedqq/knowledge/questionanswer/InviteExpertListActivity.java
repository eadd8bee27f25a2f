/*
 * Lists experts the user can invite and returns the chosen one to the caller. start opens this
 * screen for a result under REQUEST_CODE_SELECT_EXPERT. requestNetData loads page 0,
 * onRequestSuccess stores the response, and renderList fills the list or shows the empty state.
 * Tapping an item makes ExpertItemBinder report an expert id, which is matched against the stored
 * response's list. The match is sent back as EXTRA_SELECTED_EXPERT with RESULT_OK, and the
 * activity finishes. The lifecycle methods are wrapped with tracing-agent calls, as in the detail
 * screen.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.questionanswer.binder.ExpertItemBinder;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ExpertsListBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ReferExpertBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 邀请婚礼专家列表
 */
@NBSInstrumented
public class InviteExpertListActivity extends HaloBaseRecyclerActivity {

    private static final String REQUEST_TAG_EXPERTS_LIST = "REQUEST_EXPERTS_LIST";
    /**
     * The latest successful response, replaced on each one; the select listener searches only its
     * list.
     */
    private ExpertsListBean expertsListData;
    /**
     * Set by the select listener; it stays null when no id matches, and then nothing is returned.
     */
    private ReferExpertBean selectedExpert;
    /**
     * Key under which the chosen ReferExpertBean is placed in the result intent; callers read it
     * back with the same key.
     */
    public static final String EXTRA_SELECTED_EXPERT = "SELECTED_EXPERT";

    /**
     * 启动邀请页面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InviteExpertListActivity.class);
        // startActivityForResult needs an Activity, hence the parameter type; the caller's
        // onActivityResult receives REQUEST_CODE_SELECT_EXPERT.
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_EXPERT);
    }

    /**
     * Request code passed by start; callers compare it in onActivityResult to recognise this
     * screen's result.
     */
    public static final int REQUEST_CODE_SELECT_EXPERT = 0x1;

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // This screen starts at page 0, so the first response clears the items and sets
        // currentPage to 1.
        loadData(true);
    }

    /**
     * @param isFirstPage 是否是第一页
     */
    private void loadData(final boolean isFirstPage) {
        // isFirstPage true sends page "0"; otherwise currentPage + 1 is sent, e.g. currentPage 1
        // asks for "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isFirstPage ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .build();
        // The response is parsed into ExpertsListBean and delivered to this activity under
        // REQUEST_TAG_EXPERTS_LIST.
        HttpRequest.with(getActivity()).request(2001
                , 4001
                , isFirstPage ? 3001 : 3002
                , 5002
                , REQUEST_TAG_EXPERTS_LIST
                , entity
                , ApiUrls.EXPERTS_LIST
                , ExpertsListBean.class
                , this);
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        ExpertItemBinder itemBinder = new ExpertItemBinder();
        itemBinder.setOnExpertSelectListener(new ExpertItemBinder.OnExpertSelectListener() {
            @Override
            public void onExpertSelected(String expertID) {
                // The scan runs over the whole loaded list without stopping early, so if ids
                // repeat, the last match wins.
                ArrayList<ReferExpertBean> list = expertsListData.data.list;
                for (int i = 0; i < list.size(); i++) {
                    if (expertID.equals(list.get(i).id)) {
                        selectedExpert = list.get(i);
                    }
                }
                // When no loaded expert has the id, the screen simply stays open.
                if (selectedExpert != null) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECTED_EXPERT, selectedExpert);
                    // The result is set before finish so that the caller receives the intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        adapter.register(ReferExpertBean.class, itemBinder);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("邀请婚礼专家");
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_list);
    }

    @Override
    public void loadFirstPage() {

    }

    @Override
    public void loadNextPage() {

    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String resultPath, BaseHaloBean result) {
        super.onRequestSuccess(tag, requestCode, resultPath, result);
        if (REQUEST_TAG_EXPERTS_LIST.equals(tag)) {
            if ("1".equals(result.iRet)) {
                expertsListData = (ExpertsListBean) result;
                // A page-0 response resets currentPage to 1 and empties the list; any other page
                // adds one to currentPage.
                if (expertsListData.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage = currentPage + 1;
                }
                // renderList reads expertsListData.data without its own check, so it is only
                // called once data is present.
                if (expertsListData != null && expertsListData.data != null) {
                    renderList();
                }
            } else {
                // A non-"1" iRet shows the server's info text and leaves the list as it was.
                ToastUtil.show(getContext(), result.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String resultPath, BaseHaloBean result) {
        // Failure handling is left entirely to the base class.
        super.onRequestFailed(tag, requestCode, resultPath, result);
    }

    /**
     * 渲染专家列表
     */
    private void renderList() {
        showContentView();
        ExpertsListBean.ExpertsListData listData = expertsListData.data;
        // A total of 0 shows the empty state and returns before any items are added.
        if (listData.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            refreshAdapter();
            return;
        }
        if (listData != null && listData.list != null) {
            addItems(listData.list);
        }
        refreshAdapter();
        // Example: with total 8 and 8 experts held, no further pages are offered.
        if (getItemCount() >= listData.total) {
            showNoMoreData();
        }
        finishLoading();
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // traced span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to the tracing agent, and the base result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
