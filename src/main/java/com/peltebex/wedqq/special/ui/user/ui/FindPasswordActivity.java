/*
 * Runs a two-step password recovery screen. Step one takes a phone number or email and asks for a
 * verification code. Step two collects the code and the new password twice, then submits the
 * reset. Panel switching is driven by isFirstStep, which becomes false only when the server
 * confirms a code was sent by mail or SMS. Button clicks, the top-bar back button and the hardware
 * back key all read or reset that flag together with the panel visibility. Server replies arrive
 * in onRequestResult, routed by the method name given to each request.
 */
package com.peltebex.wedqq.special.ui.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.user.bean.ChangeAccountBean;
import com.peltebex.wedqq.special.ui.user.bean.MsgCodeBean;
import com.peltebex.wedqq.special.view.listener.TextWatcherAdapter;
import com.loopj.android.http.RequestParams;

/**
 * 找回密码模块
 */
public class FindPasswordActivity extends BaseVerifyActivity {

	private LinearLayout rootLayout;
	private FrameLayout firstPanel;
	private FrameLayout secondPanel;

	/**
	 * True while the first panel is shown. It is cleared in onRequestResult after a successful
	 * code send and set again by either back path.
	 */
	private boolean isFirstStep = true;

	private EditText phoneEmailInput;
	private EditText identifyingCodeInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button finishButton;

