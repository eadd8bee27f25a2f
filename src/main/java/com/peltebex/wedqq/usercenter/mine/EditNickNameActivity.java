/*
 * Lets the user edit their nickname: the field is prefilled from the locally stored user, a clear
 * icon shows whenever the field has text, and the top-bar save action sends the new name to the
 * user-info endpoint. A reply with iRet "1" replaces the stored user with the returned data and
 * closes the screen. Any other successful reply shows the server's message and leaves the screen
 * open for another try.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.UserInfoStore;
import com.peltebex.wedqq.homepage.bean.UserInfoBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 功能描述：编辑昵称
 */
public class EditNickNameActivity extends HaloBaseHttpAppActivity {

    private EditText tv_username;
    private ImageView iv_delete;
    private UserBean userBean;//用户信息

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_edit_nickname);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("昵称");
        mTopBarRightTitle.setText("保存");
        tv_username = (EditText) findViewById(R.id.tv_username);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        // Runs on every edit, so the clear icon hides as soon as the text is empty, including
        // right after the icon itself clears the field.
        tv_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_username.setText("");
            }
        });
        mTopBarRightTitle.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                saveNickName();
            }
        });
        // With no stored user the field stays empty, and save refuses until something is typed.
        userBean = UserInfoStore.getUser(this);

        if (userBean != null) {
            tv_username.setText(userBean.username);
        }
        // Places the cursor after the prefilled name; the length is 0 when nothing was prefilled.
        tv_username.setSelection(tv_username.getText().toString().length());
    }

    /**
     * 保存
     */
    private void saveNickName() {

        String username = tv_username.getText().toString();
        // Empty input is rejected locally with a prompt and no request is sent; whitespace-only
        // text has length above 0, so it is sent.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(PelteBexApplication.getAppContext(), "请输入昵称");
            return;
        }
        // The dialog is hidden again in onRequestSuccess for this flag, on both the iRet "1"
        // branch and the other branch.
        showTranLoadingDialog();
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("username", username)
                .build();
        // The REQUEST_CHANGE_USER_INFO flag routes the reply back to onRequestSuccess, and the
        // body is parsed as UserInfoBean.
        HttpRequest.with(this)
                .request(2002, 4001, REQUEST_CHANGE_USER_INFO, requestParams, ApiUrls.USER_INFO, UserInfoBean.class, this);
    }

    private static final String REQUEST_CHANGE_USER_INFO = "request_change_user_info";

    @Override
    public void onRequestSuccess(String flag, int status, String netJson, BaseHaloBean data) {
        super.onRequestSuccess(flag, status, netJson, data);
        switch (flag) {
            case REQUEST_CHANGE_USER_INFO://编辑个人资料
                hideTranLoadingDialog();
                // Any iRet other than "1" counts as a rejection, and the server's info text is
                // shown.
                if ("1".equals(data.iRet)) {
                    UserInfoBean bean = (UserInfoBean) data;
                    // Saves the returned user record before finishing, so the stored copy reflects
                    // what the server accepted.
                    UserInfoStore.saveUser(getActivity(), bean.data);//保存用户信息
                    finish();
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
        }
    }

    /**
     * 昵称编辑页面
     *
     * @param activity
     */
    public static void start(Activity activity) {
        // Opens the editor with a slide-in-from-right transition; overridePendingTransition must
        // follow startActivity to apply to this launch.
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
