/*
 * Runs the blocking Alipay payV2 call on a new background thread, then posts the result map to the
 * main looper, where its resultStatus selects the PayCallback method.
 */
package com.peltebex.app.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.peltebex.app.callback.PayCallback;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起支付，结果在主线程回调。resultStatus 为 9000 时支付成功，6001 为用户取消
 */
public class AlipayUtil {

    public static void pay(final Activity activity, final String orderInfo, final PayCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // payV2 blocks until the payment flow finishes, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still lets the payment run; only the result is dropped.
                        if (callback == null) {
                            return;
                        }
                        String status = result == null ? null : result.get("resultStatus");
                        // The memo text becomes the message for cancel and failure; a null result
                        // map gives a null status and lands in onFailure with an empty message.
                        String message = result == null ? "" : result.get("memo");
                        if (TextUtils.equals(status, "9000")) {
                            // Success passes the raw result string, not the memo.
                            callback.onSuccess(result.get("result"));
                        } else if (TextUtils.equals(status, "6001")) {
                            callback.onPayCancel(message);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }
}
