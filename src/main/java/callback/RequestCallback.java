/*
 * Receives a request's outcome split into success, failure and login-required cases, each carrying
 * the tag, result code and message; only the first two also carry data.
 */
package callback;

import library.base.bean.BaseHaloBean;

/**
 * 网络请求的回调，BaseHttpClient 通过它把结果交给页面
 */
public interface RequestCallback {

    /**
     * 请求的tag，取消请求时按它匹配
     */
    Object getHttpTag();

    void onRequestSuccess(String tag, int code, String message, BaseHaloBean data);

    void onRequestFailed(String tag, int code, String message, BaseHaloBean data);

    /**
     * 需要登录的接口在未登录时回调
     */
    void onRequestForLogin(String tag, int code, String message);
}
