/*
 * Application subclass that sets up process-wide services and fronts the chat layer. A static
 * block tries to load the hxtoken native library, and the constructor registers WeChat and Sina
 * Weibo share settings. onCreate stores the singleton, configures the shared image loader, then
 * starts analytics, the chat helper, leak watching and crash reporting. The contact, id, name,
 * password and logout methods all forward to the static chatHelper.
 */
package com.peltebex.wedqq;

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
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.PlatformConfig;

import java.util.Map;

public class BaseApplication extends MultiDexApplication {

    private static BaseApplication instance;

    static {
        try {
            // A missing library is only logged, so startup continues without it.
            System.loadLibrary("hxtoken");
        } catch (java.lang.UnsatisfiedLinkError e) {
            Logger.e(FileUtils.class, "WARNING: Could not load library!" + e.getMessage());
        }
    }

    public final String usernameKey = "username";
    public Context context;

    private RefWatcher sdkManager;

    /**
     * Works from any Context because it casts the application context; it returns null if called
     * before onCreate sets sdkManager.
     */
    public static RefWatcher getSdkManager(Context con) {
        return ((BaseApplication) con.getApplicationContext()).sdkManager;
    }

    public BaseApplication() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;
        // Must come before initImageLoader, which calls init on this field and would throw a
        // NullPointerException if it were still null.
        if (MyImageLoader.imageLoader == null) {
            MyImageLoader.imageLoader = ImageLoader.getInstance();
        }
        initImageLoader(context);

        Thread.getDefaultUncaughtExceptionHandler();

        TCAgent.init(context);

        // init chat helper
        chatHelper.init(context);
        // The returned watcher is kept for getSdkManager.
        sdkManager = com.squareup.leakcanary.LeakCanary.install(this);

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime for a garbage collection on low memory; any exception is printed and
        // swallowed.
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = null;

        // Both branches build the same configuration except that writeDebugLogs is added only when
        // AppConsts.LEVEL is 0. LIFO loads the most recently requested images first, and
        // Md5FileNameGenerator names disk cache files by the MD5 of the image URI.
        if (AppConsts.LEVEL == 0) {
            config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()
                    ).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        } else {
            config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()
                    ).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        }

        MyImageLoader.imageLoader.init(config);
    }


    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 获取内存中好友user list
     */
    public Map<String, User> getContactList() {
        return chatHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     */
    public void setContactList(Map<String, User> contactList) {
        chatHelper.setContactList(contactList);
    }


    public String getHxId() {
        return chatHelper.getHXId();
    }



    public String getUserName() {
        return chatHelper.getUserName();
    }

    public void setUserName(String username) {
        chatHelper.setHXId(username);
    }

    public void setPassword(String pwd) {
        chatHelper.setPassword(pwd);
    }

    /**
     * 退出登录
     */
    public void logout(final EMCallBack emCallBack) {
        chatHelper.logout(emCallBack);

    }
    public static String currentHxId = "";


    /**
     * Created when the class loads, before onCreate calls init on it, and shared by every
     * forwarding method above.
     */
    public static ChatHelper chatHelper = new ChatHelper();
}
