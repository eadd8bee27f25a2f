/*
 * Shows a vertical list of question categories fetched from the server. setView inflates the
 * layout, initView builds a RecyclerView whose MultiTypeAdapter renders QuestionCateItem rows from
 * a shared Items list, and requestNetData shows a loading view before posting the knowledge
 * request. When onRequestSuccess sees this screen's request key and a success code, it stores the
 * response and bindData appends its list to Items; any other code shows a toast and the no-network
 * view. The remaining overrides wrap the base lifecycle calls with tracing instrumentation.
 */
package com.peltebex.wedqq.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.questionanswer.bean.KnowledgeBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionCateItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 结婚百事通
 */
@NBSInstrumented
public class KnowledgeActivity extends HaloBaseHttpAppActivity {

    public NBSTraceUnit traceUnit;
    private RecyclerView recyclerView;
    private Items items;
    private MultiTypeAdapter adapter;
    private KnowledgeBean knowledgeBean;
    /**
     * Tag sent with the request and compared in onRequestSuccess, so responses to other requests
     * reaching this activity are ignored.
     */
    private static final String requestKey = "REQUEST_KNOWLEDGE_DATA";

    /**
     * 请求知识库数据
     */
    private void requestKnowledgeData() {
        // The request carries no extra parameters; the reply is parsed into KnowledgeBean and
        // delivered back to this activity as the callback.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.with(getActivity())
                .request(2001, 4002, 3002, 5002, requestKey, entity, ApiUrls.KNOWLEDGE, KnowledgeBean.class, this);
    }

    public static void start(Context context) {
        // Static entry point so callers need not build the Intent themselves.
        ActivityLauncher.start(context, new Intent(context, KnowledgeActivity.class), true);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("结婚百事通");
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_knowledge);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        items = new Items();
        adapter = new MultiTypeAdapter();
        // Only QuestionCateItem is registered, so every object added to items must be of that type
        // to be bound to a row.
        adapter.register(QuestionCateItem.class, new QuestionCateBinder());
        // The adapter holds this same Items instance, so bindData can append to it and then just
        // notify the change.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载知识库数据
     */
    private void bindData() {
        showContentView();
        // Relies on knowledgeBean having been set by onRequestSuccess just before this call; rows
        // are appended to whatever items already holds.
        items.addAll(knowledgeBean.data.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace, and the end call right after closes it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestSuccess(String requestKey, int resultCode, String resultMsg, BaseHaloBean info) {
        super.onRequestSuccess(requestKey, resultCode, resultMsg, info);
        // this.requestKey is the static tag; the parameter of the same name is the key of the
        // request that just finished.
        if (this.requestKey.equals(requestKey)) {
            // The server's iRet string "1" marks success; any other value shows the server's
            // message and switches to the no-network view.
            if ("1".equals(info.iRet)) {
                knowledgeBean = (KnowledgeBean) info;
                bindData();
            } else {
                ToastUtil.show(getContext(), info.info);
                showNoNetworkView();
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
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
    public void requestNetData() {
        super.requestNetData();
        // Shown before the request goes out; bindData replaces it with the content view on
        // success, and a non-success reply replaces it with the no-network view.
        showLoadingView();
        requestKnowledgeData();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge);
    }
}
