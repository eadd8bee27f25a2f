package com.peltebex.wedqq.special.ui.user.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.user.bean.ChangeAccountBean;
import com.peltebex.wedqq.special.ui.user.bean.MsgCodeBean;

/**
 * 需要先发送验证码的页面（找回密码）的基类。账号是邮箱时发送邮件（请求名 "sendmail"），
 * 否则发送短信（请求名 "sms"）；结果由子类的 onRequestResult 按请求名处理，
 * 成功后子类禁用 sendCodeButton 并启动 countDownTimer。
 */
public abstract class BaseVerifyActivity extends BaseUserActivity {

    /**
     * 接收验证码的手机号或邮箱
     */
    public String account;
    public TextView sendCodeButton;
    public CountDownTimer countDownTimer;

    @Override
    public void initViews() {
        super.initViews();
        sendCodeButton = codeButton;
        countDownTimer = codeCountDown;
    }

    @Override
    public int getCodeButtonId() {
        return R.id.user_findpassword_next;
    }

    /**
     * 向手机号或邮箱发送验证码
     */
    public void sendVerifyCode(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(this, "请输入手机号或邮箱");
            return;
        }
        RequestParams params = new RequestParams();
        if (account.contains("@")) {
            params.put("email", account);
            RequestManager.getInstance(this).sendRequest("sendmail", params,
                    ConfigData.groupUrl + "?version=4&module=resetpwd&type=send",
                    ChangeAccountBean.class, this);
        } else {
            params.put("phone", account);
            // 找回密码的短信类型为 "1"（注册为 "0"）
            params.put("type", "1");
            RequestManager.getInstance(this).post("sms", params, ConfigData.passwordUrl, MsgCodeBean.class, this);
        }
    }

    /**
     * 请求没有返回数据时的提示，发送按钮重新可点
     */
    public void showRequestFailed() {
        ToastUtil.show(this, "网络请求失败，请稍后再试");
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
        }
    }

    /**
     * 页面数据加载结束时调用，子类按需重写
     */
    public void onLoadComplete() {
    }
}
