/*
 * Default methods form chains so an implementer can override whichever name it uses: onSuccess
 * forwards to onPaySuccess, onFailure to onFailed to onPayFailed, onPayCancel to onFailure; the
 * chain ends do nothing.
 */
package com.peltebex.app.callback;

/**
 * 支付结果回调。调用方按各自的写法覆盖其中的方法：
 * 成功 onSuccess / onPaySuccess，失败 onFailure / onFailed / onPayFailed，取消 onPayCancel（未覆盖时按失败处理）
 */
public interface PayCallback {

    default void onSuccess(String message) {
        onPaySuccess(message);
    }

    default void onPaySuccess(String message) {
    }

    default void onFailure(String message) {
        onFailed(message);
    }

    default void onFailed(String message) {
        onPayFailed(message);
    }

    default void onPayFailed(String message) {
    }

    default void onPayCancel(String message) {
        onFailure(message);
    }
}
