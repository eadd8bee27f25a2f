/*
 * Phone-number quick login screen. The one-tap button asks the carrier authentication SDK for a
 * token, after the phone-state permission has been granted on API 23+. The SDK callback stores the
 * response and posts a message to LoginHandler, which either sends the token to the server through
 * requestLogin or falls back to completeLogin. The server reply lands in onRequestSuccess. It
 * either saves the user and opens the home page, or, when the returned sex is "0", first shows
 * PersonalInfoHelper and finishes after the commit-info request succeeds. token, userLoginBean and
 * personalInfoHelper are fields shared across these callbacks.
 */
package com.peltebex.wedqq.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.sso.sdk.auth.TokenListener;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage2.HomePageActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.manager.common.LoginEventTracker;
import com.peltebex.wedqq.manager.common.PageTracker;
import com.peltebex.wedqq.manager.common.UserStore;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.manager.SessionManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.user.login.util.LoginErrorFactory;
import com.peltebex.wedqq.user.login.util.LoginPrefs;
import com.peltebex.wedqq.user.login.bean.UserLoginBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号快速登录
 */

public class LoginQuickActivity extends BaseHaloActivity {

	/**
	 * 运营商登陆授权回调
	 */
	private static final int REQUEST_CODE_SDK_LOGIN = 2222;
	/**
	 * SDK request code for getPhoneInfo; a denied phone permission also hands this same code to
	 * authListener together with an error object.
	 */
	private static final int REQUEST_CODE_SDK_PHONE = 3333;

	private static final int REQUEST_CODE_BASE_1000 = 1000; // 作为基准数使用

	/**
	 * Permission request codes are multiples of the base (2000 for login, 3000 for phone), so that
	 * onRequestPermissionsResult knows which flow to resume after the dialog closes.
	 */
	private static final int REQUEST_CODE_PERMISSION_LOGIN = REQUEST_CODE_BASE_1000 * 2;

	private static final int REQUEST_CODE_PERMISSION_PHONE = REQUEST_CODE_BASE_1000 * 3;

	/**
	 * SDK helper obtained in initView; it has to exist before requestPhoneToken or
	 * requestCarrierToken runs.
	 */
	private com.cmic.sso.sdk.auth.AuthnHelper authManager;

	/**
	 * A single callback shared by getPhoneInfo and loginAuth; both SDK calls report through it,
	 * and only the int code it receives tells them apart.
	 */
	private TokenListener authListener;

	/**
	 * Starts this screen and applies the slide-in-from-right transition.
	 */
	public static void start(Activity mActivity) {
		Intent intent = new Intent(mActivity, LoginQuickActivity.class);
		mActivity.startActivity(intent);
		if (mActivity instanceof Activity) {
			mActivity.overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		}
	}

