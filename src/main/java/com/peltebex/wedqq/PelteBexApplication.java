/*
 * Application entry point that keeps a static instance and runs startup in onCreate. initCommon
 * and the WebView directory step run in every process, then the process name decides what else
 * starts: the main process initializes the third-party SDKs and the pushcore process starts push,
 * each only after the privacy agreement is accepted, and otherwise collection authorization and
 * auto-wakeup are switched off. The static init methods read the static instance, so they rely on
 * onCreate having assigned it first. The memory callbacks trim Glide's caches.
 */
package com.peltebex.wedqq;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushCollectControl;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.baserooter.manager.JPushManager;
import com.peltebex.wedqq.manager.CrashManager;
import com.peltebex.wedqq.manager.VasDollyManager;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.utils.DeviceConfig;

import appinfo.AppInfoProvider;

import cache.CacheManager;

import app.share.PrivacyVersion;
import app.share.ProcessUtil;
import app.share.SdkInitHelper;

import app.core.AppConfig;

import log.Logger;

import startup.StartupHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import l7.r_2;

import com.liulishuo.filedownloader.FileDownloader;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import u1.b_2;

import com.liulishuo.filedownloader.util.FileDownloadLog;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

/**
 * Description： 应用入口
 */
public class PelteBexApplication extends Application {

    /**
     * Assigned in onCreate and null before it; getInstance, getAppContext and
     * getApplicationInstance all return this same field.
     */
    public static PelteBexApplication instance;
    public static final String TAG = "PelteBexApplication";

    public static PelteBexApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Each call wraps whatever default handler is installed at that moment, so calling it twice
     * adds a second wrapper.
     */
    public static void installUncaughtExceptionHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (t.getName().equals("FinalizerWatchdogDaemon") && (e instanceof TimeoutException)) {
                    // 忽略 FinalizerWatchdogDaemon 的超时异常
                } else {
                    // Every other thread and exception goes on to the handler that was installed
                    // before.
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    public static PelteBexApplication getApplicationInstance() {
        return instance;
    }

    public static void initCustomerService(Context context) {
        Logger.i("53客服", "init53Server");
        // SdkInitHelper.init() runs only when it is not initialized, not in progress and has not
        // failed, so a failed init is not retried here.
        if (!SdkInitHelper.isInitialized() && !SdkInitHelper.isInitializing() && !SdkInitHelper.isInitFailed()) {
            SdkInitHelper.init();
        }
        v1.b_2.b().e("YOUR_53KF_APP_ID", "YOUR_53KF_COMPANY_ID", true, context, new b_2() {
            @Override
            public void a(String s) {
                Logger.i("53客服", "init Error:" + s);
            }

            @Override
            public void b() {
                Logger.i("53客服", "init success");
                v1.b_2.b().j("", "");
            }
        });
        Logger.i("53客服", "Thread Application: " + Thread.currentThread());
        Logger.i("53客服", "version name: " + v1.b_2.b().c());
    }

    public static void initPlaceholder() {
    }

    public static void initCrashReport(Context context) {
        CrashManager.init(context);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getInstance());/* 获取CrashReport通用设置的策略实例 */
        // 自定义上报回调接口
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                // The X5 crash details are added only after the privacy agreement is accepted;
                // otherwise an empty map is returned.
                if (PrivacyVersion.hasAcceptedPrivacy()) {
                    map.put("x5crashInfo", WebView.getCrashExtraMessage(getInstance()));
                }
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                // getBytes with a charset name declares UnsupportedEncodingException, hence the
                // try.
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        Context context1 = context.getApplicationContext();
        String packageName = context1.getPackageName();
        String processName = ProcessUtil.getProcessNameByPid(android.os.Process.myPid());
        String processName2 = ProcessUtil.getProcessName(context);
        Logger.d("processName", "processName1-" + processName + " " + "processName2-" + processName2);
        // Only a process whose name equals the package name, the main process, uploads reports; a
        // null process name gives false.
        strategy.setUploadProcess(processName != null && processName.equals(packageName));// 设置是否为上报进程
        String channel = VasDollyManager.getChannelId(context);
        strategy.setAppChannel(channel);   // 设置渠道
        Logger.d(TAG, "bugly-channel-" + channel);
        String imei = DeviceConfig.getDeviceId(context);
        strategy.setDeviceID(imei);
        // Debug mode for the crash reporter is the inverse of the release environment.
        CrashReport.initCrashReport(getInstance(), "YOUR_BUGLY_APP_ID", !AppConfig.isReleaseEnv(), strategy);
    }

