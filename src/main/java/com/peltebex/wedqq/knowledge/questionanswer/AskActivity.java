/*
 * Lets the user type a question title of at most 30 characters while a paged list of existing
 * questions matching that title loads below it. Each non-empty edit starts a fresh search, and
 * scrolling past the end asks for the next page. Both go through requestQuestions, and
 * onRequestSuccess uses the echoed page parameter to either reset or advance currentPage. The next
 * button passes the trimmed title on to AskDescActivity. An AskFinishEvent then closes this
 * screen, and onStop saves the typed title to preferences so that initData can restore it on the
 * next visit.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.questionanswer.binder.AskItemViewBinder;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AskFinishEvent;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AskItemBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AskReferBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import util.PreferenceUtil;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提问页面
 */
@NBSInstrumented
public class AskActivity extends HaloBaseRecyclerActivity {

    /**
     * Preference key under which onStop saves the typed title and initData reads it back.
     */
    private static final String ASK_TITLE_KEY = "SP_ASK_TITLE";
    private EditText questionInput;
    private TextView countText;
    private TextView nextButton;
    private ImageView backButton;
    /**
     * Trimmed text from the latest edit; requestQuestions sends it as the search parameter for
     * every page.
     */
    private String title;
    public NBSTraceUnit traceUnit;

    public static void start(Context context) {
        Intent intent = new Intent(context, AskActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask);
    }

    @Override
    public void initView() {
        super.initView();
        questionInput = (EditText) findViewById(R.id.et_question);
        countText = (TextView) findViewById(R.id.tv_num);
        nextButton = (TextView) findViewById(R.id.tv_next);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // Turned on so that onAskFinished receives AskFinishEvent.
        setOpenEventBus(true);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData() {
        super.initData();
        // Only pull-to-refresh is switched off; load-more stays on and calls loadMoreData.
        refreshLayout.setEnableRefresh(false);
        // 恢复输入框内容
        String lastInputTitle = PreferenceUtil.getString(getContext(), ASK_TITLE_KEY);
        if (! TextUtils.isEmpty(lastInputTitle)) {
            questionInput.setText(lastInputTitle);
            // Puts the cursor after the restored text.
            questionInput.setSelection(questionInput.length());
        }
    }

    @Override
    public void loadMoreData() {
        requestQuestions(false);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                title = charSequence.toString().trim();
                if (! TextUtils.isEmpty(title)) {
                    // Each non-empty change clears the list and asks for the first page of matching
                    // questions. The next button turns the theme colour only while there is text.
                    clearItems();
                    showLoadingView();
                    requestQuestions(true);
                    nextButton.setTextColor(ContextCompat.getColor(AskActivity.this, R.color.app_theme_color));
                } else {
                    nextButton.setTextColor(ContextCompat.getColor(AskActivity.this, R.color.bcbcc1));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input over 30 characters is cut back to 30 in place. For example, pasting 35
                // characters deletes the last 5, and the counter reads "30/30".
                if (editable.length() > 30) {  // 限制输入
                    editable.delete(30, editable.length());
                }
                countText.setText(String.valueOf(editable.length()) + "/30");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads the field directly instead of the title field, so the title passed on is
                // the current trimmed text.
                String title = questionInput.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                AskDescActivity.startWithTitle(AskActivity.this, title);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(AskItemBean.class, new AskItemViewBinder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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

    private static final String QUESTION_DATA_REQUEST = "REQUEST_QUESTION_DATA";
    private AskReferBean askRefer;

    @Override
    public void onRequestSuccess(String url, int code, String msg, BaseHaloBean result) {
        super.onRequestSuccess(url, code, msg, result);
        if (QUESTION_DATA_REQUEST.equals(url)) {
            if ("1".equals(result.iRet)) {
                askRefer = (AskReferBean) result;
                // The page value comes from the request parameters attached to the result. Page
                // "0" resets currentPage to 1 and clears the list; any other page adds one. For
                // example, with currentPage 2, load-more asks for page 3 and a success sets
                // currentPage to 3.
                if (askRefer.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage++;
                }
                bindQuestionList();
            } else {
                ToastUtil.show(getContext(), result.info);
            }
        }
    }

    /**
     * A refresh asks for page "0"; otherwise it asks for currentPage + 1. The third code argument
     * also differs between the two cases.
     */
    private void requestQuestions(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("title", title).build();
        HttpRequest.with(getActivity()).request(2001, 4001, isRefresh ? 3001 : 3002, 5002,
                QUESTION_DATA_REQUEST, params, ApiUrls.ASK_REFER, AskReferBean.class, this);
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
        // Saves the trimmed text after super.onStop, so leaving the screen keeps the draft for
        // initData to restore.
        PreferenceUtil.putString(getContext(), ASK_TITLE_KEY, questionInput.getText().toString().trim());
    }

    /**
     * A total of 0 ends the loading state and tells the list, which the new title left empty.
     */
    public void bindQuestionList() {
        showContentView();
        AskReferBean.AskReferData data = askRefer.data;
        if (data == null || data.total == 0) {
            finishLoading();
            notifyItemsChanged();
        } else {
            // When the total is not zero, the page's items are appended. "No more data" shows once
            // the item count reaches the total: with a total of 25 and pages of 20, it appears
            // after the second page brings the count to 25.
            if (data != null && data.list != null) {
                addItems(data.list);
            }
            finishLoading();
            if (getItemSize() >= data.total) {
                showNoMoreData();
            }
            notifyItemsChanged();
        }
    }

    /**
     * 询问详情描述完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAskFinished(AskFinishEvent event) {
        // Closes this screen on the main thread once the description step posts AskFinishEvent.
        finish();
    }
}
