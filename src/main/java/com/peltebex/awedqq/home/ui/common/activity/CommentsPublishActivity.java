/*
 * Form for posting a rated comment on a target. The id and type come from the launching intent;
 * the user enters text, a star rating and an amount. The finish button validates the input and
 * posts through RequestManager.postWithLogin. A successful reply sets
 * CommentsMoreListActivity.RESULT_PUBLISHED and closes the page so the list can reload. A failed
 * reply shows the server message, and the login-required callback shows a prompt.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.peltebex.awedqq.home.ui.common.bean.DefaultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 评论发布
 */
public class CommentsPublishActivity extends BaseActivity {

    private EditText contentEdit;
    private RatingBar ratingBar;
    private EditText amountEdit;
    private String targetId;
    private String type;

    @Override
    public void setView(Bundle instanceState) {
        setContentView(R.layout.activity_comments_publish);

    }

    @Override
    public void initView() {
        findViewById(R.id.publish_comment_bg).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.comment_content);
        ratingBar = (RatingBar) findViewById(R.id.comment_rating_bar_point);
        amountEdit = (EditText) findViewById(R.id.comment_amount);
    }

    @Override
    public void initData() {
        targetId = getIntent().getStringExtra("extra_id");
        type = getIntent().getStringExtra("type");
    }

    /**
     * The username is read from stored preferences under member_username. type comes from the
     * field rather than a parameter, so initData must already have run.
     */
    private void publishComment(String extra_id, String comments, String point, String amount) {
        RequestParams params = new RequestParams();
        String username = PrefsHelper.getString(this, "member_username");
        params.put("act", "comment");
        params.put("id", extra_id);
        params.put("username", username);
        params.put("type", type);
        params.put("content", comments);
        params.put("score", point);
        params.put("amount", amount);
        // The request name publishComments is what onRequestResult matches to recognise this
        // reply.
        RequestManager.getInstance(this).postWithLogin("publishComments", params, ConfigData.url,
                true, DefaultBean.class, this);
    }

    @Override
    public void onLoginRequired() {
        super.onLoginRequired();
        ToastUtil.show(this, "需要登录才能发表评论!");
    }

    @Override
    public void onRequestResult(String method_name, int whatAction, String error, Object object) {
        // A null object leaves the form open with no message; only a parsed DefaultBean decides
        // between success and the server's msg.
        if (object != null) {
            if (method_name.equals("publishComments")) {
                DefaultBean bean = (DefaultBean) object;
                if (bean.ret) {
                    ToastUtil.show(this, "发表评论成功");
                    // The result is set before finish so the caller's onActivityResult receives
                    // RESULT_PUBLISHED.
                    setResult(CommentsMoreListActivity.RESULT_PUBLISHED);
                    finish();
                } else {
                    ToastUtil.show(this, bean.msg);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.publish_comment_bg:
                EditTextTool.hideSoftInput(v, this);//点击空白隐藏键盘
                break;
            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(v, this);
                String comment = contentEdit.getText().toString();
                // With no target id the tap does nothing. The checks run in order, rating first
                // and then text. The amount is not checked and may be sent empty.
                if (!TextUtils.isEmpty(targetId)) {
                    if (ratingBar.getRating() == 0) {
                        ToastUtil.show(this, "你还没有评分");
                        return;
                    }
                    if (TextUtils.isEmpty(comment)) {
                        ToastUtil.show(this, "请输入评论内容");
                        return;
                    }
                    // Concatenating the float rating turns 3.5 stars into "3.5" and 4 stars into
                    // "4.0".
                    publishComment(targetId, comment, ratingBar.getRating() + "", amountEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Hides the keyboard through the content field before closing, so it is not left open
            // after the page goes.
            EditTextTool.hideSoftInput(contentEdit, this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
