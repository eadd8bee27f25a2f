/*
 * Collects a feedback text and a contact phone number and posts them to the feedback endpoint. The
 * done key on either field and the confirm button all pick the phone the same way: the stored
 * login phone if the user is logged in, otherwise the typed field. Each then calls submitFeedback,
 * which validates through buildFeedbackParams and only sends a request when that returns non-null.
 * Logged-in users send with the token variant of the POST. The reply arrives in onResult, matched
 * by the request key, and a success code closes the screen.
 */
package com.peltebex.wedqq.center;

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

import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity;
import com.peltebex.wedqq.center.bean.FeedBackBean;
import com.peltebex.wedqq.login.bean.UserLoginBean;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import library.app.base.util.KeyboardUtils;
import util.PhoneUtils;

public class FeedBackActivity extends BaseActivity {
    /**
     * Opens the screen with a slide-in-from-right transition; the transition call comes after
     * startActivity so it applies to this launch.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private EditText feedBackEdit;//意见反馈
    private EditText phoneEdit;//电话号码
    /**
     * Tag that ties the POST to its reply in onResult; adding a char to a String concatenates
     * here, it does no arithmetic.
     */
    private static final String commitFeedbackKey='c'+"ommit_feedback";

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.btn_confirm_commit).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        phoneEdit= (EditText) findViewById(R.id.et_leave_msg);
        // Logged-in users see the stored phone greyed out and locked, so the field shows the same
        // value that is actually sent.
        if (UserLoginBean.isLogin(this)) {//如果已经登录。手机号自动获取
            String phone = UserLoginBean.getValue(this, "phone");
            phoneEdit.setText(phone);
            phoneEdit.setTextColor(ContextCompat.getColor(this,R.color.a999999));
            phoneEdit.setEnabled(false);
        }
        feedBackEdit= (EditText) findViewById(R.id.et_feed_back);
        feedBackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means whitespace-only input still counts as empty and keeps the hint
                // visible.
                if (!TextUtils.isEmpty(s.toString().trim())){//隐藏hint
                    findViewById(R.id.tv_hint).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        feedBackEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the done action; any other action returns false and gets
                // default handling.
                if (actionId== EditorInfo.IME_ACTION_DONE){//完成时收起软键盘并提交
                    KeyboardUtils.hideKeyboard(v);
                    String s;
                    if (UserLoginBean.isLogin(FeedBackActivity.this)) {//登录状态下不需要填写电话号码，利用用户信息里面的电话号码
                        s = UserLoginBean.getValue(FeedBackActivity.this, "phone");
                    } else {
                        s = phoneEdit.getText().toString().trim();
                    }
                    submitFeedback(s);
                    return true;
                }
                return false;
            }
        });
        // Same flow as the feedback field, so pressing done in either field submits.
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_DONE){//完成时收起软键盘并提交
                    KeyboardUtils.hideKeyboard(v);
                    String s;
                    if (UserLoginBean.isLogin(FeedBackActivity.this)) {//登录状态下不需要填写电话号码，利用用户信息里面的电话号码
                        s = UserLoginBean.getValue(FeedBackActivity.this, "phone");
                    } else {
                        s = phoneEdit.getText().toString().trim();
                    }
                    submitFeedback(s);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.btn_confirm_commit:
                String s;
                // Same phone choice as both done-key handlers; keep all three in step if the rule
                // changes.
                if (UserLoginBean.isLogin(FeedBackActivity.this)) {//登录状态下不需要填写电话号码，利用用户信息里面的电话号码
                    s = UserLoginBean.getValue(FeedBackActivity.this, "phone");
                } else {
                    s = phoneEdit.getText().toString().trim();
                }
                submitFeedback(s);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null after showing a toast when input is invalid, which submitFeedback treats as "do
     * not send". Checks run in order: feedback text first, then, for guests only, an empty phone,
     * then the phone format; logged-in users skip both phone checks. For example, a guest with
     * text "slow" and an empty phone gets the contact toast and no request.
     */
    private RequestParams buildFeedbackParams(String s) {
        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(feedBackEdit.getText().toString().trim())) {
            ToastUtil.show(this, "尚未填写反馈意见");
            return null;
        }
        if (!UserLoginBean.isLogin(this)) {
            if (TextUtils.isEmpty(s)) {
                ToastUtil.show(this, "尚未填写联系方式");
                return null;
            } else {//验证手机号码
                if (!PhoneUtils.isPhoneNumber(s)) {
                    ToastUtil.show(this, "请填写正确的手机号");
                    return null;
                }
            }
        }
        // For guests s is already trimmed by the caller; for logged-in users it is the stored
        // value unchanged.
        params.add("phone", s);
        params.add("remark", feedBackEdit.getText().toString().trim());
        return params.build();
    }

    private void submitFeedback(String s) {
        RequestParams params = buildFeedbackParams(s);
        if (params != null) {
            // Logged-in sends carry the token; guests post without it, having passed the phone
            // checks above.
            String url = ApiConfig.BASE_URL + "/v1/feedback";
            if (UserLoginBean.isLogin(FeedBackActivity.this)) {
                HttpRequest.getInstance(this).requestPostWithToken(commitFeedbackKey, params, url, FeedBackBean.class, this);
            } else {
                HttpRequest.getInstance(this).requestPost(commitFeedbackKey, params, url, FeedBackBean.class, this);
            }
        }
    }

    @Override
    public void onResult(String tag, int code, String msg, BaseHaloBean bean) {
        super.onResult(tag, code, msg, bean);
        // Replies with other tags only reach the base handler. The server's info message is shown
        // on success and failure alike; only iRet "1" closes the screen, so a failed send keeps
        // the typed text for a retry.
        if (tag.equals(commitFeedbackKey)) {
            FeedBackBean data = (FeedBackBean) bean;
            ToastUtil.show(this, bean.info);
            if (data.iRet.equals("1")) {
                this.finish();//成功立即退出
            }
        }
    }
}
