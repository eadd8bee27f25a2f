/*
 * Builds the settings screen. It binds the rows of activity_setting, shows the app version and
 * current cache size, and wires each row to an action: the profile screen, the system app-details
 * page, a confirm dialog that clears image memory and the disk cache, an upgrade check, and a
 * confirm dialog that logs out. Callers start it through launch, whose boolean extra decides in
 * initView whether the logout row is visible. initData and registerListener use views that
 * initView looks up, so initView has to run before them. The lifecycle overrides wrap each super
 * call with tracing instrumentation and add no behavior of their own.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import app.core.Analytics;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import com.peltebex.wedqq.baserooter.manager.SessionHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.bugly.beta.Beta;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import library.util.cache.CacheUtil;

/**
 * Description 设置页
 */
@NBSInstrumented
public class SettingActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent extra key written by launch and read back by initView with a false default.
     */
    private static final String LOGIN_TAG_KEY = "TAG_LOGIN";

    public NBSTraceUnit nbsTraceUnit;

    /**
     * These view references are filled by initView and stay null until it runs, so every later
     * method that touches them depends on that call having happened.
     */
    private LinearLayout myDataLayout;
    private LinearLayout messageLayout;
    private LinearLayout cacheClearLayout;
    private TextView loginOutView;

    private LinearLayout updateVersionLayout;
    private TextView versionView;
    private TextView cacheSizeView;

    /**
     * True only when the launching intent carried a true value under LOGIN_TAG_KEY; it is used
     * only to pick the logout row's visibility.
     */
    private boolean fromLogin;

    /**
     * Reads versionName for this app's own package from PackageManager. If the lookup throws
     * NameNotFoundException, the trace is printed and the empty string is returned instead of an
     * exception.
     */
    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Writes the size text from CacheUtil into cacheSizeView. Any exception is printed and the
     * label keeps its previous text, so a failed size lookup never breaks initView or the
     * clear-cache callback.
     */
    private void refreshCacheSize() {
        try {
            cacheSizeView.setText(CacheUtil.getCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Boolean object matches the Serializable overload of putExtra, and initView reads it with
     * getBooleanExtra. A null argument therefore comes back as false and hides the logout row,
     * just as false does.
     */
    public static void launch(Activity activity, Boolean isLogin) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra(LOGIN_TAG_KEY, isLogin);
        ActivityLauncher.start(activity, intent, false);
    }

    //打开应用详情设置页
    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 on, the public application-details action is used with a package: URI. Below
        // that, the Settings app's InstalledAppDetails activity is addressed by class name, and
        // the package goes under "pkg" on API 8 and under the longer key on older levels.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName", packageName);
        }
        // NEW_TASK lets this start from any Context, including one that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("设置");
        // Relies on versionView having been found in initView. A version of "2.3" shows as "V2.3",
        // and a failed lookup shows just "V".
        versionView.setText("V" + getVersionName(getContext()));
    }

    @Override
    public void initView() {
        super.initView();
        myDataLayout = (LinearLayout) findViewById(R.id.ll_my_data);
        cacheClearLayout = (LinearLayout) findViewById(R.id.ll_cache_clear);
        loginOutView = (TextView) findViewById(R.id.tv_login_out);
        messageLayout = (LinearLayout) findViewById(R.id.ll_my_message);
        updateVersionLayout = (LinearLayout) findViewById(R.id.ll_update_version);
        versionView = (TextView) findViewById(R.id.tv_code);
        cacheSizeView = (TextView) findViewById(R.id.tv_cache);

        // A missing extra reads as false, so the logout row stays hidden unless the launcher
        // explicitly passed true.
        fromLogin = getIntent().getBooleanExtra(LOGIN_TAG_KEY, false);
        if (fromLogin) {
            loginOutView.setVisibility(View.VISIBLE);
        } else {
            loginOutView.setVisibility(View.GONE);
        }

        // Shows the current cache size as soon as the views exist, before any click can clear it.
        refreshCacheSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override here follows one pattern: notify the instrumentation, call
        // super, and, for create, restart, resume and start, report the end afterwards. onStop
        // only reports before super.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Opens the profile screen, then logs an analytics event with empty params.
        myDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UserInfoActivity.launch(getActivity());
                Analytics.track(getContext(), "mine_settings_info_click", new DataEventParams());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // getPackageName is this app's own package, so the system settings page opens on
                // this app's details.
                openAppDetails(getContext(), getPackageName());
                Analytics.track(getContext(), "mine_settings_newsonoff_click", new DataEventParams());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cacheClearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Because cancelable, canceledOnTouchOutside and autoDismiss are all false, the
                // dialog closes only through the dismiss calls in the two button callbacks.
                // Removing either call would leave the dialog stuck on screen for that button.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.clear_cache)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.app_theme_color)
                        .positiveColorRes(R.color.app_theme_color)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Glide's in-memory cache is cleared first, then CacheUtil clears
                                // the disk cache, and only after both does refreshCacheSize read
                                // the size again, so the label shows the value after clearing.
                                // clearMemory needs the main thread, which this button callback
                                // runs on.
                                Glide.get(getActivity()).clearMemory();
                                CacheUtil.clearCache(getActivity());
                                refreshCacheSize();
                                ToastUtil.show(getActivity(), getString(R.string.clear_cache_over));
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
                // The event is logged when the dialog opens, whether or not the user goes on to
                // confirm.
                Analytics.track(getContext(), "mine_settings_clear_click", new DataEventParams());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        updateVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Delegates entirely to Beta.checkUpgrade; no result comes back to this screen.
                Beta.checkUpgrade();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        loginOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new MaterialDialog.Builder(SettingActivity.this)
                        .title("退出登录")
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.app_theme_color)
                        .positiveColorRes(R.color.app_theme_color)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Logout runs in a fixed order: local session data is cleared,
                                // LoginBusiness.logout is called with no callback,
                                // LoginNavigator.onLogout is told, and the dialog is dismissed
                                // before finish closes this screen.
                                SessionHelper.clear(SettingActivity.this);
                                LoginBusiness.logout(null);
                                LoginNavigator.getInstance().onLogout(SettingActivity.this);
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                // Logged when the confirm dialog opens, not when the user confirms.
                Analytics.track(getContext(), "mine_settings_clear_loguot", new DataEventParams());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // The layout must contain every id that initView looks up; otherwise findViewById returns
        // null and a later setText or setOnClickListener call throws.
        setContentView(R.layout.activity_setting);
    }

}
