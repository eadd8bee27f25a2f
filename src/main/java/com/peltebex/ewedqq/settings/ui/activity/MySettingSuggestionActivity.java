/*
 * Collects feedback text plus an optional name and phone, then posts them to the store feedback
 * endpoint. Empty feedback text is refused with a toast before anything is sent. When a result
 * arrives, its message is shown and the screen closes. A null result leaves the form open with its
 * input intact.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.ewedqq.settings.ui.bean.FeedBackBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 我意见界面
 */
public class MySettingSuggestionActivity extends BaseActivity {
    /**
     * 正文输入框
     **/
    private EditText contentEditText;
    /**
     * 称呼输入框
     **/
    private EditText usernameEditText;
    /**
     * 电话输入框
     **/
    private EditText phoneEditText;

    /**
     * Tags the request when it is sent and is matched again in onRequestComplete to recognise the
     * reply.
     */
    private static final String ACTION_FEEDBACK = "feedback";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_suggestion);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);

        contentEditText = (EditText) findViewById(R.id.my_setting_suggestion_content);
        // Lets the feedback body wrap onto several lines instead of scrolling sideways on one
        // line.
        contentEditText.setSingleLine(false);
        contentEditText.setHorizontallyScrolling(false);

        usernameEditText = (EditText) findViewById(R.id.my_setting_suggestion_username);

        phoneEditText = (EditText) findViewById(R.id.my_setting_suggestion_phone);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.top_bar_back:
                finish();
                break;
            //完成
            case R.id.top_bar_right_finish:
                String content = contentEditText.getText().toString();
                String username = usernameEditText.getText().toString();
                String phone = phoneEditText.getText().toString();

                // The body is required. Returning here skips the request, while name and phone may
                // stay empty.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(this, getString(R.string.my_setting_suggestion_not_null));
                    break;
                }

                showMessage(getString(R.string.my_setting_suggestion_post_ing));
                submitFeedback(content, username, phone);
                break;
        }
    }

    /**
     * The name is sent under the key weixin and the phone under tel. Any empty value is omitted
     * from the parameters rather than sent blank.
     */
    private void submitFeedback(String content, String weixin, String tel) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(weixin)) {
            params.put("weixin", weixin);
        }
        if (!TextUtils.isEmpty(tel)) {
            params.put("tel", tel);
        }
        RequestManager.getInstance(this).post(ACTION_FEEDBACK, params, ConfigData.url + "?app=store&act=feedback", FeedBackBean.class, this);
    }


    /**
     * 请求回调
     *
     * @param method 请求方法
     * @param status 状态码
     * @param json   返回内容
     */
    @Override
    public void onRequestComplete(String method, int status, String json, Object obj) {
        // Only a non-null result for the feedback request shows the server's msg and closes; other
        // cases leave the screen as it is.
        if (obj != null) {
            if (method.equals(ACTION_FEEDBACK)) {
                FeedBackBean feedBackBean = (FeedBackBean) obj;
                showMessage(feedBackBean.msg);
                finish();
            }
        }
    }
}
