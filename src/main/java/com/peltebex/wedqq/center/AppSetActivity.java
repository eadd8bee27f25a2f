/*
 * Settings screen that can edit personal info or log in, open the system app-details page, clear
 * caches, send feedback and log out. Clicks on the rows all go through onClick. Results from child
 * screens arrive in onActivityResult and set settingsChanged. Both back paths (top-bar button and
 * hardware key) read that flag to decide whether to return RESULT_OK to the caller that started
 * this screen through start2 with REQUEST_APP_SET. Logging out always returns RESULT_OK. The
 * cache-size label is filled in initData and refreshed after each clear.
 */
package com.peltebex.wedqq.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity;
import com.peltebex.wedqq.login.LoginActivity;
import com.peltebex.wedqq.login.bean.UserLoginBean;
import cache.CacheManager;

import appinfo.AppInfoUtil;
import com.peltebex.app.util.ToastUtil;

/**
 * 应用设置
 */
public class AppSetActivity extends BaseActivity {

    /**
     * Request code that start2 uses, so the caller's onActivityResult can tell this screen's
     * result apart from others.
     */
    public static final int REQUEST_APP_SET = 1217;

    /**
     * Becomes true only on the two result-code pairs matched in onActivityResult. When it stays
     * false, finishing without setResult leaves the caller with the default RESULT_CANCELED.
     */
    private boolean settingsChanged = false;
    private TextView cacheSizeView;
    private TextView versionView;

    public static void start2(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AppSetActivity.class), REQUEST_APP_SET);
        // Runs right after startActivityForResult, so the slide animation applies to this
        // transition.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_app_set);
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.rl_personal_info).setOnClickListener(this);
        findViewById(R.id.rl_push_set).setOnClickListener(this);
        findViewById(R.id.rl_clean_cache).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.btn_exit_login).setOnClickListener(this);

        cacheSizeView = (TextView) findViewById(R.id.id_cache_total);
        // Login state is read once here, so the logout button's visibility is not re-evaluated if
        // that state changes while the screen is open.
        if (UserLoginBean.isLogin(this)) {
            findViewById(R.id.btn_exit_login).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_exit_login).setVisibility(View.GONE);
        }

        versionView = (TextView) findViewById(R.id.tv_app_version);
        // For example, a version name of 2.1.0 is shown as "V2.1.0".
        versionView.setText("V" + AppInfoUtil.getVersionName(this));
    }

    @Override
    public void initData() {
        super.initData();
        // Fills the cache-size label as soon as the screen's data is initialised.
        refreshCacheSize();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                // Same rule as the hardware back key in onKeyDown: RESULT_OK is reported only when
                // a child screen reported a change.
                if (settingsChanged) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.rl_personal_info:
                // If logged in, the user goes to profile editing; otherwise to login with request
                // code 2017, which onActivityResult checks together with result 8213.
                if (UserLoginBean.isLogin(this)) {
                    //编辑个人信息
                    PersonalInfoActivity.startForResult(this);
                } else {
                    //需要重新登陆
                    LoginActivity.launchForResult(this, 2017);
                }
                break;
            case R.id.rl_push_set:
                // Sends the user to the system page for this package, where notification settings
                // are managed, instead of to an in-app screen.
                AppSetActivity.openAppSettings(this, this.getPackageName());
                break;
            case R.id.rl_clean_cache:
                //清除缓存
                new MaterialDialog.Builder(this)
                        .title(R.string.clear_cache)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .positiveColorRes(R.color.app_theme_main_color)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                // Glide's memory cache must be cleared on the UI thread, which
                                // this callback runs on, while the disk cache is cleared on a
                                // separate thread because it does I/O.
                                Glide.get(AppSetActivity.this).clearMemory();//清理Memory Cache：此方法只能在UI线程上调用
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(AppSetActivity.this).clearDiskCache();//清理Disk Cache：在子线程中调用
                                    }
                                }).start();

                                // The label is refreshed right after CacheManager clears the
                                // caches, and the disk-cache thread started above is not awaited.
                                CacheManager.clearAllCache(AppSetActivity.this);
                                refreshCacheSize();
                                ToastUtil.showToast(AppSetActivity.this, getString(R.string.clear_cache_over));

                                // Because the dialog is built with autoDismiss(false), each button
                                // callback has to dismiss it explicitly.
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.rl_feedback:
                //意见反馈
                FeedBackActivity.start(this);
                break;
            case R.id.btn_exit_login:
                //退出登录
                new MaterialDialog.Builder(this)
                        .title(R.string.exit_login)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .positiveColorRes(R.color.app_theme_main_color)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Stored user info is deleted before returning RESULT_OK, so the
                                // caller sees the logged-out state when it reacts.
                                UserLoginBean.deleteUserInfo(AppSetActivity.this);
                                setResult(RESULT_OK);
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Any exception from reading the cache size is printed and swallowed, which leaves the label's
     * previous text in place.
     */
    private void refreshCacheSize() {
        try {
            cacheSizeView.setText(CacheManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result pair 1219/1129 and login pair 2017/8213 are the only ones that mark the settings
        // as changed; any other code is ignored.
        if (requestCode == 1219 && resultCode == 1129) {
            settingsChanged = true;
        }
        if (requestCode == 2017 && resultCode == 8213) {
            settingsChanged = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back sets the result and finishes, as the top-bar back button does, before the
        // event is passed on to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (settingsChanged) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 打开“应用设置”
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent();

        final int apiLevel = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else {
            String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
