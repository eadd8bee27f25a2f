/*
 * Shows a web page that talks to native code through a JavaScript bridge. The page sends JSON to
 * the "commonAction" handler registered in initView. Each message is parsed into a WebJsBean, and
 * its action string picks what to do: share to WeChat, bind a social account, change the top-bar
 * title, request login, start an Alipay payment or return the current location. Binding results
 * arrive later through authListener, which wraps them in JSON and pushes them to the page's
 * "commonNotify" handler via notifyWeb. The start methods put the URL, the title and optional
 * mini-app data into the launching intent.
 */
package com.peltebex.baseroot.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.peltebex.app.callback.PayCallback;
import com.peltebex.app.pay.alipay.AliPayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.webview.bean.PersonMiniApp;
import com.peltebex.baseroot.webview.bean.WebJsBean;
import com.peltebex.baseroot.webview.bean.WebJsBeanData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.dialog.ShareDialog;
import com.peltebex.wedqq.location.data.AddressBean;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.common.LoginChecker;
import log.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import library.util.JsonUtil;

public class BridgeWebViewActivity extends BaseWebActivity {
    /**
     * Non-null only while a share-confirm dialog exists; it is cleared after the share is sent and
     * again in onDestroy, so each dialog is dismissed at most once.
     */
    private ShareDialog shareDialog;
    /**
     * The last message parsed from the page; each bridge call overwrites it.
     */
    private WebJsBean jsBean;
    /**
     * Mini-app data from the four-argument start; it is null when the screen was opened with the
     * three-argument one.
     */
    private PersonMiniApp miniApp;
    /**
     * Intent extra key shared by the four-argument start and initView.
     */
    private static final String miniAppExtraKey = "share_mini_app";

    /**
     * The context must be an Activity. It is cast to apply the slide transition, so any other
     * Context throws ClassCastException after startActivity has already been called.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Same launch as the three-argument start, plus appData under miniAppExtraKey, with the same
     * Activity requirement for the context.
     */
    public static void start(Context context, String url, String title, PersonMiniApp appData) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        intent.putExtra(miniAppExtraKey, appData);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        super.initView();
        // getSerializableExtra returns null when the extra is absent, so miniApp is null after the
        // three-argument start.
        miniApp = (PersonMiniApp) getIntent().getSerializableExtra(miniAppExtraKey);
        String webTitle = getIntent().getStringExtra("website_title");
        // The new BridgeWebView here only serves as the enclosing instance that the client's
        // superclass needs. The client is installed on this activity's webView, and the intent
        // title is its fallback when a page has no title.
        webView.setWebChromeClient(new BridgeWebChromeClient(this, Objects.requireNonNull(new BridgeWebView(this)), webTitle));