	/**
	 * Each flag mirrors whether its field is non-empty. The finish button turns on only when all
	 * three are true: with the code and new password filled but the confirmation empty, it stays
	 * disabled.
	 */
	private boolean codeFilled = false;
	private boolean newPasswordFilled = false;
	private boolean confirmPasswordFilled = false;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_findpassword);

	}

	@Override
	public void initViews() {
		super.initViews();

		rootLayout = (LinearLayout) findViewById(R.id.user_findpassword_bg);
		// Hides the keyboard on any touch of the background and returns false, so the touch is not
		// consumed.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditTextTool.hideSoftInput(rootLayout, FindPasswordActivity.this);
				return false;
			}
		});

		firstPanel = (FrameLayout) findViewById(R.id.user_findpassword_first_panel);
		secondPanel = (FrameLayout) findViewById(R.id.user_findpassword_second_panel);
		findViewById(R.id.user_findpassword_next).setOnClickListener(this);

		phoneEmailInput = (EditText) findViewById(R.id.user_login_emailphone);
		identifyingCodeInput = (EditText) findViewById(R.id.user_findpassword_identifyingcode);
		// Each watcher updates its own flag and then checks all three. Emptying any one field
		// disables the finish button at once.
		identifyingCodeInput.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!TextUtils.isEmpty(s)) {

					codeFilled = true;

					if (codeFilled && newPasswordFilled && confirmPasswordFilled) {
						finishButton.setEnabled(true);
						finishButton.setClickable(true);
					}

				} else {
					codeFilled = false;
					finishButton.setEnabled(false);
				}
			}
		});
		newPasswordInput = (EditText) findViewById(R.id.user_findpassword_new);
		newPasswordInput.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!TextUtils.isEmpty(s)) {

					newPasswordFilled = true;

					if (codeFilled && newPasswordFilled && confirmPasswordFilled) {
						finishButton.setEnabled(true);
						finishButton.setClickable(true);
					}

				} else {
					newPasswordFilled = false;
					finishButton.setEnabled(false);
				}
			}
		});

		confirmPasswordInput = (EditText) findViewById(R.id.user_findpassword_new_next);
		confirmPasswordInput.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!TextUtils.isEmpty(s)) {

					confirmPasswordFilled = true;

					if (codeFilled && newPasswordFilled && confirmPasswordFilled) {
						finishButton.setEnabled(true);
						finishButton.setClickable(true);
					}

				} else {
					confirmPasswordFilled = false;
					finishButton.setEnabled(false);
				}
			}

		});

		// finishButton is looked up after the watchers are added. They read it only when text
		// changes, so this lookup must stay in initViews, before the user can type.
		finishButton = (Button) findViewById(R.id.user_findpassword_finish);
		finishButton.setOnClickListener(this);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// On the second step this goes back to the first panel instead of closing, matching
		// onKeyDown.
		case R.id.top_bar_back:

			if (isFirstStep) {
				finish();
			} else {
				isFirstStep = true;
				firstPanel.setVisibility(View.VISIBLE);
				secondPanel.setVisibility(View.GONE);
			}

			break;

		case R.id.user_findpassword_next:
			// account is inherited and captured only here. requestPasswordReset sends this value,
			// so editing the first field later without pressing next does not change the reset
			// target.
			account = phoneEmailInput.getText().toString();

			sendVerifyCode(account);
			break;

		case R.id.user_findpassword_finish:

			// These checks run in order: code, new password, confirmation, then equality. The
			// first failure shows a toast and stops, so a mismatch is only reported once all three
			// fields are filled.
			if (TextUtils.isEmpty(identifyingCodeInput.getText().toString())) {
				Toast.makeText(this, getResources().getString(R.string.user_code_number_notnull), Toast.LENGTH_SHORT).show();
				break;
			}
			String newPassword = newPasswordInput.getText().toString();

			if (TextUtils.isEmpty(newPassword)) {
				Toast.makeText(this, getResources().getString(R.string.user_password_notnull),
						Toast.LENGTH_SHORT).show();
				break;
			}

			String confirmPassword = confirmPasswordInput.getText().toString();

			if (TextUtils.isEmpty(confirmPassword)) {
				Toast.makeText(this, getResources().getString(R.string.user_password_notnull),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(this, getResources().getString(R.string.user_password_not_same),
						Toast.LENGTH_SHORT).show();
				break;
			}

			requestPasswordReset();
			break;

		}

	}

	/**
	 * 请求重设密码
	 */
	private void requestPasswordReset() {
		// Sends the account captured in step one, the code and both passwords. The tag
		// changeaccount routes the reply to the matching branch of onRequestResult.
		RequestParams params = new RequestParams();
		params.put("email", account);// 用户手机号或邮箱
		params.put("verify", identifyingCodeInput.getText().toString());// 验证码
		params.put("newpasswd1", newPasswordInput.getText().toString());// 新密码
		params.put("newpasswd2", confirmPasswordInput.getText().toString());// 重复新密码
		RequestManager.getInstance(this).sendRequest("changeaccount", params,
				ConfigData.groupUrl + "?version=4&module=resetpwd&type=set",
				ChangeAccountBean.class, this);
	}

	@Override
	public void onRequestResult(String method, int result, String hint, Object object) {
		// A result of -1 shows the hint and re-enables the inherited send button so the user can
		// retry.
		if (result == -1) {
			ToastUtil.show(this, hint);
			sendCodeButton.setEnabled(true);
		} else if (object == null) {
			// Any other result that comes with a null object is reported as a failed request.
			showRequestFailed();
		} else {

			// sendmail and sms replies use different bean types and success values. On success,
			// both disable the send button, start the inherited countdown and switch to the second
			// panel.
			if (method.equals("sendmail")) {
				ChangeAccountBean bean =
						(ChangeAccountBean) object;
				if (bean.Message.messageval.equals("getpasswd_mailsend_succeed")) {
					// 发送成功
					sendCodeButton.setEnabled(false);
					countDownTimer.start();
					isFirstStep = false;
					firstPanel.setVisibility(View.GONE);
					secondPanel.setVisibility(View.VISIBLE);
				} else if (bean.Message.messageval.equals("lostpasswd_email_not_exist")) {
					// An address the server reports as unregistered gets a fixed toast. Any other
					// value shows the server's messagestr.
					ToastUtil.show(this,
							"对不起，此邮箱没有注册过，无法找回密码");
				} else {
					ToastUtil.show(this, bean.Message.messagestr);
				}
			} else if (method.equals("sms")) {// 发送短信
				MsgCodeBean bean = (MsgCodeBean) object;
				if (bean.Message.messageval.equals("do_success")) {
					// 发送成功
					sendCodeButton.setEnabled(false);
					countDownTimer.start();
					isFirstStep = false;
					firstPanel.setVisibility(View.GONE);
					secondPanel.setVisibility(View.VISIBLE);

				} else if (bean.Message.messageval.equals("phone_by_user_notexist")) {
					ToastUtil.show(this,
							"对不起，此手机号没有注册过，无法找回密码");
				}

				else if (bean.Message.messageval.equals("phone_format_error")) {
					ToastUtil.show(this,
							"对不起，你输入的手机号不对，请仔细查看");
				}

				else {
					ToastUtil.show(this, bean.Message.messagestr);
				}
			} else if (method.equals("changeaccount")) { // 重设密码的请求结果
				ChangeAccountBean bean =
						(ChangeAccountBean) object;
				// The screen closes after showing the server's message, whatever that message
				// says.
				ToastUtil.show(this, bean.Message.messagestr);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first key-down of the back key is handled here. Repeats and all other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (!isFirstStep) {
				firstPanel.setVisibility(View.VISIBLE);
				secondPanel.setVisibility(View.GONE);
				isFirstStep = true;
			} else {
				finish();
			}

			// Returning true marks the back key as consumed, so the default handling does not also
			// close the activity from the second step.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
