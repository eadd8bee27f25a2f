/*
 * Holds customer-service session state in static fields shared across the app. Any code can read
 * or write them, and values last for the life of the process until they are reassigned.
 */
package core;

import android.content.Context;
import android.webkit.WebView;

import app.core.AppConfig;

/**
 * 在线客服会话的全局状态：会话 WebView、登录状态与访客信息
 */
public class AppState {

    /**
     * 应用的 Context，初始化客服时放入
     */
    public static Context context;

    /**
     * 客服会话所在的 WebView，会话结束时置为 null
     */
    public static WebView webView;

    /**
     * 是否需要（重新）登录客服
     */
    public static boolean isLogin;

    /**
     * 客服是否已登录
     */
    public static boolean loggedIn;

    /**
     * 会话页是否已加载完成
     */
    public static boolean pageLoaded;

    /**
     * 与客服服务的连接是否已建立
     */
    public static boolean connected;

    /**
     * 客服登录地址，指向本机的设置
     */
    public static String serverUrl = AppConfig.getBaseUrl() + "webchat/login";

    /**
     * These strings start empty rather than null. serverUrl above is built once, when the class
     * loads, from the base URL at that moment.
     */
    public static String visitorId = "";
    public static String guestArg = "";
    public static String loginParams = "";
    public static String fileProviderAuthority = "com.peltebex.wedqq.fileprovider";
    public static String token = "";
    public static String appId = "";
    public static String appName = "";
    public static String pushType = "";
    public static String companyId = "";
    public static String groupCompanyId = "";
}
