/*
 * Changes the account password. The current, new and confirm fields are checked in that order, and
 * the first failing check shows its own toast and stops. When all pass, the three values are
 * posted with the stored formhash to the editpwd module. On "do_success" a success toast is shown
 * and the screen closes; otherwise the server's messagestr is shown and the screen stays open.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.ewedqq.settings.ui.bean.UploadUserInfo;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 修改密码
 * 
 */
public class MySettingRevisePasswordActivity extends BaseActivity
{

    private EditText currentPasswordEdit, newPasswordEdit, confirmPasswordEdit;

    @Override
    public void setView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_my_setting_revise_password);
    }

    @Override
    public void initViews()
    {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        currentPasswordEdit = ((EditText) findViewById(R.id.my_setting_revise_password_current));
        newPasswordEdit = ((EditText) findViewById(R.id.my_setting_revise_password_new));
        confirmPasswordEdit = ((EditText) findViewById(R.id.my_setting_revise_password_new_again));
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                // 当前密码
                String currentPassword = currentPasswordEdit.getText().toString();
                // Each empty field stops the submit with its own message, so at most one toast
                // appears per tap.
                if (TextUtils.isEmpty(currentPassword))
                {
                    ToastUtil.show(this, getString(R.string.my_setting_revise_password_current));
                    return;
                }

                String newPassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(newPassword))
                {
                    ToastUtil.show(this, getString(R.string.my_setting_revise_password_new));
                    return;
                }

                String confirmPassword = confirmPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(confirmPassword))
                {
                    ToastUtil.show(this, getString(R.string.my_setting_revise_password_new_again));
                    return;
                }

                // Exact string comparison with no trimming, so "abc" and "abc " count as
                // different.
                if (!newPassword.equals(confirmPassword))
                {
                    ToastUtil.show(this, getString(R.string.my_setting_revise_password_new_no_same));
                    return;
                }
                showLoadingDialog();
                submitPassword(currentPassword, newPassword, confirmPassword);
                break;
            default:
                break;
        }
    }

    private void submitPassword(String currentPassword, String newPassword, String confirmPassword)
    {
        // The formhash saved in prefs is sent with the request for the server to accept the form.
        String formhash = PrefsHelper.getString(this, "formhash");
        String userNameUrl = ConfigData.groupUrl + "?charset=utf-8&version=3&module=editpwd";
        RequestParams params = new RequestParams();
        params.put("formhash", formhash);
        params.put("oldpassword", currentPassword);
        params.put("newpassword", newPassword);
        // The confirmation is sent as well as the new password, so the server receives both
        // values.
        params.put("newpassword2", confirmPassword);
        // The "editpwd" tag is what onResponse matches to handle this reply.
        RequestManager.getInstance(this).post("editpwd", params, userNameUrl, true, UploadUserInfo.class, this);
    }

    @Override
    public void onResponse(String url, int statusCode, String responseString, Object responseBean)
    {
        // A null bean only dismisses the dialog, so the user can try again without a message.
        if (responseBean == null)
        {
            hideProgressDialog();
        }
        else
        {
            if (url.equals("editpwd"))
            {
                hideProgressDialog();
                UploadUserInfo bean = (UploadUserInfo) responseBean;
                String message = bean.Message.messageval;
                // Anything other than "do_success" leaves the screen open and shows the server's
                // own text.
                if (message.equals("do_success"))
                {
                    ToastUtil.show(this, getString(R.string.my_setting_revise_success));
                    finish();
                }
                else
                {
                    // messagestr is shown as returned, so the wording comes entirely from the
                    // server.
                    ToastUtil.show(this, bean.Message.messagestr);
                }
            }
        }
    }

}
