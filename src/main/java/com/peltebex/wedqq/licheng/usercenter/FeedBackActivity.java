/*
 * Screen where the user types feedback and sends it to the server. The top bar's right-hand text
 * acts as the submit button. Its click calls submitFeedback, which builds parameters from the
 * stored user's phone and the trimmed input, shows a progress dialog and starts the request with
 * this activity as callback. The response arrives in onRequestSuccess, matched by
 * COMMIT_FEEDBACK_TAG. That handler hides the dialog, shows the server message and, when iRet is
 * "1", clears the input and closes the screen. The lifecycle overrides wrap each super call with
 * NBS tracing calls.
 */
package com.peltebex.wedqq.licheng.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.UserInfoStore;
import com.peltebex.wedqq.usercenter.bean.FeedBackBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.app.base.util.KeyboardUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

@NBSInstrumented
public class FeedBackActivity extends HaloBaseHttpAppActivity {

    /**
     * Feedback text field; it is set in initView, and buildParams reads it, so initView must have
     * run before any submit.
     */
    private EditText feedbackInput;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        super.initView();
        feedbackInput = (EditText) findViewById(R.id.et_feed_back);
    }

    /**
     * Tag passed with the request and compared in onRequestSuccess to pick out this request's
     * response.
     */
    private static final String COMMIT_FEEDBACK_TAG = "commit_feedback";

    @Override
    public void initData(){
        super.initData();
        setTopBarCenterTitleText(getResources().getString(R.string.feedback));
        mTopBarRightTitle.setText(getResources().getString(R.string.commit));
        mTopBarRightTitle.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submitFeedback();
            }
        });
    }

    /**
     * Returns the built parameters, or null after a toast when the trimmed input is empty; callers
     * must treat null as "do not send".
     */
    private HLRequestParamsEntity buildParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // 手机号
        String phone = UserInfoStore.getUser(this).phone;
        // The phone is optional: an empty or null value leaves the parameter out instead of
        // failing.
        if (!TextUtils.isEmpty(phone)) {
            params.add("phone", phone);
        }
        // 反馈内容
        String content = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请告诉我您遇到的问题或意见");
            return null;
        } else {
            params.add("remark", content);
        }
        return params.build();
    }

    /**
     * Opens this screen from any activity; the transition override right after startActivity makes
     * it slide in from the right.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    // 提交反馈信息
    private void submitFeedback() {
        HLRequestParamsEntity params = buildParams();
        // Returning before the progress dialog is shown means empty input never leaves a dialog
        // open.
        if (params == null) return;
        showProgressDialog("正在提交，请稍后...");
        HttpRequest.with(this).request(2002, 4001, COMMIT_FEEDBACK_TAG, params, ApiUrls.FEEDBACK, FeedBackBean.class, this);
    }

    @Override
    public void onRequestSuccess(String t, int id, String requestUrl, BaseHaloBean result) {
        super.onRequestSuccess(t, id, requestUrl, result);

        // Only the feedback response is handled here; other tags get just the base handling.
        if (t.equals(COMMIT_FEEDBACK_TAG)) {
            hideProgressDialog();
            FeedBackBean bean = (FeedBackBean) result;
            // The server message is shown whether or not the submit succeeded.
            ToastUtil.show(this, result.info);
            // "1" marks success: the keyboard is hidden and the field cleared before the activity
            // finishes.
            if (bean.iRet.equals("1")) {
                // 隐藏键盘
                KeyboardUtils.hideSoftInput((View) feedbackInput);
                // 清空内容
                feedbackInput.setText("");
                finish();
            }

        }
    }

    /**
     * Public trace field of the NBS instrumentation pattern; the code shown never reads or writes
     * it.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end call follows it, so the work
        // done in super falls inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
