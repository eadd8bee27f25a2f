/*
 * Sets up process-wide services when the Android application starts (image loading, the chat
 * helper, leak watching and crash reporting) and exposes the running instance through static
 * accessors. onCreate stores the context and instance first, then prepares the image loader, then
 * initializes the shared static ChatHelper. The contact-list and credential methods all delegate
 * to that same helper.
 */
package com.peltebex.wedqq.ui.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.easemob.EMCallBack;
import com.peltebex.wedqq.common.AppConsts;
import com.peltebex.wedqq.common.MyImageLoader;
import log.Logger;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.wedqq.special.ui.easemob.chatui.ChatHelper;
import com.peltebex.wedqq.special.ui.easemob.chatui.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;

import java.util.Map;

/**
 * 应用的application
 */
public class BaseApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before that runs.
     */
    private static BaseApplication instance;
    private RefWatcher refWatcher;
    public static String currentUserName = "";
    /**
     * Static and created at class load, so every caller shares one helper; it is only usable after
     * onCreate calls init on it.
     */
    public static ChatHelper chatHelper = new ChatHelper();
    public Context context;
    public final String usernameKey = "username";

    static {
        // Runs once when the class is loaded; a failed load is logged and swallowed, so startup
        // continues without the native library.
        try {
            System.loadLibrary("hxtoken");
        } catch (UnsatisfiedLinkError e) {
            Logger.e(FileUtils.class, "WARNING: Could not load library!" + e.getMessage()
            );

        }
    }

    public static RefWatcher getRefWatcher(Context context) {
        // The cast requires the application context to be this class, otherwise it throws
        // ClassCastException; the result is null until onCreate has installed LeakCanary.
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * Platform keys are registered in the constructor, so they are set before onCreate runs.
     */
    public BaseApplication() {
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;
        // 初始化ImageLoader
        if (MyImageLoader.imageLoader == null) {
            MyImageLoader.imageLoader = ImageLoader.getInstance();
        }
        // Must follow the assignment above, because initImageLoader calls init on
        // MyImageLoader.imageLoader and would throw NullPointerException if it were still null.
        initImageLoader(context);
        Thread.getDefaultUncaughtExceptionHandler();
        // 初始化EaseMob开发工具包
        chatHelper.init(context);
        refWatcher = LeakCanary.install(this);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

        try {

            // Only requests a collection; any exception is printed rather than rethrown.
            Runtime.getRuntime().gc();


        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    // 初始化MyImageLoader
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = null;
        // The two configurations differ only by the extra b() call before build when LEVEL is 0.
        if (AppConsts.LEVEL == 0) {
            config = new ImageLoaderConfiguration.Builder(context).b(3)
                    .a()
                    .b(
                            new com.nostra13.universalimageloader.a.a.b.c())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).b().build();
        } else {
            config = new ImageLoaderConfiguration.Builder(context).b(3)
                    .a()
                    .b(
                            new com.nostra13.universalimageloader.a.a.b.c())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        }
        MyImageLoader.imageLoader.init(config);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 获取内存中好友user list
     */
    public Map<String, User> getContactList() {
        // Reads the contact map held by the shared chatHelper, so all callers see the same map.
        return chatHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     */
    public void setContactList(Map<String, User> contactList) {
        chatHelper.setContactList(contactList);
    }

    /**
     * 获取当前登陆用户名
     */
    public String getUsername() {
        return chatHelper.getUsername();
    }

    public String getPassword() {
        return chatHelper.getPassword();
    }

    public void saveUsername(String username) {
        chatHelper.setUsername(username);
    }

    public void savePassword(String pwd) {
        chatHelper.setPassword(pwd);
    }

    public void registerCallBack(EMCallBack emCallBack) {
        chatHelper.registerCallBack(emCallBack);
    }
}