	@Override public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_quick);
		PageTracker.track(this, PageTracker.QUICK_LOGIN_PAGE);
	}

	/**
	 * Message code posted by authListener once an SDK response has been stored; LoginHandler
	 * reacts to it.
	 */
	private static final int MSG_LOGIN_TOKEN_READY = 0x111;

	private static final String REQUEST_VERCODE_TAG = "request_vercode";

	private static final String REQUEST_LOGIN_TAG = "request_login";

	private static final String REQUEST_COMMIT_INFO_TAG = "request_commit_personal_info";

	private String loginResponse;  // 预取号返回及登录返回的结果

	/**
	 * Token from the last SDK response that contained one; LoginHandler checks it and requestLogin
	 * sends it to the server.
	 */
	private String token;

	private String phone;

	private UserLoginBean userLoginBean;   // 登录成功返回的bean

	private PersonalInfoHelper personalInfoHelper;

	private ImageView closeButton;  //  关闭
	private TextView vercodeButton;          // 验证码登录

	private TextView loginButton; // 一键登录

	/**
	 * Created during field initialisation on the main thread, so messages are handled on the main
	 * looper.
	 */
	Handler handler = new LoginHandler(this);

	@Override public void initView() {
		super.initView();
		closeButton = (ImageView) findViewById(R.id.tv_close);
		vercodeButton = (TextView) findViewById(R.id.tv_login_vercode);
		loginButton = (TextView) findViewById(R.id.tv_btn_login);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		// The verification-code option leaves this screen and hands login over to SessionManager
		// through completeLogin.
		vercodeButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				LoginEventTracker.trackClick(LoginQuickActivity.this, LoginEventTracker.VERCODE_LOGIN_CLICK);
				completeLogin();
			}
		});

		// SDK debug mode is on whenever ApiUrls reports a build that is not online.
		authManager = com.cmic.sso.sdk.auth.AuthnHelper.getInstance(getApplicationContext());
		authManager.setDebugMode(!ApiUrls.isOnline());
		// The theme is installed before the login button can trigger any SDK call.
		setupAuthUi();
		// The SDK calls this with the request code and the JSON result; a null result only hides
		// the loading dialog and sends no message.
		authListener = new TokenListener() {
			@Override public void onGetTokenComplete(int i, JSONObject jsonObject) {
				hideLoadingDialog();
				if (jsonObject != null) {
					try {
						log.Logger.e("SDKRequestCode" + i);
						// Adds the time elapsed since "phonetimes" was stored by the request
						// methods, as a string; for example, a stored 1000 and a current 3500 give
						// "2500".
						long phoneTimes = LoginPrefs.getLong("phonetimes");
						jsonObject.put("phonetimes", System.currentTimeMillis() - phoneTimes + "");
						loginResponse = jsonObject.toString();
						// The message is posted before the token is read from this JSON;
						// LoginHandler reads the token field only when it handles the message.
						handler.sendEmptyMessage(MSG_LOGIN_TOKEN_READY);
						// A response without a "token" key leaves the field with its previous
						// value.
						if (jsonObject.has("token")) {
							token = jsonObject.optString("token");
							Map<String, Object> clientMap = new HashMap<String, Object>(2);
							clientMap.put("token", token);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		};

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				LoginEventTracker.trackClick(LoginQuickActivity.this, LoginEventTracker.QUICK_LOGIN_CLICK);
				requestPhoneToken();
			}
		});
	}

	/**
	 * Builds the SDK's authorization page theme from drawable names, sizes, colours and the
	 * user-agreement title and page, then installs it on authManager.
	 */
	private void setupAuthUi() {
		AuthThemeConfig mUIConfig = new AuthThemeConfig.Builder().f("login_img_logo")
				.i("login_uncheck").j("login_checked")
				.e(196)
				.f(150)
				.g(125)
				.c(ContextCompat.getColor(this, R.color.white))
				.d("")
				.e("btn_back_quick_login")
				.h(ContextCompat.getColor(this, R.color.a323038))
				.j(254).k(312)
				.b(true).a("礼成用户协议",
						"http://static.example/college/html/agreement.html")
				.a(ContextCompat.getColor(this, R.color.a95949d),
						ContextCompat.getColor(this, R.color.app_theme_main_color))
				.j("login_box_s").m(30).i("login_box")
				.n(2600).build();

		authManager.setAuthThemeConfig(mUIConfig);

	}

	/**
	 * 检查权限后通过SDK获取token
	 */
	private void requestPhoneToken() {
		// Resets the pre-fetch timer key and records the start time that the callback uses to
		// compute "phonetimes".
		LoginPrefs.putLong("getPrePhoneTimes", 0L);
		LoginPrefs.putLong("phonetimes", System.currentTimeMillis());

		// On API 23+ the phone-state permission has to be granted first; if it is missing, the
		// dialog result comes back into this method through REQUEST_CODE_PERMISSION_PHONE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE },
						REQUEST_CODE_PERMISSION_PHONE);
			} else {
				authManager.getPhoneInfo(ApiUrls.SSO_APP_ID, ApiUrls.SSO_APP_KEY,
						authListener, REQUEST_CODE_SDK_PHONE);

			}
		} else {
			// Below API 23 permissions are granted at install time, so the SDK is called directly.
			authManager.getPhoneInfo(ApiUrls.SSO_APP_ID, ApiUrls.SSO_APP_KEY,
					authListener, REQUEST_CODE_SDK_PHONE);

		}
	}

	/**
	 * 检查权限后通过SDK发起授权登录
	 */
	private void requestCarrierToken() {

		// Same permission gate as requestPhoneToken, but it resumes through
		// REQUEST_CODE_PERMISSION_LOGIN and calls loginAuth; the start time is stored only when
		// the SDK call is about to run.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE },
						REQUEST_CODE_PERMISSION_LOGIN);
			} else {
				LoginPrefs.putLong("phonetimes", System.currentTimeMillis());

				authManager.loginAuth(ApiUrls.SSO_APP_ID,
						ApiUrls.SSO_APP_KEY,
						authListener, REQUEST_CODE_SDK_LOGIN);
			}
		} else {
			LoginPrefs.putLong("phonetimes", System.currentTimeMillis());
			authManager.loginAuth(ApiUrls.SSO_APP_ID, ApiUrls.SSO_APP_KEY,
					authListener, REQUEST_CODE_SDK_LOGIN);
		}

	}

	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// A granted permission re-runs the method that asked for it; a denial or an empty result
		// array passes an error from LoginErrorFactory to authListener with the matching SDK
		// request code.
		switch (requestCode) {
			case REQUEST_CODE_PERMISSION_LOGIN:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					requestCarrierToken();
				} else {
					authListener.a(REQUEST_CODE_SDK_LOGIN, LoginErrorFactory.create("", ""));
				}
				break;
			case REQUEST_CODE_PERMISSION_PHONE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					requestPhoneToken();
				} else {
					authListener.a(REQUEST_CODE_SDK_PHONE, LoginErrorFactory.create("", ""));
				}
		}
	}

	/**
	 * Clears the session, starts SessionManager's own login flow and closes this screen; used by
	 * the verification-code button and by the empty-token and rejected-login branches.
	 */
	private void completeLogin() {
		SessionManager.getInstance().clear();
		SessionManager.getInstance().startLogin(this);
		finish();

	}

	/**
	 * 手机号登录
	 */
	private void requestLogin() {
		// Sends the SDK token with platform "android" to the quick-login URL; the reply is parsed
		// as UserLoginBean and delivered under REQUEST_LOGIN_TAG to onRequestSuccess or
		// onRequestFailed, which close the progress dialog opened here.
		HLRequestParamsEntity entity = new HLRequestParamsEntity();
		entity.add("token", token).add("platform", "android");
		showProgressDialog("登录中，请稍等...");
		library.http.HttpRequest.with(this)
				.request(2002, 4002, REQUEST_LOGIN_TAG, entity,
						ApiUrls.LOGIN_QUICK_URL,
						UserLoginBean.class, this);

	}

	@Override
	public void onRequestSuccess(String tag, int code, String message, BaseHaloBean result) {
		super.onRequestSuccess(tag, code, message, result);
		switch (tag) {
			case REQUEST_LOGIN_TAG:     // 登录
				// When iRet is not "1", the server's info text is shown as a toast and the flow
				// falls back to completeLogin.
				if ("1".equals(result.iRet)) {
					userLoginBean = (UserLoginBean) result;
					// 表示登录成功
					if ("1".equals(userLoginBean.data.status)) {
						LoginEventTracker.trackResult(LoginQuickActivity.this, LoginEventTracker.QUICK_LOGIN_SUCCESS);
						// Nothing is saved for a new user at this point; the user is persisted
						// only in the REQUEST_COMMIT_INFO_TAG branch.
						if ("0".equals(userLoginBean.data.user.sex)) {
							log.Logger.e("userlogin", "" + userLoginBean.data.user.sex);
							// 新用户，弹出性别框
							personalInfoHelper = new PersonalInfoHelper(this, this, userLoginBean);
							personalInfoHelper.setGravity(Gravity.CENTER);
							personalInfoHelper.show();
						} else {
							// For a known user, saves the bean, announces "login_success",
							// registers the push tag and alias, and then replaces this screen with
							// the home page; setResult runs before finish so that the caller
							// receives it.
							UserStore.saveLoginBean(this, userLoginBean);
							ToastUtil.show(this, "");
							LoginChecker.saveLoginInfo(userLoginBean);
							setResult(8213);
							BroadcastManager.getInstance()
									.sendBroadcast(this, "login_success");
							com.peltebex.wedqq.baserooter.manager.JPushManager.setTagAlias(this);
							HomePageActivity.start(this);
							finish();
						}
					} else {
						ToastUtil.show(PelteBexApplication.getInstance(),
								"");
						LoginEventTracker.trackResult(LoginQuickActivity.this, LoginEventTracker.QUICK_LOGIN_FAIL);
						completeLogin();
					}
					// The progress dialog from requestLogin is hidden on both status outcomes.
					hideProgressDialog();
				} else {
					ToastUtil.show(this, result.info);
					LoginEventTracker.trackResult(LoginQuickActivity.this, LoginEventTracker.QUICK_LOGIN_FAIL);
					completeLogin();
					hideProgressDialog();
				}
				break;
			case REQUEST_COMMIT_INFO_TAG:  //完善信息
				// On success the avatar, username, sex and age_step from this reply are copied
				// into the bean kept from the login reply before it is saved, so this branch
				// depends on userLoginBean and personalInfoHelper having been set by the new-user
				// branch. On failure only a toast is shown.
				UserLoginBean mUserRegisterAndRLoginBean = (UserLoginBean) result;
				if ("1".equals(mUserRegisterAndRLoginBean.iRet)) {
					hideProgressDialog();
					ToastUtil.show(this, "");
					setResult(8213);
					BroadcastManager.getInstance()
							.sendBroadcast(this, "login_success");
					userLoginBean.data.user.avatar = mUserRegisterAndRLoginBean.data.user.avatar;
					userLoginBean.data.user.username = mUserRegisterAndRLoginBean.data.user.username;
					userLoginBean.data.user.sex = mUserRegisterAndRLoginBean.data.user.sex;
					userLoginBean.data.user.age_step =
							mUserRegisterAndRLoginBean.data.user.age_step;
					LoginChecker.saveLoginInfo(userLoginBean);
					UserStore.saveUserData(this, userLoginBean.data);
					com.peltebex.wedqq.baserooter.manager.JPushManager.setTagAlias(this);
					personalInfoHelper.dismiss();
					LoginEventTracker.trackComplete(LoginQuickActivity.this, LoginEventTracker.PERSONAL_INFO_COMMIT);
					//完善信息跳转到首页
					HomePageActivity.start(this);
					finish();
				} else {
					ToastUtil.show(this, mUserRegisterAndRLoginBean.info);
				}
				break;
		}
	}

	/**
	 * When the verification-code request fails, the countdown is ended through onFinish; when the
	 * login request fails, only the progress dialog closes and the screen stays open.
	 */
	@Override public void onRequestFailed(String tag, int code, String message, BaseHaloBean baseBean) {
		super.onRequestFailed(tag, code, message, baseBean);
		if (REQUEST_VERCODE_TAG.equals(tag)) {
			if (mCountDownTimer != null) mCountDownTimer.onFinish();
		} else if (REQUEST_LOGIN_TAG.equals(tag)) {
			hideProgressDialog();
		}
	}

	/**
	 * Stops the countdown, dismisses a dialog that may still be showing, and clears SessionManager
	 * state when the screen goes away.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}

		if (personalInfoHelper != null) {
			personalInfoHelper.dismiss();
		}

		SessionManager.getInstance().clear();

	}

	/**
	 * Once the personal info dialog exists, every activity result is forwarded to it.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (personalInfoHelper != null) {
			personalInfoHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
	 */
	private static class LoginHandler extends Handler {

		private WeakReference<LoginQuickActivity> mActivityWeakReference;

		private LoginHandler(LoginQuickActivity pTimeActivity) {
			mActivityWeakReference = new WeakReference<LoginQuickActivity>(pTimeActivity);
		}

		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// A null or empty token falls back to completeLogin; otherwise the server login
				// starts through requestLogin.
				case MSG_LOGIN_TOKEN_READY:
					if (TextUtils.isEmpty(mActivityWeakReference.get().token)) {
						ToastUtil.show(PelteBexApplication.getInstance(),
								"");
						LoginEventTracker.trackResult(mActivityWeakReference.get().getContext(),
								LoginEventTracker.TOKEN_EMPTY);
						mActivityWeakReference.get().completeLogin();
					} else {
						LoginEventTracker.trackResult(mActivityWeakReference.get().getContext(),
								LoginEventTracker.TOKEN_OBTAINED);
						mActivityWeakReference.get().requestLogin();
					}
					break;
			}
		}
	}
}
