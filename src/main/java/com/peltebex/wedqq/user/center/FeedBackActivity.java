/*
 * Collects feedback text and a contact phone and posts them to the feedback endpoint. For a
 * logged-in user, the phone comes from the stored user field and the contact box is filled in and
 * locked; otherwise the typed contact must be a valid mobile number. The confirm button and the
 * Done key in either text box lead to the same commitFeedBack path, and a reply with iRet "1"
 * closes the screen.
 */
package com.peltebex.wedqq.user.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.user.center.bean.FeedBackBean;

import library.app.base.util.KeyboardUtils;
import util.PhoneUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class FeedBackActivity extends BaseActivity {
    /**
     * Tag sent with the request and checked in onSuccess to pick out this reply.
     */
    private static final String COMMIT_FEEDBACK_TAG = "commit_feedback";

    private EditText contactEdit;//联系方式编辑框
    private EditText feedBackEdit;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Returns null after showing a toast when input is refused, which makes commitFeedBack send
     * nothing. Feedback text is always required; the phone is checked only when no one is logged
     * in, because a logged-in phone comes from the stored user.
     */
    private HLRequestParamsEntity buildFeedBackParams(String phone) {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(feedBackEdit.getText().toString().trim())) {
            ToastUtil.show(this, "尚未填写反馈意见");
            return null;
        }

        if (!LoginChecker.isLogin()) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(this, "尚未填写联系方式");
                return null;
            } else if (!PhoneUtils.isMobile(phone)) {
                ToastUtil.show(this, "请填写正确的手机号");
                return null;
            }
        }

        // phone is the stored user field when logged in, or the trimmed contact text otherwise, as
        // each caller chooses it.
        params.add("phone", phone);
        params.add("remark", feedBackEdit.getText().toString().trim());

        return params.build();
    }

    private void commitFeedBack(String phone) {
        HLRequestParamsEntity params = buildFeedBackParams(phone);
        if (params != null) {
            if (LoginChecker.isLogin()) {
                //已经登录
                HttpRequest.getInstance(this).request(
                        2002,
                        4001,
                        COMMIT_FEEDBACK_TAG,
                        params,
                        ApiUrls.BASE_URL + "/v1/feedback",
                        FeedBackBean.class,
                        FeedBackActivity.this);
            } else {
                //未登录
                HttpRequest.getInstance(this).request(
                        2002,
                        4001,
                        COMMIT_FEEDBACK_TAG,
                        params,
                        ApiUrls.BASE_URL + "/v1/feedback",
                        FeedBackBean.class,
                        FeedBackActivity.this);
            }

        }
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.btn_confirm_commit).setOnClickListener(this);
        findViewById(R.id.topBarBack).setOnClickListener(this);
        contactEdit = (EditText) findViewById(R.id.et_leave_msg);
        // When logged in, the contact box shows the stored phone greyed out and disabled, so it is
        // for display only; the callers read the stored field, not this box.
        if (LoginChecker.isLogin()) {
            String phone = LoginChecker.getUserField("phone");
            contactEdit.setText(phone);
            contactEdit.setTextColor(ContextCompat.getColor(this, R.color.a999999));
            contactEdit.setEnabled(false);
        }
        feedBackEdit = (EditText) findViewById(R.id.et_feed_back);
        // tv_hint is shown while the feedback text is blank, with spaces-only counted as blank,
        // and is hidden once any non-space character is typed.
        feedBackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    findViewById(R.id.tv_hint).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //键盘完成事件监听
        feedBackEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits, and it returns true to consume the action; any
                // other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideKeyboard(v);
                    String phone;
                    if (LoginChecker.isLogin()) {
                        phone = LoginChecker.getUserField("phone");
                    } else {
                        phone = contactEdit.getText().toString().trim();
                    }
                    commitFeedBack(phone);
                    return true;
                } else {
                    return false;

                }

            }
        });
        //键盘完成事件监听
        contactEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideKeyboard(v);
                    String phone;
                    if (LoginChecker.isLogin()) {
                        phone = LoginChecker.getUserField("phone");
                    } else {
                        phone = contactEdit.getText().toString().trim();
                    }
                    commitFeedBack(phone);
                    return true;
                } else {
                    return false;

                }

            }
        });
    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        super.setLayout(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void onSuccess(String what, int requestCode, String info, BaseHaloBean infoBean) {
        super.onSuccess(what, requestCode, info, infoBean);
        // The server message is shown on every reply; only iRet "1" closes the screen, and
        // otherwise the typed text stays in place for a retry.
        if (what.equals(COMMIT_FEEDBACK_TAG)) {
            FeedBackBean feedBackBean = (FeedBackBean) infoBean;
            ToastUtil.show(this, infoBean.info);
            if (feedBackBean.iRet.equals("1")) {
                finish();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarBack:
                finish();
                break;
            case R.id.btn_confirm_commit:
                String phone;
                // Same phone choice as in the editor listeners: the stored user phone when logged
                // in, the typed contact otherwise.
                if (LoginChecker.isLogin()) {
                    phone = LoginChecker.getUserField("phone");
                } else {
                    phone = contactEdit.getText().toString().trim();
                }

                commitFeedBack(phone);
                break;
            default:
                break;
        }

    }
}
