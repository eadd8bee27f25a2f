/*
 * Builds the guest-login form body from AppState and runs it as a PostRequestTask on a single
 * worker thread, so login requests are sent one at a time in the order they were submitted.
 */
package webchat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.AppState;

/**
 * 登录请求发起管理类
 */
public final class LoginManager {
    public HttpClientHelper httpClient;
    public ExecutorService executor;

    public LoginManager() {
        httpClient = new HttpClientHelper();
        executor = Executors.newSingleThreadExecutor();
    }

    public static final class SingletonHolder {
        /**
         * Created the first time SingletonHolder is touched, so all callers share one executor and
         * one HTTP helper.
         */
        public static final LoginManager instance = new LoginManager();
    }

    /**
     * 生成登录参数，完成登录请求
     * 此方法用 {@link PostRequestTask} 完成，此类使用单线程完成HTTP请求
     * @param loginResponseHandler 登录请求结果回调对象 {@link LoginResponseHandler}
     */
    public void login(ResponseCallback loginResponseHandler) {
        String visitorId = AppState.visitorId;
        String postData;
        // type=1 is sent when no visitor id is known yet and type=0 otherwise; guestArg is
        // appended as is.
        if (visitorId == null || visitorId.isEmpty())
            postData = "action=SdkGuestLgn&app_key=YOUR_APP_KEY&type=1&arg="
                    + AppState.guestArg;
        else
            postData = "action=SdkGuestLgn&app_key=YOUR_APP_KEY&type=0&arg="
                    + AppState.guestArg;
        PostRequestTask postRequestTask =
                new PostRequestTask(httpClient, AppState.serverUrl, postData, loginResponseHandler);
        executor.execute(postRequestTask); // 开始执行登录请求
    }
}
