/*
 * Adapts the generic RequestCallback to three page-facing handlers, with each default method
 * forwarding its arguments unchanged. Implementers only supply getHost and the three handlers. The
 * host doubles as the request tag, so requests can be cancelled by the object that made them.
 */
package com.peltebex.hlokhttp.callback;

import library.base.bean.BaseHaloBean;

import callback.RequestCallback;

/**
 * 请柬页面的请求回调：数据返回交给 onDataError（由页面按 iRet 判断成功与否），
 * 请求失败交给 onResponseFailed，需要登录交给 onRequestError
 */
public interface HttpCallback extends RequestCallback {

    /**
     * 请求的宿主，取消请求时按它匹配
     */
    Object getHost();

    void onDataError(String url, int status, String msg, BaseHaloBean data);

    void onResponseFailed(String url, int status, String msg, BaseHaloBean data);

    void onRequestError(String url, int status, String errorMsg);

    @Override
    default Object getHttpTag() {
        return getHost();
    }

    @Override
    default void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        onDataError(tag, code, message, data);
    }

    @Override
    default void onRequestFailed(String tag, int code, String message, BaseHaloBean data) {
        onResponseFailed(tag, code, message, data);
    }

    @Override
    default void onRequestForLogin(String tag, int code, String message) {
        onRequestError(tag, code, message);
    }
}
