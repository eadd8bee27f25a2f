/*
 * Shows one answer, fetched by the id passed in the launch intent, as a list of a detail item, its
 * images and a time footer, with a bottom bar for answering, accepting, collecting and sharing.
 * requestNetData shows the loading view and sends the detail request. Every response comes back to
 * onRequestSuccess, which tells requests apart by the tag string they were sent with. A successful
 * detail response is stored in answerDetail, which bindAnswerData then turns into list items and
 * bottom-bar state. The click handlers read that same stored answer, and the collect handler keeps
 * isFavorite and the icon in step with the server's replies.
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
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.module.CollectModule;
import com.peltebex.wedqq.knowledge.questionanswer.binder.AnswerDetailViewBinder;
import com.peltebex.wedqq.knowledge.questionanswer.binder.AnswerImageViewBinder;
import com.peltebex.wedqq.knowledge.questionanswer.binder.AnswerTimeViewBinder;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AnswerAcceptBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AnswerBottomTime;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AnswerDetailBean;
import com.peltebex.wedqq.usercenter.PhotoViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 回答详情
 */
@NBSInstrumented
public class AnswerDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Extra key written by start and read back in initView, so both must use this constant.
     */
    private static final String ANSWER_ID_KEY = "ANSWER_ID";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_detail);
    }

    /**
     * Starts the screen for one answer id; the slide animation is applied only when the context is
     * an Activity, because overridePendingTransition exists only there.
     */
    public static void start(Context context, String answerId) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra(ANSWER_ID_KEY, answerId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Tags passed with each request and matched in onRequestSuccess; the four values must stay
     * distinct or responses would go to the wrong branch.
     */
    private static final String ANSWER_DETAIL_REQUEST = "REQUEST_ANSWER_DETAIL";
    private static final String UPLOAD_ACCEPT_REQUEST = "REQUEST_UPLOAD_ACCEPT";
    private static final String COLLECTION_REQUEST = "REQUEST_COLLECTION";
    private static final String CANCEL_COLLECT_REQUEST = "REQUEST_CANCEL_COLLECT";
    private String answerId;
    /**
     * Stays null until a detail request succeeds; the collect and share handlers check for that
     * before use.
     */
    private AnswerDetailBean answerDetail;
    private LinearLayout collectButton;
    private ImageView collectIcon;
    private TextView acceptText;
    private LinearLayout answerButton;
    private LinearLayout acceptButton;
    /**
     * Starts from the server's is_favorite in bindAnswerData and is flipped only after a collect
     * or cancel reply with iRet "1"; it decides which of the two requests the collect button
     * sends.
     */
    private boolean isFavorite;

    /**
     * Filled in the same order as the image items, so a clicked url's indexOf is its position for
     * the photo viewer; stays null when the answer has no images.
     */
    private ArrayList<String> imageUrls; // 内容图片
    public NBSTraceUnit traceUnit;

    /**
     * 请求回答详情
     */
    private void requestAnswerDetail() {
        // The answer id goes in through addUrlPart here, whereas the accept request below sends it
        // with add under the name reply_id.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", answerId).build();
        HttpRequest.with(getActivity()).request(2001, 4002, 3002, 5002,
                ANSWER_DETAIL_REQUEST, params, ApiUrls.ANSWER_DETAIL, AnswerDetailBean.class, this);
    }

    /**
     * 上传采纳回答
     */
    private void requestUploadAccept() {
        // Sends this screen's answer id as reply_id; the response is handled in the
        // UPLOAD_ACCEPT_REQUEST branch.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("reply_id", answerId).build();
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002,
                UPLOAD_ACCEPT_REQUEST, params, ApiUrls.ANSWER_ACCEPT, AnswerAcceptBean.class, this);
    }

    /**
     * The order of the adds is the display order: the detail item, then each image, then the time
     * footer. For example, an answer with 3 images yields 5 items, and one notifyItemsChanged runs
     * after all of them are added.
     */
    private void bindAnswerData() {
        showContentView();

        addItem(answerDetail.data);  // 绑定详情数据
        // A null or empty image list adds no items and leaves imageUrls unset.
        if (answerDetail.data.image != null && answerDetail.data.image.size() > 0) {
            addItems(answerDetail.data.image);
            imageUrls = new ArrayList<>();
            for (int i = 0; i < answerDetail.data.image.size(); i++) {
                imageUrls.add(answerDetail.data.image.get(i).src);
            }
        }

        addItem(new AnswerBottomTime(answerDetail.data.created_at));

        notifyItemsChanged();

        // Only the value 1 counts as collected; any other value shows the uncollected icon.
        if (answerDetail.data.is_favorite == 1) {
            isFavorite = true;
        } else {
            isFavorite = false;
        }
        updateCollectIcon();

        // On the viewer's own question the answer button is swapped for the accept button, whose
        // label depends on whether is_adoption is 1.
        if (answerDetail.data.question.is_my_question == 1) {
            answerButton.setVisibility(View.GONE);
            acceptButton.setVisibility(View.VISIBLE);
            if (answerDetail.data.is_adoption == 1) {
                acceptText.setText("已采纳");
            } else {
                acceptText.setText("采纳回答");
            }
        } else {
            answerButton.setVisibility(View.VISIBLE);
            acceptButton.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the selected or plain collect drawable from isFavorite; it is called after every
     * change to that field.
     */
    private void updateCollectIcon() {
        if (isFavorite) {
            collectIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.question_detail_btn_collect_s));
        } else {
            collectIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.question_detail_btn_collect));
        }
    }

    @Override
    public void initView() {
        super.initView();
        collectButton = (LinearLayout) findViewById(R.id.ll_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        answerButton = (LinearLayout) findViewById(R.id.ll_answer);
        acceptButton = (LinearLayout) findViewById(R.id.ll_accept);
        acceptText = (TextView) findViewById(R.id.tv_accept);

        // If the extra is missing or empty, finish() is called.
        answerId = getIntent().getStringExtra(ANSWER_ID_KEY);
        if (answerId == null || TextUtils.isEmpty(answerId)) {
            finish();
        }

        // The top bar's right image serves as the share button; its click is set in
        // registerListener.
        mTopBarRightImage.setImageResource(R.drawable.plan_btn_share);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("回答详情");
        // Pull-to-refresh and load-more are both off because the whole answer comes in one
        // request, which is why refreshData and loadMoreData are empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void registerListener() {
        super.registerListener();

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the answer-writing screen for this answer's question, passing the question
                // id and title.
                AnswerDescActivity.start(getContext(), answerDetail.data.question_id, answerDetail.data.question.title);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // An answer that is already accepted ignores the click. The exit hook is called
                // before returning so that every enter call stays paired with an exit call.
                if (answerDetail.data.is_adoption == 1) { // 已采纳
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                requestUploadAccept();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The collect or cancel reply returns to onRequestSuccess under the tag given
                // here. The icon is not changed on click, only when that reply arrives.
                CollectModule collectModule = new CollectModule(AnswerDetailActivity.this, AnswerDetailActivity.this);
                if (answerDetail == null || answerDetail.data == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (isFavorite) { // 取消收藏
                    collectModule.cancelCollect("answer", "favorite", answerDetail.data.id, CANCEL_COLLECT_REQUEST);
                } else {  // 收藏
                    collectModule.addCollect("answer", "favorite", answerDetail.data.id, COLLECTION_REQUEST);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mTopBarRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Share opens only once the detail has loaded and carries share data; otherwise
                // the tap does nothing.
                if (answerDetail != null && answerDetail.data != null && answerDetail.data.share != null) {
                    showShare(answerDetail.data.share);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Maps each item class that bindAnswerData adds to the binder that draws it; an item class
     * without a registration here would have no binder.
     */
    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        AnswerDetailViewBinder detailViewBinder = new AnswerDetailViewBinder();
        adapter.register(AnswerDetailBean.AnswerDetailData.class, detailViewBinder);
        AnswerImageViewBinder imageViewBinder = new AnswerImageViewBinder();
        imageViewBinder.setImageClickListener(new AnswerImageViewBinder.ImageClickListener() {
            @Override
            public void onImageClick(String url) {
                if (imageUrls == null) return;
                // If two images share a url, indexOf returns the first one, so the viewer opens at
                // that earlier position.
                PhotoViewActivity.start(getContext(), imageUrls, imageUrls.indexOf(url));
            }
        });
        adapter.register(AnswerDetailBean.AnswerImage.class, imageViewBinder);
        adapter.register(AnswerBottomTime.class, new AnswerTimeViewBinder());

        // Lets the detail binder close this screen through finish().
        detailViewBinder.setDetailFinishListener(new AnswerDetailViewBinder.DetailFinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end hook runs after it, so the timing
        // covers the whole creation.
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
    public void onRequestFailed(String url, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(url, code, msg, bean);
    }

    @Override
    public void onRequestSuccess(String url, int code, String msg, BaseHaloBean result) {
        super.onRequestSuccess(url, code, msg, result);
        // Each branch treats iRet "1", compared as a string, as success and otherwise shows the
        // server's info text.
        if (ANSWER_DETAIL_REQUEST.equals(url)) {
            if ("1".equals(result.iRet)) {
                answerDetail = (AnswerDetailBean) result;
                bindAnswerData();
            } else {
                ToastUtil.show(getContext(), result.info);
            }
        } else if (UPLOAD_ACCEPT_REQUEST.equals(url)) {
            // A successful accept shows the server message and closes the screen.
            if ("1".equals(result.iRet)) {
                ToastUtil.show(getContext(), result.info);
                finish();
            } else {
                ToastUtil.show(getContext(), result.info);
            }
        } else if (CANCEL_COLLECT_REQUEST.equals(url)) {
            // The server message is shown for both outcomes, but the icon changes only on success.
            ToastUtil.show(getContext(), result.info);
            if (!"1".equals(result.iRet)) return;
            isFavorite = false;
            updateCollectIcon();
        } else if (COLLECTION_REQUEST.equals(url)) {
            ToastUtil.show(getContext(), result.info);
            if (!"1".equals(result.iRet)) return;
            isFavorite = true;
            updateCollectIcon();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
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

    @Override
    public void requestNetData() {
        // The loading view stays up until bindAnswerData calls showContentView; a detail reply
        // whose iRet is not "1" only shows a toast.
        super.requestNetData();
        showLoadingView();
        requestAnswerDetail();
    }
}