    public static void initHttpClient() {
        FileDownloadLog.NEED_LOG = AppConfig.isDebugEnabled();
        // Downloads use plain URL connections with a 30000 ms (30 s) connect timeout and a 120000
        // ms (2 min) read timeout.
        FileDownloader.setupOnApplicationOnCreate(getApplicationInstance()).connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration().connectTimeout(30000).readTimeout(120000))).commit();
    }

    public static void initPush(Context context) {
        JPushCollectControl.Builder builder = new JPushCollectControl.Builder();
        builder.ssid(false); // 关闭 ssid 的采集
        builder.bssid(false); // 关闭 bssid 的采集
        builder.wifi(false); // 关闭 wifi 的采集
        JPushInterface.setCollectControl(context, builder.build());


        // 关闭精准投放
        JPushInterface.setSmartPushEnable(context, false);
        // Settings above are applied before JPushInterface.init, and the channel is set after it.
        JPushInterface.setDebugMode(false); // 关闭日志
        JCollectionAuth.enableAutoWakeup(context, true); // 开启SDK拉起功能
        JPushInterface.init(context); // 初始化 JPush
        JPushInterface.setChannel(context, VasDollyManager.getChannelId(context));

        BasicPushNotificationBuilder builder2 = new BasicPushNotificationBuilder(context);
        // The registered notification builder uses only the default sound.
        builder2.notificationDefaults = Notification.DEFAULT_SOUND;
        JPushInterface.setPushNotificationBuilder(3, builder2);
        JPushManager.setTagAlias(context, null, "public");

    }

    public static void initStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public static void initUmeng(Context context) {
        // SDK logging is on only when URL replacement is disabled, and the same switch picks the
        // app key for both preInit and init.
        if (AppConfig.isUrlReplaceEnabled()) {
            UMConfigure.setLogEnabled(false);
        } else {
            UMConfigure.setLogEnabled(true);
        }
        Logger.d(TAG, "Umeng-preInit");
        UMConfigure.preInit(context, AppConfig.isUrlReplaceEnabled() ? "YOUR_UMENG_TEST_APP_KEY" : "YOUR_UMENG_APP_KEY", VasDollyManager.getChannelId(getApplicationInstance()));
        Logger.d(TAG, "Umeng-init");
        UMConfigure.init(context, AppConfig.isUrlReplaceEnabled() ? "YOUR_UMENG_TEST_APP_KEY" : "YOUR_UMENG_APP_KEY", VasDollyManager.getChannelId(getApplicationInstance()), UMConfigure.DEVICE_TYPE_PHONE, null);
        // X5 setup runs as part of this step, so it only happens where initUmeng is called.
        initX5();
        Config.isJumptoAppStore = true;
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.peltebex.wedqq.fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.peltebex.wedqq.fileprovider");
    }

    public static void initX5() {
        // The TBS settings map is handed over before initX5Environment starts.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // 免Wi-Fi打开X5内核
        QbSdk.setDownloadWithoutWifi(true);
        // Both callbacks only log; nothing waits for them.
        QbSdk.initX5Environment(getInstance(), new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                Logger.d(getTag(), "X5-onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                Logger.d(getTag(), "X5-onViewInitFinished " + arg0);
            }
        });
    }

    /**
     * The WebView directory step comes first so the per-process suffix is set before any SDK below
     * can create a WebView.
     */
    public static void initThirdSdks(Context context) {
        Logger.i(TAG, "initThirdSDKInit");
        fixWebViewDataDirectory();
        initUmeng(context);
        initCrashReport(context);
        initVideoPlayer();
        initHttpClient();
        initPlaceholder();
        Logger.i(TAG, "initThirdSDKOver");
    }

    public static void initVideoPlayer() {
        // The player manager is bound to the application instance.
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().initContext(instance);
        com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(IjkPlayerManager.class);
        IjkPlayerManager.setLogLevel(8);
    }

    public static void fixWebViewDataDirectory() {
        // From API 28 WebViews in different processes cannot share one data directory, so each
        // non-main process gets its own suffix; a null or empty name becomes "otherProcess", and
        // the main process is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = ProcessUtil.getProcessName(getInstance());
            if (processName == null || processName.isEmpty()) {
                processName = "otherProcess";
            }
            if (!getInstance().getPackageName().equals(processName)) {
                // The X5 WebView suffix is set only after privacy acceptance, while the platform
                // WebView suffix is always set.
                if (PrivacyVersion.hasAcceptedPrivacy()) {
                    WebView.setDataDirectorySuffix(processName);
                }
                android.webkit.WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * AppConfig.restoreSwitches runs before Logger.setDebug reads isDebugEnabled, so the logger
     * picks up the restored switch.
     */
    public final void initCommon(Context context) {
        Logger.i(TAG, "initCommonInit");
        CacheManager.init(this);
        StartupHelper.init(this);
        AppConfig.restoreSwitches();
        AppInfoProvider.init(this);
        Logger.setDebug(AppConfig.isDebugEnabled());
        HLLoadingImageView.setPlaceholderImages(R.drawable.img_placeholder_biger, R.drawable.img_placeholder_big, R.drawable.img_placeholder_middle);
        HLLoadingImageView.setDefaultImage(R.drawable.img_licheng);
        BaseApplication.initImageLoader(context);
        installUncaughtExceptionHandler();
        initStrictMode();
        r_2.l(this);
        r_2.u(Gravity.BOTTOM, 0, getResources().getDimensionPixelOffset(R.dimen.dp_60));
        initCustomerService(context);
        // Of these callbacks only onActivityStarted does anything, and only for LoginAuthActivity:
        // it clears the translucent bar flags, draws a white status bar itself and lays content
        // out behind it with dark status icons.
        getApplicationInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (activity instanceof LoginAuthActivity) {//沉浸式
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.white));
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreateInit");
        // Assigned before initCommon because the static init methods call getInstance().
        instance = this;
        initCommon(this);
        String processName = ProcessUtil.getCurrentProcessName();
        Logger.d(TAG, "processName-" + processName);
        fixWebViewDataDirectory();
        // Main process. Authorization is set to false here before the privacy check, whichever
        // branch follows.
        if (TextUtils.equals(getPackageName(), processName)) {
            JCollectionAuth.setAuth(this, false);
            if (PrivacyVersion.hasAcceptedPrivacy()) {
                initThirdSdks(this);
            } else {
                JCollectionAuth.setAuth(this, false);
                JCollectionAuth.enableAutoWakeup(this, false);
            }
        } else if (TextUtils.equals("com.peltebex.wedqq:pushcore", processName) || TextUtils.equals("com.peltebex.wedqq.debug:pushcore", processName)) {
            // Reached for the pushcore process of either the release or the debug package name.
            if (PrivacyVersion.hasAcceptedPrivacy()) {
                Logger.d(TAG, "推送-jiguang-push-init-true");
                initPush(this);
            } else {
                Logger.d(TAG, "推送-jiguang-push-init-false");
                JCollectionAuth.setAuth(this, false);
                JCollectionAuth.enableAutoWakeup(this, false);
            }
        }
        Logger.d(TAG, "onCreateOver");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d(TAG, "onLowMemory");
        // Clears Glide's in-memory cache entirely.
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.d(TAG, "onTrimMemory " + level);
        // When the UI is hidden the whole memory cache is cleared; trimMemory(level) then still
        // runs for every level, this one included.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            com.bumptech.glide.Glide.get(this).clearMemory();
        }
        com.bumptech.glide.Glide.get(this).trimMemory(level);
    }
}
