package com.peltebex.wedqq.special.ui.user.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * 登录、注册、找回密码页面的基类：发送验证码的按钮和它的 60 秒倒计时，以及加载框的文字。
 * 倒计时期间按钮显示剩余秒数，结束后恢复原来的文字并重新可点。
 */
public abstract class BaseUserActivity extends BaseActivity {

    /**
     * 倒计时总时长和间隔（毫秒）
     */
    public static final long CODE_COUNT_DOWN_TIME = 60 * 1000;
    public static final long CODE_COUNT_DOWN_INTERVAL = 1000;

    /**
     * 发送验证码的按钮，由 getCodeButtonId() 指定
     */
    public TextView codeButton;
    /**
     * 接收验证码的手机号，发送验证码时记下，注册时再用
     */
    public String phone;
    public CountDownTimer codeCountDown;
    private CharSequence codeButtonText;

    @Override
    public void initViews() {
        super.initViews();
        codeButton = (TextView) findViewById(getCodeButtonId());
        if (codeButton != null) {
            codeButtonText = codeButton.getText();
        }
        codeCountDown = new CountDownTimer(CODE_COUNT_DOWN_TIME, CODE_COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (codeButton != null) {
                    codeButton.setText(millisUntilFinished / 1000 + "秒后重发");
                }
            }

            @Override
            public void onFinish() {
                if (codeButton != null) {
                    codeButton.setText(codeButtonText);
                    codeButton.setEnabled(true);
                }
            }
        };
    }

    /**
     * 发送验证码按钮的 id，注册页面是输入手机号后的“发送”按钮
     */
    public int getCodeButtonId() {
        return R.id.user_register_phone_send;
    }

    /**
     * 更新正在显示的加载框的文字
     */
    public void setLoadingMessage(String message) {
        showProgressDialog(message);
    }

    @Override
    protected void onDestroy() {
        if (codeCountDown != null) {
            codeCountDown.cancel();
        }
        super.onDestroy();
    }
}
