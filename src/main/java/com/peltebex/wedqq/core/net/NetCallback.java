package com.peltebex.wedqq.core.net;

import com.peltebex.wedqq.net.request.RequestListener;

/**
 * RequestManager 请求的回调，把结果分成成功（onResult）和失败（onError）两路：
 * 结果对象不为 null 时为成功，否则为失败。onRequestStart 在发出请求前由调用方自行调用。
 */
public interface NetCallback extends RequestListener {

    void onRequestStart();

    void onResult(String tag, int flag, String desc, Object obj);

    void onError(String tag, int flag, String desc, Object obj);

    @Override
    default void onRequestResult(String tag, int code, String message, Object result) {
        if (result != null) {
            onResult(tag, code, message, result);
        } else {
            onError(tag, code, message, result);
        }
    }
}
