/*
 * Settings screen: every row registers this activity as its click listener, and one switch in
 * onClick handles them all. initViews binds the views, hides the logout button when no user is
 * signed in and shows the version name, while initData fills in the cache size. Clearing the cache
 * goes through a confirm dialog that clears Glide's memory cache and CacheManager, then shows the
 * new size. Logging out sets RESULT_OK for the caller that used REQUEST_CODE, broadcasts
 * "exit_login_success", runs LogoutHelper and finishes.
 */
package com.peltebex.wedqq.user.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import app.core.LogoutHelper;
import com.peltebex.wedqq.user.login.LoginActivity;
import com.tencent.bugly.beta.Beta;

import cache.CacheManager;
import appinfo.AppInfoUtil;
import library.filemanager.activity.DownloadManagerAlphaActivity;

/**
 * 设置
 */
public class AppSettingActivity extends BaseActivity {
    /**
     * 设置界面 request_code
     */
    public final static int REQUEST_CODE = 1217;
    /**
     * Shows the size string from CacheManager; it is refreshed when data loads and again after a
     * clear.
     */
    private TextView cacheTotalText;
    /**
     * Shows the app version name prefixed with "V".
     */
    private TextView versionText;
    private boolean changed = false;

    /**
     * Started for a result with REQUEST_CODE so the caller can get RESULT_OK after a logout.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AppSettingActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 调用系统InstalledAppDetails界面显示已安装应用程序的详细信息。
     * 对于Android 2.3（Api Level
     * 9）以上，使用SDK提供的接口；
     * 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）。
     *
     * @param context     上下文
     * @param packageName 应用程序的包名
     */
    public static void openAppDetails(Context context, String packageName) {
        // sdkVersion is only read in the fallback branch below, to pick the extra's key.
        Intent intent = new Intent();
        int sdkVersion = Build.VERSION.SDK_INT;
        // GINGERBREAD is API 9; from there the public details action with a "package:" URI is
        // used, and below it the settings class is targeted directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            // The extra's key depends on the level: on API 8 the package name goes under "pkg",
            // and on API 7 or lower under "com.android.settings.ApplicationPkgName".
            intent.putExtra((sdkVersion == 8 ? "pkg" : "com.android.settings.ApplicationPkgName"), packageName);
        }
        // NEW_TASK lets this start from a context that is not an activity, since the method is
        // static and takes any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Any exception from reading the cache size is only printed, and the label keeps its previous
     * text.
     */
    private void refreshCacheSize() {
        try {
            String cacheSizeString = CacheManager.getTotalCacheSize(this);
            cacheTotalText.setText(cacheSizeString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.topBarBack).setOnClickListener(this);
        findViewById(R.id.rl_personal_info).setOnClickListener(this);
        findViewById(R.id.rl_push_set).setOnClickListener(this);
        findViewById(R.id.rl_clean_cache).setOnClickListener(this);
        findViewById(R.id.rl_comment_invite).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_app_version).setOnClickListener(this);
        findViewById(R.id.btn_exit_login).setOnClickListener(this);
        findViewById(R.id.algl).setOnClickListener(this);

        cacheTotalText = (TextView) findViewById(R.id.id_cache_total);
        // 如果未登录，完全看不见退出登录按钮
        if (LoginChecker.isLogin())
            findViewById(R.id.btn_exit_login).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.btn_exit_login).setVisibility(View.GONE);
        versionText = (TextView) findViewById(R.id.tv_app_version);
        // Concatenation yields "Vnull" if getVersionName returns null.
        versionText.setText("V" + AppInfoUtil.getVersionName(this));
    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        super.setLayout(savedInstanceState);
        setContentView(R.layout.activity_setting_app);
    }

    @Override
    public void initData() {
        super.initData();
        // refreshCacheSize writes into cacheTotalText, which initViews assigns.
        refreshCacheSize();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Signed-out users go to login with request code 8230; signed-in users go to personal
            // info; both screens are started for a result.
            case R.id.rl_personal_info:
                // 判断用户是否已经登录
                if (!LoginChecker.isLogin())
                    LoginActivity.startForResult(this, 8230);
                else
                    PersonalInfoActivity.startForResult(this);
                break;
            case R.id.rl_push_set:
                // The push row has no screen of its own; it opens the system details page for this
                // app's package.
                openAppDetails(this, getPackageName());
                break;
            case R.id.algl:
                DownloadManagerAlphaActivity.start5(this);
                break;
            case R.id.rl_clean_cache:
                // The dialog can't be cancelled by back or an outside touch, and with autoDismiss
                // off it stays open until a button callback calls dismiss() itself, so removing
                // those calls would leave it on screen.
                new MaterialDialog.Builder(this).title(R.string.clear_cache).positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel).negativeColorRes(R.color.app_theme_main_color)
                        .positiveColorRes(R.color.app_theme_main_color).cancelable(false).autoDismiss(false).canceledOnTouchOutside(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // glide 清除内存的缓存
                        Glide.get(AppSettingActivity.this).clearMemory();
                        // The disk and other caches are cleared after Glide's memory cache, and
                        // the size is read again only after both, so the label shows the size
                        // after clearing.
                        CacheManager.clearAllCache(AppSettingActivity.this);
                        refreshCacheSize();
                        ToastUtil.showToast(AppSettingActivity.this, getString(R.string.clear_cache_over));
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            case R.id.rl_comment_invite:
                // Rating is not handled here; a "comment_app" broadcast is sent through
                // BroadcastManager with the application instance as context.
                BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(),
                        "comment_app");
                break;
            case R.id.rl_feedback:
                FeedBackActivity.start(this);
                break;
            case R.id.rl_app_version:
                // 调用腾讯Bugly接口获取最新版本信息
                Beta.checkUpgrade();
                break;
            case R.id.btn_exit_login:
                // Unlike the cache dialog, this one keeps the builder's default cancel and dismiss
                // behaviour, so it can be closed without choosing either button.
                new MaterialDialog.Builder(this).title(R.string.exit_login).positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel).negativeColorRes(R.color.app_theme_main_color)
                        .positiveColorRes(R.color.app_theme_main_color).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // 退出成功之后向setting center发送广播通知刷新界面
                        AppSettingActivity.this.setResult(RESULT_OK);
                        BroadcastManager.getInstance().sendBroadcast(AppSettingActivity
                                .this, "exit_login_success");

                        // setResult has already run, so the caller sees RESULT_OK when finish()
                        // returns it; the broadcast also goes out before the logout itself.
                        LogoutHelper.logout(AppSettingActivity.this);
                        AppSettingActivity.this.finish();
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
    }
}
