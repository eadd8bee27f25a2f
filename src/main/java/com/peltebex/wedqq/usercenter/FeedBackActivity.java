/*
 * Collects a feedback text and a phone number, checks them on the client and posts them to the
 * feedback endpoint. initTitleBar prefills the phone field from the stored user info, and
 * onViewsReady makes the right title button call submitFeedback. submitFeedback shows a
 * transparent dialog before enqueueing the request tagged SUBMIT_TAG. onRequestSuccess dismisses
 * the dialog and closes the screen only when iRet is "1".
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.UserInfoStore;

import app.network.BaseHttpClient;

import app.click.NoDoubleClickListener;

import com.peltebex.app.util.ToastUtil;

import util.PhoneUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends HaloBaseHttpAppActivity {
    public static final String SUBMIT_TAG = "REQUEST_DATA_SUBMIT";


    public EditText questionEdit;
    public EditText phoneEdit;


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setCenterTitle("意见反馈");
        setRightTitle("提交");
        UserBean userInfo = UserInfoStore.getUserInfo(getContext2());
        // Without stored user info the phone field stays empty for the user to fill in.
        if (userInfo != null) {
            phoneEdit.setText(userInfo.phone);
        }
    }


    public static void start(Activity activity) {
        Intent it = new Intent(activity, FeedBackActivity.class);
        ActivityNavigator.start(activity, it, true);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        rightTitle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                submitFeedback();
            }
        });
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        super.initView();
        questionEdit = (EditText) findViewById(R.id.edit_question);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
    }

    @Override
    public void onRequestSuccess(String url_tag, int id, String msg, BaseHaloBean result) {
        super.onRequestSuccess(url_tag, id, msg, result);
        if(SUBMIT_TAG.equals(url_tag)){
            dismissTransparentDialog();
            // On success the screen is closed first and the toast is still shown with this
            // activity as context.
            if("1".equals(result.iRet)){
                closeActivity(this);
                ToastUtil.show(FeedBackActivity.this, "感谢您的反馈，我们将尽快处理您的反馈");
            }else{
                // Rejections use the application context for the toast, so the message shows while
                // the screen stays open.
                ToastUtil.show(PelteBexApplication.getApplicationInstance(), result.info);

            }
        }
    }

    @Override
    public void onRequestFailed(String url_tag, int id, String msg, BaseHaloBean result) {
        switch (url_tag) {
            case SUBMIT_TAG:
                // Submit failures report the error here instead of using the base handling.
                showRequestError(id, msg);
                break;
            default:
                super.onRequestFailed(url_tag, id, msg, result);
                break;
        }
    }



    public final void submitFeedback() {
        String questionEditStr = questionEdit.getText().toString();
        String phoneEditStr = phoneEdit.getText().toString();
        // The checks run in this order: empty question, empty phone, question longer than 200
        // characters, then phone format. The first one that fails shows a toast and returns, so a
        // 201-character question is rejected before the phone number is checked.
        if (TextUtils.isEmpty(questionEditStr)) {
            ToastUtil.show(getContext2(), "请输入您的问题");
            return;
        }
        if (TextUtils.isEmpty(phoneEditStr)) {
            ToastUtil.show(getContext2(), "请输入您的手机号");
            return;
        }
        if(questionEditStr.length()>200){
            ToastUtil.show(getContext2(), "内容不能超过200");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phoneEditStr)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }
        // The dialog is shown only after every check has passed, so a rejected input never leaves
        // it open.
        showTransparentDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // The phone number and the text are sent as the contact_phone and content parameters.
        entity.add("contact_phone", phoneEditStr).add("content", questionEditStr).build();
        BaseHttpClient.getInstance(this).enqueueRequestDefault(2002, 4001, SUBMIT_TAG, entity, AppConfig.feedbackUrl, BaseHaloBean.class, this);
    }

    /**
     * Static helper that calls finish on the given instance.
     */
    public static void closeActivity(final FeedBackActivity instance) {
        instance.finish();
    }
}
