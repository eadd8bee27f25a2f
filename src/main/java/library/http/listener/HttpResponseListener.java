/*
 * Turns the three RequestCallback events into onSuccess and onFailure. None of these defaults
 * calls onStart.
 */
package library.http.listener;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;

/**
 * 网络请求的回调（开始、成功、失败）。作为 RequestCallback 交给 HttpRequest：
 * 成功交给 onSuccess，失败和需要登录时交给 onFailure。
 */
public interface HttpResponseListener extends RequestCallback {

    void onStart(String tag, int httpTag, String method);

    void onSuccess(String tag, int statusCode, String rawResponse, BaseHaloBean response);

    void onFailure(String tag, int httpTag, String method, BaseHaloBean response);

    @Override
    default void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        // The message from RequestCallback arrives as rawResponse.
        onSuccess(tag, code, message, data);
    }

    @Override
    default void onRequestFailed(String tag, int code, String message, BaseHaloBean data) {
        // The message arrives in the method parameter.
        onFailure(tag, code, message, data);
    }

    @Override
    default void onRequestForLogin(String tag, int code, String message) {
        // The response is null here, so onFailure implementations must handle a null response.
        onFailure(tag, code, message, null);
    }
}
