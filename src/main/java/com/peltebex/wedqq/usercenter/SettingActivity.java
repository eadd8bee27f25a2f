/*
 * Settings screen that binds its rows in initView, fills the version and cache-size text in
 * initTitleBar, and wires debounced click handlers in onViewsReady. onResume shows the logout and
 * account-removal rows only while the user is logged in. Logging out runs locally and closes the
 * screen. Account removal sends a request, and its success reply logs out, opens quick login and
 * finishes.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;

import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.LogoutHelper;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;
import app.core.UserInfoStore;

import utils.AppUtils;

import dialog.ActionDialog;

import library.base.bean.BaseLoginBean;

import dateformat.DateFormatUtils;

import com.peltebex.app.util.ToastUtil;

import event.LogoutEvent;
import com.peltebex.wedqq.common.BroadcastManager;

import request.BrandListRequest;

import cache.CacheManager;

import bus.EventBusHelper;

import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;

/**
 * 设置
 */
public class SettingActivity extends HaloBaseHttpAppActivity {
    /**
     * The view fields are bound in initView and stay null until then; later callbacks and
     * CacheClearListener rely on them.
     */
    public LinearLayout feedBackLayout;
    public LinearLayout messageLayout;
    public LinearLayout cacheClearLayout;
    public TextView cacheText;
    public LinearLayout updateVersionLayout;
    public TextView versionText;
    public LinearLayout aboutUsLayout;
    public TextView loginOutText;
    public ImageView messageImage;
    public LinearLayout accountRemoveLayout;
    public String forceUpdateInfo = "{\"versionCode\": 80000,\"isForceUpdate\": 1,\"preBaselineCode\": 24,\"versionName\": \"v8.0.0\",\"downurl\": \"http://downloads.example/apk/app-release_231_jiagu_sign.apk\",\"updateLog\": \"1、优化细节和体验，更加稳定\n2、引入大量优质用户\r\n3、修复已知bug\n4、风格修改\",\"size\": \"31338250\",\"hasAffectCodes\": \"1|2|3|4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19|20|21|22|23|24\"}";
    public String normalUpdateInfo = "{\"versionCode\": 80000,\"isForceUpdate\": 0,\"preBaselineCode\": 24,\"versionName\": \"v8.0.0\",\"downurl\": \"http://downloads.example/apk/app-release_231_jiagu_sign.apk\",\"updateLog\": \"1、优化细节和体验，更加稳定\n2、引入大量优质用户\r\n3、修复已知bug\n4、风格修改\",\"size\": \"31338250\",\"hasAffectCodes\": \"1|2|3|4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19|20|21|22|23|24\"}";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        ActivityNavigator.start(activity, intent, false);
    }

    /**
     * Opens the system app-details page for the given package. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);

    }

    @Override
    public void initView() {
        super.initView();
        feedBackLayout = (LinearLayout) findViewById(R.id.ll_feed_back);
        messageLayout = (LinearLayout) findViewById(R.id.ll_my_message);
        cacheClearLayout = (LinearLayout) findViewById(R.id.ll_cache_clear);
        cacheText = (TextView) findViewById(R.id.tv_cache);
        updateVersionLayout = (LinearLayout) findViewById(R.id.ll_update_version);
        versionText = (TextView) findViewById(R.id.tv_code);
        aboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);
        accountRemoveLayout = (LinearLayout)findViewById(R.id.ll_account_remove);
        loginOutText = (TextView) findViewById(R.id.tv_login_out);
        messageImage = (ImageView) findViewById(R.id.iv_message);
    }

    /**
     * Tag that onRequestSuccess uses to pick out the account-removal reply.
     */
    public static final String ACCOUNT_REMOVE_REQUEST_KEY = "REQUEST_ACCOUNT_REMOVE";

    /**
     * Uses cacheText and versionText, so it relies on initView having bound them first.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setCenterTitle("设置");
        updateCacheText();
        // When URL replacement is on, only the version name is shown; otherwise the install time
        // from ClickThrottle is appended, formatted by DateFormatUtils.
        if(AppConfig.isUrlReplaceEnabled()){
            versionText.setText("v" + AppUtils.getVersionName(SettingActivity.this) );
        } else {
            long installTime = ClickThrottle.getInstallTime(SettingActivity.this);
            versionText.setText("v" + AppUtils.getVersionName(SettingActivity.this) + " 安装时间：" + DateFormatUtils.formatDate(installTime));
        }
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        feedBackLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                FeedBackActivity.start(SettingActivity.this);
            }
        });
        messageLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The message row opens this app's system details page rather than an in-app
                // screen.
                openAppSettings(getContext2(), getPackageName());
            }
        });
        // The cache listener calls updateCacheText on this activity after clearing.
        cacheClearLayout.setOnClickListener(new CacheClearListener(this));
        updateVersionLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
            }
        });
        aboutUsLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                AboutUsActivity.start(SettingActivity.this);
            }
        });
        accountRemoveLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new ActionDialog(SettingActivity.this, ActionDialog.defaultBehavior())
                        .title(null, "账号注销")
                        .message( null, "确定注销账号？",null)
                        .positiveButton( null, "确定", dialog -> {
                            // The removal request is sent before the dialog closes; its result
                            // arrives in onRequestSuccess.
                            requestAccountRemove();
                            dialog.dismiss();
                            return null;
                        })
                        .negativeButton(null, "取消", dialog -> {
                            dialog.dismiss();
                            return null;
                        })
                        .show();

            }
        });
        loginOutText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new ActionDialog(SettingActivity.this, ActionDialog.defaultBehavior())
                        .title( null, "退出登录")
                        .message( null, "确定退出登录？",null)
                        .positiveButton( null, "确定", dialog -> {
                            // Logout is local: it clears the session, dismisses the dialog, posts
                            // a LogoutEvent, broadcasts "exit_login_success" and closes the
                            // screen.
                            LogoutHelper.logout(asActivity());
                            dialog.dismiss();
                            EventBusHelper.getInstance().post(new LogoutEvent());
                            BroadcastManager.getInstance().sendBroadcast(asActivity(), "exit_login_success");
                            finish();
                            return null;
                        })
                        .negativeButton( null, "取消", dialog -> {
                            dialog.dismiss();
                            return null;
                        })
                        .show();

            }
        });
    }

    /**
     * Sends the stored user's id through the V2 configurer, unlike the other requests here.
     */
    public final void requestAccountRemove() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("id", UserInfoStore.getUserInfo(this).id)
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setMethod(2002)
                .setUrl(AppConfig.userRemoveUrl)
                .setTag(ACCOUNT_REMOVE_REQUEST_KEY)
                .setBeanClass(BaseHaloBean.class)
                .setLoadType(3002)
                .setCacheType(5002)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    /**
     * Rechecked on each resume, so the rows change after a login or logout done on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseLoginBean.isLogin()) {
            loginOutText.setVisibility(View.VISIBLE);
            accountRemoveLayout.setVisibility(View.VISIBLE);
        } else {
            loginOutText.setVisibility(View.GONE);
            accountRemoveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also called by CacheClearListener after a clear. If computing the size throws, the trace is
     * printed and the old text stays.
     */
    public final void updateCacheText() {
        try {
            cacheText.setText(CacheManager.getTotalCacheSize(asActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        super.onRequestSuccess(tag, code, message, data);
        // Only the account-removal tag is handled here; other tags end after the base class has
        // handled them.
        switch (tag) {
            case ACCOUNT_REMOVE_REQUEST_KEY:
                // On success the server message is shown, the session is cleared, quick login
                // opens, and this screen finishes.
                if ("1".equals(data.iRet)) {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                    LogoutHelper.logout(SettingActivity.this.asActivity());
                    LoginLauncher.getInstance().startQuickLogin(asActivity());
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                    showDefaultLayout();
                }
                break;
            default:
        }
    }


}
