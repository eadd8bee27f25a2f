/*
 * Shows one expert's profile, followed by a paged list of that expert's answers. The expert id
 * arrives as an intent extra and is read in initView, which finishes the activity if the id is
 * missing. loadData then sends the id along with page and per_page. Each successful response is
 * cast to ExpertDetailTopBean, which serves both as the header list item and as the carrier of
 * that page's answers. renderDetail adds the header only on the first page, then adds either an
 * empty placeholder or the answers, and compares the item count with answer_num + 1 to stop
 * paging. The lifecycle and key overrides wrap the base calls with calls to the imported tracing
 * agent.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.questionanswer.binder.ExpertDetailAnswerBinder;
import com.peltebex.wedqq.knowledge.questionanswer.binder.ExpertDetailTopBinder;
import com.peltebex.wedqq.knowledge.questionanswer.binder.ExpertEmptyBinder;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ExpertDetailListBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ExpertDetailTopBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ExpertEmptyBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.base.bean.BaseHaloBean;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import screen.StatusBarUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 专家详情
 */
@NBSInstrumented
public class ExpertDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Intent extra key under which start stores the expert id and initView reads it back.
     */
    private static final String EXTRA_EXPERT_ID = "EXPERT_ID";
    private static final String REQUEST_TAG_EXPERT_DETAIL = "REQUEST_EXPERT_DETAIL";
    private TextView askNowButton;
    private ImageView backButton;
    private ImageView shareButton;

    /**
     * The latest successful response; renderDetail reads answer_num and answer from its data.
     */
    private ExpertDetailTopBean detailData;
    private String expertId;

    /**
     * Uses plain startActivity, so no result comes back to the caller.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ExpertDetailActivity.class);
        intent.putExtra(EXTRA_EXPERT_ID, id);
        context.startActivity(intent);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Passing false requests page currentPage + 1, so the response goes through the increment
        // branch of onRequestSuccess.
        loadData(false);
    }

    /**
     * @param isFirstPage 是否是第一页
     */
    private void loadData(final boolean isFirstPage) {
        // The expert id is added with addUrlPart, apart from the page and per_page entries.
        // expertId is only set in initView, so a request made before that would carry null.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isFirstPage ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .addUrlPart("id", expertId)
                .build();
        // The response is parsed into ExpertDetailTopBean and returned under
        // REQUEST_TAG_EXPERT_DETAIL; only the third code depends on isFirstPage.
        HttpRequest.with(getActivity()).request(2001
                , 4002
                , isFirstPage ? 3001 : 3002
                , 5002
                , REQUEST_TAG_EXPERT_DETAIL
                , entity
                , ApiUrls.EXPERT_DETAIL
                , ExpertDetailTopBean.class
                , this);
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // Three item kinds share one list: the whole response as the header, the individual
        // answers, and the placeholder used when answer_num is 0.
        adapter.register(ExpertDetailTopBean.class, new ExpertDetailTopBinder());
        adapter.register(ExpertDetailListBean.ExpertDetailAnswer.class, new ExpertDetailAnswerBinder());
        adapter.register(ExpertEmptyBean.class, new ExpertEmptyBinder());
    }

    @Override
    public void loadFirstPage() {

    }

    @Override
    public void loadNextPage() {
        loadData(false);
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setDarkFont(immersionBar, false);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        askNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click so the tracing agent records it;
                // AskActivity is started without the expert id.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AskActivity.start(getContext());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String resultPath, BaseHaloBean result) {
        super.onRequestSuccess(tag, requestCode, resultPath, result);
        if (REQUEST_TAG_EXPERT_DETAIL.equals(tag)) {
            // A non-"1" iRet only shows the server's message; detailData and currentPage keep
            // their previous values.
            if ("1".equals(result.iRet)) {
                detailData = (ExpertDetailTopBean) result;
                // currentPage is updated before renderDetail runs, and renderDetail relies on
                // that. A page-0 response sets it to 1, so the header is added. A later page moves
                // it to at least 2, e.g. 1 becomes 2, so the header is not added again.
                if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage = currentPage + 1;
                }
                renderDetail();
            } else {
                ToastUtil.show(getContext(), result.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String resultPath, BaseHaloBean result) {
        super.onRequestFailed(tag, requestCode, resultPath, result);
        // A failure can arrive with a null result, in which case no message is shown.
        if (result != null) {
            ToastUtil.show(getContext(), result.info);
        }
    }

    /**
     * 渲染专家详情
     */
    private void renderDetail() {
        // A response without data returns before showContentView or finishLoading, so the view
        // state is left as it was.
        if (detailData == null || detailData.data == null) {
            return;
        }
        showContentView();
        // currentPage is 1 only right after a page-0 response, so the header appears once, at the
        // top.
        if (currentPage <= 1) {
            addItem(detailData);
        }
        // With zero answers, the placeholder follows the header and paging is stopped. The method
        // returns before reading the answer list.
        if (detailData.data.answer_num == 0) {
            ExpertEmptyBean bean = new ExpertEmptyBean();
            addItem(bean);
            showNoMoreData();
            refreshAdapter();
            finishLoading();
            return;
        }
        if (detailData.data.answer != null) {
            addItems(detailData.data.answer);
        }
        refreshAdapter();
        // 列表首项为专家信息，因此回答数需加 1
        if (getItemCount() >= detailData.data.answer_num + 1) {
            // Example: if answer_num is 12, paging stops once 13 items are held (the header plus
            // 12 answers).
            showNoMoreData();
        }
        finishLoading();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_detail);
    }

    @Override
    public void initView() {
        super.initView();
        askNowButton = (TextView) findViewById(R.id.tv_ask_now);
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        // The share button is hidden whenever the screen opens.
        shareButton.setVisibility(View.GONE);
        expertId = getIntent().getStringExtra(EXTRA_EXPERT_ID);
        // An empty or missing id closes the screen, since loadData cannot address an expert
        // without it.
        if (expertId == null || TextUtils.isEmpty(expertId)) {
            finish();
        }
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
        // Each lifecycle override reports its event to the tracing agent around the super call; it
        // otherwise keeps the base behaviour.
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
        // The key press is reported before the base handling, and the base result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
