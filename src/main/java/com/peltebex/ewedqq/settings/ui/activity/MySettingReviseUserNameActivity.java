/*
 * Renames the user. initData shows the stored name. Submit posts the trimmed new name to the
 * settinguser module. On "do_success" the name is written to UserInfoStore, the chat nickname is
 * updated, and the screen returns RESULT_CODE_SAVED so the caller can re-read it. An empty field
 * simply closes the screen, and a separate row opens the password screen.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.peltebex.ewedqq.settings.ui.bean.UploadUserInfo;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

public class MySettingReviseUserNameActivity extends BaseActivity
{
    /**
     * MySettingReviseInfoActivity matches this 200 in onActivityResult and re-reads
     * member_username from UserInfoStore.
     */
    public static final int RESULT_CODE_SAVED = 200;

    private EditText nameEdit;

    /**
     * Holds the name between submitName and onResponse, where it is saved on success.
     */
    private String newName;

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException.
     */
    public static void startForResult(Context context, int requestCode)
    {
        Intent intent = new Intent(context, MySettingReviseUserNameActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_my_setting_revise_username);
    }

    @Override
    public void initViews()
    {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.my_setting_revise_password).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.my_setting_revise_username_new);
    }

    @Override
    public void initData()
    {
        String userName = UserInfoStore.getString(this, "member_username");
        if (!TextUtils.isEmpty(userName))
        {
            ((TextView) findViewById(R.id.my_setting_revise_username_current))
                    .setText(userName);
        }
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
            newName = nameEdit.getText().toString();
            // Empty input closes without a result. A name of only spaces passes this check and is
            // sent as an empty string after the trim in submitName.
            if (TextUtils.isEmpty(newName))
            {
                finish();
                return;
            }
            showLoadingDialog();
            submitName(newName);
            break;
        case R.id.my_setting_revise_password:
            openActivity(this, MySettingRevisePasswordActivity.class);
            break;
        default:
            break;
        }

    }

    private void submitName(String name)
    {
        String formhash = PrefsHelper.getString(this, "formhash");
        String userNameUrl = ConfigData.groupUrl + "?charset=utf-8&version=3&module=settinguser";
        RequestParams params = new RequestParams();
        params.put("formhash", formhash);
        // The name is trimmed for the server, and newName keeps that same trimmed value.
        newName = name.trim();
        params.put("username", newName);
        RequestManager.getInstance(this).post("edituserdetailinfo", params, userNameUrl, true, UploadUserInfo.class, this);
    }

    @Override
    public void onResponse(String url, int statusCode, String responseString, Object responseBean)
    {
        if (responseBean == null)
        {
            hideProgressDialog();
        }
        else
        {
            if (url.equals("edituserdetailinfo"))
            {
                hideProgressDialog();
                UploadUserInfo bean = (UploadUserInfo) responseBean;
                String message = bean.Message.messageval;
                if (message.equals("do_success"))
                {
                    // The name is stored before setResult, so the caller's re-read sees the new
                    // value. The chat nickname gets the same trimmed string.
                    UserInfoStore.putString(this, "member_username", newName);
                    EMChatManager.getInstance().updateCurrentUserNick(newName);

                    setResult(RESULT_CODE_SAVED);
                    finish();
                }
                else
                {
                    // On failure the screen stays open with the server's message, and nothing is
                    // stored.
                    ToastUtil.show(this, bean.Message.messagestr);
                }
            }
        }
    }
}
