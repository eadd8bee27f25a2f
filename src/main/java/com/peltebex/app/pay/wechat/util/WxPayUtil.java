/*
 * Builds a WeChat PayReq from the server's JSON payment parameters and hands it to the WeChat app;
 * every failure path reports through onFailure with a short message, and no success callback is
 * made here.
 */
package com.peltebex.app.pay.wechat.util;

import android.app.Activity;
import android.text.TextUtils;

import com.peltebex.app.callback.PayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付：charge 为服务端返回的支付参数(json)，调起微信客户端支付。
 * 未安装微信或参数不对时回调失败
 */
public class WxPayUtil {

    public static void pay(Activity activity, String appId, String charge, PayCallback callback) {
        try {
            JSONObject json = new JSONObject(charge);
            PayReq req = new PayReq();
            // An explicit appId wins; the JSON appid field is used only when appId is null or
            // empty.
            req.appId = TextUtils.isEmpty(appId) ? json.optString("appid") : appId;
            // optString yields an empty string for a missing key, so absent fields do not throw;
            // malformed JSON throws and ends in the catch.
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            if (!api.isWXAppInstalled()) {
                if (callback != null) {
                    callback.onFailure("未安装微信");
                }
                return;
            }
            api.registerApp(req.appId);
            // A false result means the request was not handed to WeChat; true only means it was
            // sent, not that the payment succeeded.
            if (!api.sendReq(req) && callback != null) {
                callback.onFailure("调起微信支付失败");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure("支付参数错误");
            }
        }
    }
}
