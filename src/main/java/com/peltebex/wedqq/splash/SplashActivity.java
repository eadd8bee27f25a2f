/*
 * Runs the launch screen. It first settles privacy consent, showing a consent dialog on first run
 * or when a prompt is due, then starts analytics and crash reporting and an AdLoader whose
 * callbacks choose home or login as the destination and request a landing banner. An empty, failed
 * or unloadable banner navigates at once. A loaded banner is shown with a skip timer, run by a
 * worker thread that decrements the shared volatile countDown and posts messages to SplashHandler.
 * Navigation goes through next(); autoJump and countDown = -1 are the shared stop signals, also
 * set in onDestroy.
 */
package com.peltebex.wedqq.splash;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import imagerequest.ImageLoadListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.manager.BannerManager;
import com.peltebex.wedqq.manager.VasDollyManager;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.agconnect.crash.AGConnectCrash;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.umeng.socialize.utils.DeviceConfig;

import imagetarget.ImageTarget;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.LoginSession;
import app.core.UserInfoStore;

import app.share.PrivacyVersion;

import app.click.NoDoubleClickListener;
import app.network.BaseHttpClient;

import log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

import cache.CacheManager;

import imageoptions.ResponseCallback;

import screen.ScreenUtils;
import screen.StatusBarUtils;

import library.bean.BannerBean;

import com.peltebex.app.util.ToastUtil;

import splashad.AdLoader;
import splashad.RequestCallback;

import imageloader.ImageLoader;

public class SplashActivity extends HaloBaseHttpAppActivity implements RequestCallback {

    public static final String TAG = "SplashActivity";
    /**
     * Request tag passed to the HTTP client and matched in onRequestSuccess and onRequestFailed to
     * route the banner response.
     */
    public static final String REQUEST_EVENT_BANNER = "request_event_banner";
    // 1: go to home page, 2: go to login
    public int jumpType = 1;
    /**
     * Seconds left on the skip timer, written on the main thread and read and decremented by the
     * countdown thread, hence volatile; -1 means stopped or navigation already started.
     */
    public volatile int countDown = 30;
    /**
     * Set only once the banner image has loaded; until then message 1 leaves the timer text
     * unchanged.
     */
    public boolean adShown = false;
    /**
     * Cleared on every path that calls next() directly and in onDestroy, so the countdown thread
     * and message 2 do not navigate a second time.
     */
    public volatile boolean autoJump = true;
    public ImageView ivAd;
    public AdLoader adLoader;
    public TextView timeText;
    public ReminderDialog reminderDialog;
    public ReminderQuitDialog reminderQuitDialog;
    /**
     * Created on the main thread, so its messages run there even when the countdown thread sends
     * them.
     */
    public Handler handler = new SplashHandler(this);
    /**
     * Guards onworks so at most one countdown thread is started, even if the image listener fires
     * more than once.
     */
    public boolean startedJumpDown = false;
    /**
     * Static, so the value set in readBundle outlives this instance and can be read without an
     * activity reference.
     */
    public static String splashState;

    @Override
    public boolean shouldSkipSetup() {
        // A launcher MAIN intent arriving when this activity is not the task root means the app's
        // task already holds other activities, so this extra splash closes itself and reports true
        // instead of starting again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        Logger.print("initData");
        // A stored privacy version of 0 marks a first run, which gets the shortcut, a wiped cache
        // and the first-time dialog; later runs show the refresh dialog only when PrivacyVersion
        // asks for it, otherwise they go straight to initSdk.
        if (CacheManager.getDefault().getInt("privacy_version", 0) == 0) {
            createShortcut(this, R.mipmap.ic_launcher_1, R.string.app_name);
            CacheManager.getDefault().clearAll();//清除所有缓存
            showPrivacyDialog(false);
        } else {
            if (PrivacyVersion.needsPrivacyPrompt()) {
                showPrivacyDialog(true);
            } else {
                initSdk(true);
            }
        }
    }