        // The page must call the handler by this exact name. Of all the actions, only
        // Peltebex_GetLocation answers through function; for the rest, the page's callback is
        // never invoked.
        webView.registerHandler("commonAction", new com.github.lzyzsd.jsbridge.BridgeHandler() {

            @Override
            public void handler(String data, com.github.lzyzsd.jsbridge.CallBackFunction function) {
                Logger.e("webdata", "webdata:" + data);
                // Empty or null data is ignored, and a null parse result is skipped too.
                if (!TextUtils.isEmpty(data)) {
                    jsBean = JsonUtil.fromJson(data, WebJsBean.class);
                    if (jsBean != null) {
                        String action = jsBean.action;
                        // Actions such as goLogin or bindWechat may come without data.
                        WebJsBeanData jsBeanData = jsBean.data != null ? jsBean.data : new WebJsBeanData();
                        String title = jsBeanData.title;
                        String content = jsBeanData.content;
                        String link = jsBeanData.link;
                        String logo = jsBeanData.logo;
                        String desc = jsBeanData.desc;
                        String image = jsBeanData.image;
                        String url = jsBeanData.webpageUrl;
                        String userName = jsBeanData.userName;
                        String path = jsBeanData.path;
                        // 根据动作执行不同操作
                        switch (action) {
                            case "Peltebex_Interactive_Share":
                                //分享微信小程序：先弹出分享框，确认后再分享
                                shareDialog = new ShareDialog(BridgeWebViewActivity.this, new ShareDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        UMMin shareObj = new UMMin(url);
                                        shareObj.setThumb(new UMImage(BridgeWebViewActivity.this, image));
                                        shareObj.setTitle(title);
                                        shareObj.setDescription(desc);
                                        shareObj.setPath(path);
                                        shareObj.setUserName(userName);
                                        new ShareAction(BridgeWebViewActivity.this).
                                                withMedia(shareObj).
                                                setPlatform(SHARE_MEDIA.WEIXIN).
                                                setCallback(shareListener).share();
                                        // 分享后销毁
                                        if (shareDialog != null) {
                                            shareDialog.dismiss();
                                            shareDialog = null;
                                        }
                                    }
                                });
                                shareDialog.show(270, true, false, -1, true, Gravity.CENTER, true);
                                break;
                            case "Peltebex_UMMin":
                                //分享微信小程序
                                UMMin shareObj = new UMMin(url);
                                shareObj.setThumb(new UMImage(BridgeWebViewActivity.this, image));
                                shareObj.setTitle(title);
                                shareObj.setDescription(desc);
                                shareObj.setPath(path);
                                shareObj.setUserName(userName);
                                new ShareAction(BridgeWebViewActivity.this).
                                        withMedia(shareObj).
                                        setPlatform(SHARE_MEDIA.WEIXIN).
                                        setCallback(shareListener).share();
                                break;
                            case "bindWechat":
                                //微信绑定
                                bindPlatform(SHARE_MEDIA.WEIXIN);
                                break;
                            case "bindQQ":
                                //qq绑定
                                bindPlatform(SHARE_MEDIA.QQ);
                                break;
                            case "bindSina":
                                //新浪绑定
                                bindPlatform(SHARE_MEDIA.SINA);
                                break;
                            case "vdianShareFriend":
                                //分享朋友圈
                                UMWeb shareCircleObj = new UMWeb(url);
                                shareCircleObj.setThumb(new UMImage(BridgeWebViewActivity.this, image));
                                shareCircleObj.setTitle(title);
                                shareCircleObj.setDescription(desc);
                                new ShareAction(BridgeWebViewActivity.this).
                                        setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                                        setCallback(shareListener).
                                        withText(desc).
                                        withMedia(shareCircleObj).share();
                                break;
                            case "setTitle":
                                //设置标题
                                mTopBarCenterTitle.setText(title + "");
                                break;
                            case "beforeRouteLeave":
                                //离开当前页面的时候
                                mTopBarCenterTitle.setText(title + "");
                                // Same title update as setTitle, and it also hides the right-hand
                                // top-bar image.
                                mTopBarRightImage.setVisibility(View.INVISIBLE);
                                break;
                            case "goLogin":
                                //跳转登录
                                onRequestForLogin("", -1003, "");
                                break;
                            case "callAliPay":
                                //支付
                                String pay_no = jsBeanData.pay_no;
                                String payment = jsBeanData.payment;
                                String charge = jsBeanData.charge;
                                // Only the payment value "alipay" is handled, and any other value
                                // does nothing. The outcome is shown only as a toast and is not
                                // sent back to the page.
                                switch (payment) {
                                    case "alipay":
                                        //支付宝
                                        AliPayUtil.pay(BridgeWebViewActivity.this, charge, new PayCallback() {
                                            @Override
                                            public void onSuccess(String mes) {
                                                ToastUtil.show(BridgeWebViewActivity.this, "支付成功");
                                            }

                                            @Override
                                            public void onFailure(String mes) {
                                                ToastUtil.show(BridgeWebViewActivity.this, "支付失败");
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case "Peltebex_GetLocation":
                                //获取定位信息
                                Map<String, String> map = new HashMap<>();
                                AddressBean addressBean = LocationStore.getLocation();
                                map.put("lat", "" + addressBean.lat);
                                map.put("lng", "" + addressBean.lng);
                                String regionCode = LocationStore.getRegionCode("hladcode");
                                map.put("region_code", regionCode);
                                Gson gson = new Gson();
                                String jsonstr = gson.toJson(map);
                                Logger.e("jsonstr", jsonstr);
                                function.onCallBack(jsonstr);
                                break;
                            default:
                                mTopBarRightImage.setVisibility(View.INVISIBLE);
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A confirm dialog still open when the activity is destroyed is dismissed and released
        // here.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The token string is rebuilt from the stored login_token value each time data is
        // initialized.
        webView.a(url, "token=" + LoginChecker.getValue("login_token"));
    }

    /**
     * Receives the results of bindPlatform. onStart shows the loading dialog, and each of
     * onComplete, onError and onCancel hides it; only onComplete tells the page.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showTranLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // type stays empty for any platform other than the three bound here.
            String type = "";
            switch (share_media) {
                case WEIXIN:
                    type = "bindWechatSuccess";
                    break;
                case QQ:
                    type = "bindQQSuccess";
                    break;
                case SINA:
                    type = "bindSinaSuccess";
                    break;
            }
            // Wraps the platform's info map as JSON data; for example, WEIXIN with {uid=1} gives
            // {"action":"bindWechatSuccess","data":{"uid":"1"}}. type is inserted unescaped, which
            // works because it is one of the fixed strings above.
            String successData = "{\"action\":\"" + type + "\",\"data\":" + JsonUtil.toJson(map) + "}";
            hideTranLoadingDialog();
            Logger.e("successData", "successData\t" + share_media + successData);
            notifyWeb(successData);
            ToastUtil.show(BridgeWebViewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideTranLoadingDialog();
            // The error is only logged and shown as a toast; the page is not notified.
            Logger.e("successData", "errorData:" + throwable.getMessage());
            ToastUtil.show(BridgeWebViewActivity.this, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideTranLoadingDialog();
            ToastUtil.show(BridgeWebViewActivity.this, "取消了");
        }
    };


    private void bindPlatform(SHARE_MEDIA platform) {
        // getPlatformInfo routes its start, completion, error and cancel events to authListener.
        UMShareAPI.get(this).getPlatformInfo(BridgeWebViewActivity.this, platform, authListener);
    }

    //通知网页状态
    private void notifyWeb(String notifyString) {
        // The page must register a commonNotify handler to receive this, and its reply is ignored.
        webView.callHandler("commonNotify", notifyString, new com.github.lzyzsd.jsbridge.CallBackFunction() {

            @Override
            public void onCallBack(String data) {

            }
        });
    }
}
