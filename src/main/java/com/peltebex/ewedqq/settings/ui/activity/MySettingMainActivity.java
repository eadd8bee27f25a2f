/*
 * Settings screen for the signed-in user: shows name, account and avatar, reports and clears the
 * app cache, checks for updates, opens shop management by shop state, opens other settings
 * screens, and logs out. Cache size and clearing results come back through the AppCacheListener
 * methods on this activity, network replies through onDataResult matched on the request tag.
 * Logout runs as a chain: confirm dialog, chat logout, push-unbind request on the UI thread, then
 * on success stored cookies and user info are deleted and the activity finishes with result 10202.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.peltebex.ewedqq.auth.bean.StoreStateBean;
import com.peltebex.ewedqq.settings.ui.listener.AppCacheListener;
import com.peltebex.ewedqq.shop.ui.activity.ShopNewBuiltActivity;
import com.peltebex.ewedqq.shop.ui.activity.StartManagerShopAct;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.AppInfoUtil;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.dialog.DialogHelper;
import com.peltebex.wedqq.special.ui.user.bean.PushBaiduBean;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;
import com.peltebex.wedqq.splash.bean.UpdateBean;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.InvocationTargetException;

public class MySettingMainActivity extends BaseActivity implements AppCacheListener {

	private RoundedImageView avatarView;
	private DisplayImageOptions displayOptions;

	/**
	 * Set to this activity in initViews, before the cache size query and later cache clearing use
	 * it.
	 */
	private AppCacheListener cacheListener;

	/**
	 * Tag of the store-state request, matched in onDataResult.
	 */
	private final String storeStateKey = "storestate";
	
	/**
	 * Tag of the push-unbind request sent during logout.
	 */
	private final static String KEY_PUSH_UNBINDING_USER = "push_unbinding_user";

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_main);
	}

	@Override
	public void initViews() {
		cacheListener = this;
		// RGB_565 halves bitmap memory compared with ARGB_8888; used for the avatar when it loads
		// from a URL.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The reflection exceptions getPkgCacheSize declares are only printed, so on failure the
		// cache label keeps its layout text.
		try {
			com.peltebex.wedqq.common.bill.util.AppInfoUtil.getPkgCacheSize(getApplicationContext(), getApplicationContext().getPackageName(), cacheListener);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		findViewById(R.id.top_bar_back).setOnClickListener(this);
		// 我关注的案例
		findViewById(R.id.my_setting_personal_product_love).setOnClickListener(this);
		// 检测更新
		findViewById(R.id.my_setting_personal_checkup_update).setOnClickListener(this);
		// 清理缓存
		findViewById(R.id.my_setting_personal_clear_cache).setOnClickListener(this);
		// 商家管理
		findViewById(R.id.my_setting_personal_business_management).setOnClickListener(this);
		// 商家订单入口
		findViewById(R.id.my_setting_personal_business_order).setOnClickListener(this);
		// 内容举报
		findViewById(R.id.my_setting_personal_content_report).setOnClickListener(this);
		// 关于我们
		findViewById(R.id.my_setting_personal_aboutus).setOnClickListener(this);
		// 投诉建议
		findViewById(R.id.my_setting_personal_suggestion).setOnClickListener(this);
		// 退出账号
		findViewById(R.id.my_setting_personal_exit_account).setOnClickListener(this);
	}

	@Override
	public void initData() {

		((TextView) findViewById(R.id.my_setting_personal_username)).setText(UserInfoStore.getField(this, "member_username"));
		((TextView) findViewById(R.id.my_setting_personal_email)).setText(UserInfoStore.getField(this, "acount"));
		avatarView = (RoundedImageView) findViewById(R.id.my_setting_personal_useravatar);
		avatarView.setOnClickListener(this);
		// The large avatar URL from stored user info decides how loadAvatar shows the picture.
		loadAvatar(UserInfoStore.getUserInfo(this).Variables.avatar_big);

	}

	/**
	 * An empty URL gives the bundled default image. Otherwise a non-empty value from
	 * getLocalAvatar is shown through showLocalAvatar, and the URL is used only when that value is
	 * empty.
	 */
	private void loadAvatar(String urlString) {
		if (!TextUtils.isEmpty(urlString)) {
			String sessionToken = UserAvatarHelper.getLocalAvatar(this);
			if (!TextUtils.isEmpty(sessionToken)) {
				UserAvatarHelper.showLocalAvatar(this, avatarView, sessionToken, false);
			} else {
				MyImageLoader.displayImageIsStorage(urlString, avatarView, displayOptions);
			}
		} else {
			avatarView.setImageResource(R.drawable.img_avatar);
		}
	}
	
	/**
	 * Sends formhash with fixed channelid and type; the reply finishes logout in the
	 * KEY_PUSH_UNBINDING_USER branch of onDataResult.
	 */
	private void unbindPush(){
		RequestParams params = new RequestParams();
		params.put("formhash", PrefsHelper.getString(this, "formhash"));
		params.put("channelid",  "0");
		params.put("type",  "2");
		com.peltebex.wedqq.net.request.RequestManager.getInstance(this).submit(KEY_PUSH_UNBINDING_USER, params, ConfigData.groupUrl + "?version=4&module=pushbinduser", true,
				PushBaiduBean.class, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.my_setting_personal_product_love:
		    openActivity(this, MySettingsLoveProjectActivity.class);
			break;
		case R.id.my_setting_personal_checkup_update:
			// checkUpdate comes from the base class; its reply arrives in the "appversion" branch
			// of onDataResult.
			checkUpdate();
			break;
		case R.id.my_setting_personal_clear_cache:
			DialogHelper.builder(MySettingMainActivity.this)
			.title(R.string.my_setting_clear_cache_title)
			.content(R.string.my_setting_clear_cache_message)
			.positiveText(R.string.dialog_confirm)
			.negativeText(R.string.dialog_cancel)
			.callback(new MaterialDialog.ButtonCallback() {
				
				@Override
				public void onPositive(MaterialDialog materialDialog) {
				      // The result comes back through cleanInternalCache.
				      com.peltebex.wedqq.common.bill.util.AppInfoUtil.clearCache(getApplicationContext(), cacheListener);
				      materialDialog.dismiss();
				}

				
			}).show();
			break;

		case R.id.my_setting_personal_business_management:
			checkShopStatus();
			break;

		case R.id.my_setting_personal_business_order:// 我的套餐订单
		    openActivity(this, MySettingBusinessOrderActivity.class);
			break;

		case R.id.my_setting_personal_content_report:// 内容举报
		    openActivity(this, MySettingReportActivity.class);
			break;
		case R.id.my_setting_personal_aboutus:// 关于我们
		    openActivity(this, MySettingAboutActivity.class);
			break;
		case R.id.my_setting_personal_suggestion:// 意见建议
		    openActivity(this, MySettingSuggestionActivity.class);
			break;

		case R.id.my_setting_personal_exit_account:// 退出登录
			DialogHelper.builder(MySettingMainActivity.this)
			.title(R.string.my_setting_personal_exit_account)
			.content(R.string.my_setting_personal_exit_account_message)
			.positiveText(R.string.dialog_confirm)
			.negativeText(R.string.dialog_cancel)
			.callback(new MaterialDialog.ButtonCallback() {

				@Override
				public void onPositive(MaterialDialog materialDialog) {
					materialDialog.dismiss();
					showProgress("正在退出...");
					// The dialog is dismissed before logout. The progress dialog stays up until
					// the unbind response, a null payload in onDataResult, or a logout error.
					EMChatManager.getInstance().logout(new EMCallBack() {

						@Override
						public void onSuccess() {
							// The chat callback's work is posted to the UI thread, so the unbind
							// request and later UI updates run there.
							MySettingMainActivity.this
							.runOnUiThread(new Runnable() {
								public void run() {
									unbindPush();
								}
							});
						}

						@Override
						public void onProgress(int arg0, String arg1) {
						}

						@Override
						public void onError(int arg0, String arg1) {
							// The progress dialog shown above is hidden on this path.
							MySettingMainActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									hideProgress();
									ToastUtil.show(MySettingMainActivity.this, "退出失败");
								}
							});
						}
					});
					
				}
			}).show();


			break;
		default:
			break;
		}
	}

	/**
	 * A null payload hides the progress dialog and stops, which ends a failed store-state check or
	 * a failed unbind.
	 */
	@Override
	public void onDataResult(String classname, int state, String message, Object data) {
		if (data == null) {
			hideProgress();
			return;
		}
		if (classname.equals(storeStateKey)) {
			hideProgress();
			StoreStateBean stateBean = (StoreStateBean) data;
			// ret true passes the bean on to handleStoreState; false shows the server's msg.
			if (stateBean.ret) {
				handleStoreState(stateBean);
			} else {
				ToastUtil.show(MySettingMainActivity.this, stateBean.msg);
			}
		}else if (classname.equals("appversion")) {
			// Update replies are handled by the base class.
			super.handleUpdate((UpdateBean) data);
		}else if(KEY_PUSH_UNBINDING_USER.equals(classname)){
			PushBaiduBean bean = (PushBaiduBean)data;
			hideProgress();
			// Only this value completes logout: cookies are removed from prefs and RequestManager,
			// user info deleted, and 10202 returned. Any other value shows the server's message
			// and keeps the screen open.
			if(bean.Message.messageval.equals("push_unbind_success")){
				Logger.i(this, bean.Message.messagestr);
				PrefsHelper.deleteCookie(MySettingMainActivity.this);
				com.peltebex.wedqq.net.request.RequestManager.getInstance(this).setHttpCookie(null);
				UserInfoStore.deleteUserInfo(this);
				ToastUtil.show(this, "退出成功");
				setResult(10202);
				finish();	
			}else{
				ToastUtil.show(this, bean.Message.messagestr);
			}
		}
	}

	/**
	 * store.state "0" with apply_state "4" only shows a toast; state "0" with any other
	 * apply_state opens ShopNewBuiltActivity; any other state opens StartManagerShopAct.
	 */
	private void handleStoreState(StoreStateBean bean) {
		if (bean.store.state.equals("0")) {
			if (bean.store.apply_state.equals("4")) {
				ToastUtil.show(this, getString(R.string.claim_ing));
			} else {
				openActivity(MySettingMainActivity.this, ShopNewBuiltActivity.class);
			}
		} else {
			openActivity(MySettingMainActivity.this, StartManagerShopAct.class);
		}
	}

	// 查询店铺状态
	private void checkShopStatus() {
		// The progress dialog goes up first and is hidden either right away in the else branch or
		// when the store-state reply or a null payload arrives.
		showProgress(getString(R.string.check_up_shop_status));
		// The request is sent only when the saved state is "0". Otherwise the progress dialog
		// is hidden and shop management opens directly.
		if (PrefsHelper.readValue(this, "state").equals("0")) {
			RequestParams params = new RequestParams();
			params.put("act", "storestate");
			params.put("app", "store");
			RequestManager.getInstance(this).loadWithFlag(storeStateKey, params, ConfigData.url, true, StoreStateBean.class, this);
		} else {
			hideProgress();
			openActivity(MySettingMainActivity.this, StartManagerShopAct.class);
		}
	}

	/**
	 * Drops the avatar bitmap and reference after super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (avatarView != null) {
			avatarView.setImageBitmap(null);
			avatarView = null;
		}
	}

	/**
	 * On success the size label is cleared along with the toast; on failure only the toast shows.
	 */
	@Override
	public void cleanInternalCache(boolean suc) {
		if (suc) {
			ToastUtil.show(MySettingMainActivity.this, getString(R.string.my_setting_clear_cache_success));
			((TextView) findViewById(R.id.my_setting_personal_clear_cache_txt)).setText("");
		} else {
			ToastUtil.show(MySettingMainActivity.this, getString(R.string.my_setting_clear_cache_failed));
		}
	}

	/**
	 * Called with the size text computed by AppInfoUtil.getPkgCacheSize and shown as is.
	 */
	@Override
    public void getPkgCacheSizeSuccess(String size) {
		((TextView) findViewById(R.id.my_setting_personal_clear_cache_txt)).setText(size);
	}
}