    /**
     * Sends the legacy INSTALL_SHORTCUT broadcast; only launchers that listen for it add the icon,
     * and the shortcut's intent reopens whatever activity class was passed in.
     */
    public static void createShortcut(Activity activity, int iconRes, int nameRes) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //是否允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        //快捷方式的标题
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(nameRes));
        //快捷方式的图标
        ShortcutIconResource icon = ShortcutIconResource.fromContext(activity.getApplicationContext(), iconRes);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        //快捷方式的动作
        Intent openActivitytIntent = new Intent(activity.getApplicationContext(), activity.getClass());
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, openActivitytIntent);
        activity.sendBroadcast(shortcutIntent);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void readBundle(Bundle bundle) {
        Logger.print("setView");
        // Marks the splash as set up as soon as its layout is being inflated.
        splashState = "isSplashInit";
        setContentView(R.layout.activity_splash);
    }

    public final void cancelNotifications() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    public void initView() {
        Logger.print("initView");
        timeText = findViewById(R.id.tv_time);
        // Pushes the skip timer below the status bar: status bar height plus 20 dp, converted to
        // pixels.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeText.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 20f);
        timeText.setLayoutParams(layoutParams);
        ivAd = findViewById(R.id.iv_ad);
    }

    @Override
    public boolean isLoggedIn() {
        return LoginSession.isLogin();
    }

    @Override
    public void onRequestForLogin(String reqInfo, int code, String msg) {

    }

    @Override
    public void onJumpHome() {
        // Destination 1 is home; the banner request runs without a loading dialog, and its result
        // decides when next() is called.
        jumpType = 1;
        requestBanner(false);
    }

    @Override
    public void onJumpLogin() {
        // Destination 2 is the login flow; the same banner request follows, so login also waits
        // for the banner or its failure.
        jumpType = 2;
        requestBanner(false);
    }

    /**
     * With consent, analytics gets the install channel and logging in debug builds, and crash
     * reports are tagged with the stored user or, without one, the device id. The AdLoader is
     * created and loaded either way; every call here passes true.
     */
    public final void initSdk(boolean isAgreePrivacy) {
        Logger.print("init");
        if (isAgreePrivacy) {//已知悉本隐私
            if (AppConfig.isDebugEnabled()) {
                HiAnalyticsTools.enableLog();
            }
            AccessNetworkManager.getInstance().setAccessNetwork(true);
            HiAnalyticsInstance instance = HiAnalytics.getInstance(this);
            instance.setChannel(VasDollyManager.getChannelId(this));

            UserBean userBean = UserInfoStore.getUserInfo(this);
            if (userBean != null) {
                AGConnectCrash.getInstance().setUserId(userBean.id);
                AGConnectCrash.getInstance().setCustomKey("user_name", userBean.username);
                AGConnectCrash.getInstance().setCustomKey("user_phone", userBean.phone);

                instance.setUserProfile("user_id", userBean.id);
                instance.setUserProfile("user_name", userBean.username);
                instance.setUserProfile("user_phone", userBean.phone);
                String deviceModel = Build.MODEL;
                instance.setUserProfile("device_model", deviceModel);
                // Joins id, name, phone and device model with dashes into one profile value, in
                // that order.
                instance.setUserProfile("user_info", userBean.id + "-" + userBean.username + "-" + userBean.phone + "-" + deviceModel);
            } else {
                AGConnectCrash.getInstance().setUserId(DeviceConfig.getDeviceId(this));
            }
        }
        adLoader = new AdLoader(this);
        adLoader.load();
    }

    @Override
    public void onRequestSuccess(String reqInfo, int code, String msg, BaseHaloBean data) {
        switch (reqInfo) {
            case REQUEST_EVENT_BANNER: {
                // Starts the timer at 5 seconds; the error and empty-banner branches below then
                // overwrite it with -1.
                countDown = 5;
                // An iRet of "1" is treated as success; any other value shows the server's info
                // text and navigates at once.
                if ("1".equals(data.iRet)) {
                    BannerBean banner = (BannerBean) data;
                    // With no landing entries there is nothing to show, so navigation happens
                    // immediately instead of waiting.
                    if (banner.data == null || banner.data.landing.size() <= 0) {
                        autoJump = false;
                        countDown = -1;
                        next();
                        return;
                    }
                    // The response can arrive after the screen was closed, so no views or
                    // listeners are touched then.
                    if (isDestroyed()) {
                        return;
                    }
                    ivAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap only acts when the first landing entry has a type other than
                            // empty or "blank"; it navigates first and then hands the entry to
                            // BannerManager, and only for the home destination.
                            if (!TextUtils.isEmpty(banner.data.landing.get(0).type) && !"blank".equals(banner.data.landing.get(0).type)) {
                                autoJump = false;
                                countDown = -1;
                                next();
                                if (jumpType == 1) {
                                    BannerManager.handleBanner(banner.data.landing.get(0), SplashActivity.this);
                                }
                            }
                        }
                    });
                    ivAd.setVisibility(View.VISIBLE);
                    // Only the first landing entry's image is loaded; the transparent placeholder
                    // and error color keep the screen blank while it loads or if it fails.
                    ImageLoader.with(this).load(banner.data.landing.get(0).src).cacheStrategy(ResponseCallback.DEFAULT).dontAnimate()
                            .placeholder(R.color.transparent)
                            .fitCenter()
                            .error(R.color.transparent)
                            .listener(new ImageLoadListener() {
                                @Override
                                public boolean onImageReady(Object resource, Object model,
                                                            ImageTarget target,
                                                            DataSource dataSource, boolean isFirstResource) {
                                    // Resets the timer to 5 unless it was already stopped at -1 or
                                    // 0, so a late image does not restart a finished countdown.
                                    if (countDown > 0) {
                                        countDown = 5;
                                    }
                                    timeText.setVisibility(View.VISIBLE);
                                    adShown = true;
                                    onworks();
                                    return false;
                                }

                                @Override
                                public boolean onImageFailed(@Nullable GlideException e, Object model,
                                                             ImageTarget target, boolean isFirstResource) {
                                    // A failed image load leaves nothing to show, so the timer is
                                    // stopped and navigation happens at once.
                                    autoJump = false;
                                    countDown = -1;
                                    next();
                                    return false;
                                }
                            }).into(ivAd);

                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                    autoJump = false;
                    countDown = -1;
                    next();
                }
                break;
            }
        }
    }

    @Override
    public void onRequestFailed(String reqInfo, int code, String msg, BaseHaloBean data) {
        switch (reqInfo) {
            case REQUEST_EVENT_BANNER: {
                // Any failure of the banner request skips the ad and navigates immediately to the
                // destination chosen by jumpType.
                autoJump = false;
                countDown = -1;
                next();
                break;
            }
        }
    }

    /**
     * Starts the skip countdown once: a tap on the timer text navigates at once, and a background
     * thread counts down. For example, from 5 the thread sends message 1 six times, and if nothing
     * stopped it, sends message 2 after the value reaches -1.
     */
    public final void onworks() {
        if (startedJumpDown) {
            return;
        }
        startedJumpDown = true;
        countDown = 5;
        timeText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                autoJump = false;
                next();
                countDown = -1;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ticks once a second while countDown is 0 or more. From 5 that is six ticks,
                // about six seconds. Clearing autoJump or setting countDown to -1 ends the loop at
                // its next check.
                while (autoJump && countDown >= 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Message 1 refreshes the timer text on the main thread; the handler reads
                    // countDown when it runs, which may already be decremented.
                    handler.sendEmptyMessage(1);
                    Logger.log("navToHome", countDown + "|" + adShown);
                    countDown--;
                }
                // autoJump is cleared on every path that already called next() and when the screen
                // is destroyed, so message 2 only navigates when the countdown ran out on its own.
                if (autoJump) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public final void onSplashIdle() {
    }

    public static class SplashHandler extends Handler {

        /**
         * A weak reference, so queued messages do not hold the activity in memory after it is
         * finished.
         */
        public WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity instance) {
            activityRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    // The text shows the current value followed by the skip label, and only once
                    // the ad is visible and the timer has not been stopped.
                    if (activity.adShown && activity.countDown >= 0) {
                        activity.timeText.setText(activity.countDown + " 跳过");
                    }
                    break;
                case 2:
                    // autoJump is checked again on the main thread because a tap or onDestroy may
                    // have cleared it after the message was sent.
                    if (activity.autoJump) {
                        activity.next();
                    }
                    break;
            }
        }
    }

    public final void next() {
        Logger.print("jump");
        // Records the guide flag in global storage before leaving, whichever destination is
        // chosen.
        CacheManager.getGlobal().putString("guide_flag_v1", "1");
        // Any jumpType other than 1 or 2 starts nothing and only finishes this screen.
        if (jumpType == 1) {
            navToHome();
        } else if (jumpType == 2) {
            navToGuide();//去登陆
        }
        finish();
    }

    public final void navToHome() {
        HomePageActivity.start(this);
    }

    public final void navToGuide() {
        LoginLauncher.getInstance().startQuickLogin(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping both signals ends the countdown loop at its next check without sending message
        // 2, and removing queued messages drops any pending timer or navigation message.
        autoJump = false;
        countDown = -1;
        handler.removeCallbacksAndMessages(null);
        if (adLoader != null) {
            adLoader.release();
        }
        if (reminderDialog != null) {
            reminderDialog.dismiss();
        }
        if (reminderQuitDialog != null) {
            reminderQuitDialog.dismiss();
        }
    }

    /**
     * Asks for module "0" landing data from the configured landing URL, parsed as BannerBean;
     * showDialog only switches the third code between its two values, and the result comes back
     * tagged REQUEST_EVENT_BANNER.
     */
    public final void requestBanner(boolean showDialog) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("module", "0")
                .build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001,
                4002,
                showDialog ? 3001 : 3002,
                5004,
                REQUEST_EVENT_BANNER,
                params,
                AppConfig.landingUrl,
                BannerBean.class,
                this);
    }

    /**
     * True only when a running process has both this process's pid and the package name, that is,
     * when the code runs in the default process named after the package.
     */
    public final boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public final void showPrivacyDialog(boolean refresh) {
        // Confirming starts the third-party SDKs and push, saves privacy version 1 so later
        // launches go straight to initSdk, and then runs initSdk. Declining opens the quit dialog,
        // passing on the same refresh flag.
        reminderDialog = new ReminderDialog(SplashActivity.this, refresh, new ReminderDialog.ReminderCallback() {

            @Override
            public void onConfirm() {
                reminderDialog.dismiss();
                Logger.log("SplashActivity", "Umeng-init");
                PelteBexApplication.initThirdSdks(PelteBexApplication.getApplicationInstance());
                PelteBexApplication.initPush(PelteBexApplication.getApplicationInstance());
                PrivacyVersion.setPrivacyVersion(1);
                initSdk(true);
            }

            @Override
            public void onCancel() {
                reminderDialog.dismiss();
                showQuitDialog(refresh);

            }
        });
        // The dialog cannot be dismissed by back or outside taps, so one of its two buttons must
        // be used.
        reminderDialog.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) getResources().getDimension(R.dimen.dp_295))
                .setBlackBackground(true)
                .show();

    }

    public final void showQuitDialog(boolean refresh) {
        // Confirming goes back to the privacy dialog. Cancelling closes the splash and opens the
        // home page without initSdk, the AdLoader or saving a privacy version, so the prompt
        // appears again on the next launch.
        reminderQuitDialog = new ReminderQuitDialog(SplashActivity.this, new ReminderQuitDialog.ReminderQuitCallback() {
            @Override
            public void onConfirm() {
                reminderQuitDialog.dismiss();
                showPrivacyDialog(refresh);
            }

            @Override
            public void onCancel() {
                reminderQuitDialog.dismiss();
                finish();
                HomePageActivity.start(SplashActivity.this);
            }
        });

        reminderQuitDialog.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) getResources().getDimension(R.dimen.dp_295))
                .setBlackBackground(true)
                .show();

    }

    @Override
    public boolean hasBackStatuNavigationBaroverlay() {
        return false;
    }

    public static void start2(Context context) {
        // Starts the splash with a plain intent and no extra flags.
        context.startActivity(new Intent(context, SplashActivity.class));
    }

}
