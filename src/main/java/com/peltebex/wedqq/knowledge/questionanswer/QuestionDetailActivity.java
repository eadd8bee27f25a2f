/*
 * Shows one question and its answers as a paged list: the question as a header row, then the
 * answer rows, or a single blank row when there are no answers. launch passes the question id, and
 * initView reads it and closes the screen when it is missing. requestOwnerData fetches one page of
 * the question with its answers. onRequestSuccess resets or advances currentPage from the "page"
 * value that was sent, and renderData adds the rows and decides whether more pages remain.
 * isLoadMore, set by onRefreshData and onLoadMoreData, tells renderData whether to insert the
 * header row again.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.module.ModuleRouter;
import com.peltebex.wedqq.knowledge.questionanswer.binder.QuestionAskViewBinder;
import com.peltebex.wedqq.knowledge.questionanswer.binder.QuestionBlankViewBinder;
import com.peltebex.wedqq.knowledge.questionanswer.binder.QuestionOwnerViewBinder;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionDetailBlankBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionDetailListBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionOwnerBean;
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

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 问题详情页
 */
@NBSInstrumented
public class QuestionDetailActivity extends HaloBaseRecyclerActivity {

    public static final String EXTRA_QUESTION_ID = "TAG_QUESTION_ID";
    private static final String OWNER_REQUEST_TAG = "REQUEST_OWNER_DATA";
    private QuestionOwnerBean ownerBean;
    private LinearLayout answerLayout;
    private String questionId;
    private boolean isLoadMore = false;
    private ImageView consultImage;

    public NBSTraceUnit traceUnit;

    /**
     * Uses the slide-in transition only when the context is an Activity; any other context starts
     * the screen without it.
     */
    public static void launch(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    private void requestOwnerData(boolean isLoading) {
        // The id goes into the URL. Page "0" reloads from the start; otherwise the page after
        // currentPage is requested with pageSize rows. Example: currentPage 2 and pageSize 10
        // request page 3 with per_page 10.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", questionId).add("page", isLoading ? "0" : String.valueOf((currentPage + 1))).add("per_page", String.valueOf(pageSize)).build();
        HttpRequest.with(getActivity()).request(2001, 4002, 3002, 5002, OWNER_REQUEST_TAG, entity, ApiUrls.QUESTION_DETAIL, QuestionOwnerBean.class, this);

    }

    private void renderData() {
        showContentView();
        QuestionOwnerBean.OwnerData data = ownerBean.data;
        // The header row and the consult button are set up only for a first page or a reload, so
        // appending a page does not insert the question again.
        if (!isLoadMore) {
            updateConsultButton();
        }

        // With no answers, one blank row is added, paging ends and load-more is switched off for
        // the list.
        if (data.answer_num == 0) {
            QuestionDetailBlankBean blankBean = new QuestionDetailBlankBean();
            addItem(blankBean);
            showNoMoreData();
            notifyDataChanged();
            finishLoading();
            refreshLayout.setEnableLoadMore(false);
            return;
        }

        if (data != null && data.answer != null) {
            addItems(data.answer);
        }

        notifyDataChanged();

        // Paging stops once the list, not counting the header row, holds at least answer_num items.
        if (getDataCount() - 1 >= data.answer_num) {
            // Example: with answer_num 25 and 10 answers per page, after the third page the list
            // holds 26 rows. Without the header that is 25, so no more pages are offered.
            showNoMoreData();
        }

        finishLoading();
    }

    @Override
    public void registerBinders(MultiTypeAdapter adapter) {
        // Maps each row bean class to its binder: the owner header, the answer rows and the blank
        // row.
        adapter.register(QuestionOwnerBean.class, new QuestionOwnerViewBinder());
        adapter.register(QuestionDetailListBean.QuestionAskBean.class, new QuestionAskViewBinder());
        adapter.register(QuestionDetailBlankBean.class, new QuestionBlankViewBinder());
    }

    /**
     * The flag is set after the request is sent; renderData reads it when the response is handled.
     */
    @Override
    public void onRefreshData() {
        requestOwnerData(true);
        isLoadMore = false;
    }

    @Override
    public void onLoadMoreData() {
        requestOwnerData(false);
        isLoadMore = true;
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh is turned off for this screen.
        refreshLayout.setEnableRefresh(false);
        setTopBarCenterTitleText("问题详情");
    }

    @Override
    public void initView() {
        super.initView();
        answerLayout = (LinearLayout) findViewById(R.id.ll_answer);
        consultImage = (ImageView) findViewById(R.id.flt_consult);
        questionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        // A null or empty id closes the screen.
        if (questionId == null || TextUtils.isEmpty(questionId)) {
            finish();
        }
        mTopBarRightImage.setImageResource(R.drawable.plan_btn_share);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public void onRequestFailed(String tag, int iTag, String message, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, iTag, message, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String tag, int iTag, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, iTag, message, baseHaloBean);
        if (OWNER_REQUEST_TAG.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                ownerBean = (QuestionOwnerBean) baseHaloBean;

                // The "page" value sent with the request drives the bookkeeping: "0" restarts at
                // page 1 and clears the rows, and any other page advances currentPage by one.
                if (ownerBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearData();
                } else {
                    currentPage++;
                }

                if (ownerBean != null && ownerBean.data != null) {
                    renderData();
                }
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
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
    
    /**
     * Inserts the owner bean as the header row, then places the consult button. For the user's own
     * question the answer bar is hidden and the button's bottom margin uses dp_5; otherwise the
     * bar is shown and the margin uses dp_70.
     */
    public void updateConsultButton() {
        insertItem(ownerBean, false);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) consultImage.getLayoutParams();
        if (ownerBean.data.is_my_question == 1) {
            answerLayout.setVisibility(View.GONE);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_5);
        } else {
            params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_70);
            answerLayout.setVisibility(View.VISIBLE);
        }
        consultImage.setLayoutParams(params);
        consultImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void registerListener() {
        super.registerListener();

        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the answer screen with this question's id and title.
                AnswerDescActivity.start(QuestionDetailActivity.this, ownerBean.data.id, ownerBean.data.title);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mTopBarRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Sharing runs only once the detail response holds a share object.
                if (ownerBean != null && ownerBean.data != null && ownerBean.data.share != null) {
                    showShare(ownerBean.data.share);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Passes "question_detail" to startConsult as the source.
        consultImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //咨询按钮
                new ModuleRouter(QuestionDetailActivity.this).startConsult("question_detail");
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The first request uses requestOwnerData(false), so its page is currentPage + 1 rather
        // than "0". isLoadMore still holds its initial false, so renderData inserts the header
        // row.
        requestOwnerData(false);
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_question_list);
    }
}
