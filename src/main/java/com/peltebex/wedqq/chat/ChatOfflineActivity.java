/*
 * Screen where a user leaves an offline message with content, name and contact fields, which it
 * then posts to the offline-message endpoint. initData uses submitView, so initView must already
 * have bound the views. A tap on submit builds the parameters; only when all three fields are
 * filled does it show a loading dialog and send the request. onRequestSuccess hides the dialog,
 * closes the screen when the result code is "1", and otherwise shows the server's message.
 */
package com.peltebex.wedqq.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class ChatOfflineActivity extends HaloBaseHttpAppActivity {

    /**
     * Tag sent with the request and matched in onRequestSuccess to route the reply.
     */
    private static final String OFFLINE_REQUEST_TAG = "REQUEST_OFFLINE_MESSAGE";

    private EditText nameEdit, contactEdit, contentEdit;

    private TextView submitView;

    /**
     * Checks content, then name, then contact; the first empty field gets a prompt and makes this
     * return null, so at most one prompt shows. Values go out under the keys content, name and
     * phone.
     */
    private HLRequestParamsEntity buildRequestParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请输入留言内容");
            return null;
        } else {
            entity.add("content", contentEdit.getText().toString());
        }

        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请输入姓名");
            return null;
        } else {
            entity.add("name", nameEdit.getText().toString());
        }

        if (TextUtils.isEmpty(contactEdit.getText())) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请输入联系方式");
            return null;
        } else {
            entity.add("phone", contactEdit.getText().toString());
        }

        return entity;
    }

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, ChatOfflineActivity.class), true);
    }

    private void submitMessage() {
        HLRequestParamsEntity entity = buildRequestParams();
        // Null means the user was already prompted, so nothing is sent and no dialog appears.
        if (entity == null) return;
        showTranLoadingDialog();
        // The reply is parsed into the base bean and delivered to onRequestSuccess with the tag;
        // the numeric codes are passed as given.
        HttpRequest.with(getActivity()).request(2002, 4002, 3001, 5004, OFFLINE_REQUEST_TAG, entity, ApiUrls.REQUEST_OFFLINE_MESSAGE_URL, BaseHaloBean.class, this);
    }

    @Override
    public void initData() {
        super.initData();

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMessage();
            }
        });

    }

    @Override
    public void initView() {
        super.initView();

        contentEdit = (EditText) findViewById(R.id.et_content);
        nameEdit = (EditText) findViewById(R.id.et_name);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        submitView = (TextView) findViewById(R.id.tv_submit);

        mTopBarCenterTitle.setText("请留言");
    }

    @Override
    public void onRequestSuccess(final String url_tag, final int requestCode, final String resultCode, final BaseHaloBean entity) {
        // Only the offline tag is handled; any other tag is ignored.
        switch (url_tag) {
            case OFFLINE_REQUEST_TAG:
                hideTranLoadingDialog();

                // Any other code, null included, shows entity.info and keeps the screen open so
                // the user can retry.
                if ("1".equals(entity.iRet)) {
                    ToastUtil.show(ChatOfflineActivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtil.show(ChatOfflineActivity.this, entity.info);
                }
                break;
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_offline);
    }


}
