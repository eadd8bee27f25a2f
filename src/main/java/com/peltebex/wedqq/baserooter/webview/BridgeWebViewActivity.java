/*
 * Runs an X5 BridgeWebView page that talks to native code. The static launchers put URL, title,
 * share data and title-bar mode into the intent; initView reads them, installs the web and chrome
 * clients and registers the commonActionV2 handler. Page messages are parsed into JsBaseBean and
 * handed to JsDispatcher, while native results such as social-account binds go back through the
 * page's commonNotify handler. File inputs park their ValueCallback in a field until
 * onActivityResult answers it. webView is bound by the parent's initWebView, which must run before
 * initTitleBar here.
 */
package com.peltebex.wedqq.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.webview.bean.JsParams;
import com.peltebex.wedqq.baserooter.webview.bean.base.JsBaseBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.core.AppConfig;

import app.core.LoginSession;

import app.click.NoDoubleClickListener;

import dispatch.JsDispatcher;

import log.Logger;

import java.util.Map;

import jsbridge.JsBridgeHandler;
import jsbridge.JsCallback;
import jsbridge.JsInterface;

import library.util.JsonUtil;

import com.peltebex.app.util.ToastUtil;

import app.network.BaseHttpClient;

public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements JsBridgeHandler {
    public static final String TAG = BridgeWebViewActivity.class.getSimpleName();

    /**
     * Int extra: 1, also the default when absent, shows the title frame; any other value hides it.
     * openWebSiteNoActionBar passes 0.
     */
    public static final String EXTRA_HAS_ACTION_BAR = "has_action_bar";

    /**
     * Request codes that route onActivityResult to the single-Uri callback or the Uri-array
     * callback.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_FILE_ARRAY_CHOOSER = 2;

    /**
     * Pending chooser callbacks, set just before the picker starts and cleared once answered.
     * Starting a second request before the first returns replaces the earlier callback.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbackArray;

    public static final String EXTRA_SHARE_DATA = "website_share_data";
    public static final String EXTRA_SUB_TITLE = "website_sub_title";

    /**
     * Non-null only when the screen was opened through openWebSiteWithShare; it turns on the share
     * button in initView.
     */
    public ShareData shareData;

    /**
     * Holds the EXTRA_HAS_ACTION_BAR value as read in initView.
     */
    public int actionBarMode = 1;

    public static void start(Context context, String website_url,
                             String title) {
        // The context is cast to Activity for the transition, so it must be one;
        // openWebSiteNoActionBar checks first instead.
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(EXTRA_URL, website_url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 打开带有分享的网页
     *
     * @param context
     * @param website_url
     * @param title
     */
    public static void openWebSiteWithShare(Context context, String website_url,
                                            String title, ShareData shareData) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(EXTRA_URL, website_url);
        intent.putExtra(EXTRA_TITLE, title);
        // initView reads this back with getSerializableExtra, so ShareData has to stay
        // Serializable.
        intent.putExtra(EXTRA_SHARE_DATA, shareData);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 打开不带标题栏的网页
     *
     * @param context
     * @param website_url
     * @param title
     */
    public static void openWebSiteNoActionBar(Context context, String website_url,
                                              String title) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(EXTRA_URL, website_url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HAS_ACTION_BAR, 0);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    // js 调用app小程序的usernname和path
    public ShareData miniAppShareData;
    public static final String SHARE_MINI_APP_KEY = "share_mini_app";

    @Override
    public void initTitleBar() {
        // Overrides the parent version without calling it, so no title text is set here;
        // onReceivedTitle fills it once the page reports a title.
        currentUrl = getIntent().getStringExtra(EXTRA_URL);
        IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
        Logger.log(TAG, "x5内核webview-" + ix5);
        // A null X5 extension means the system kernel is in use, and then is_full=true becomes
        // is_full=false. For example, ...?id=7&is_full=true loads as ...?id=7&is_full=false.
        // replaceAll takes a regex, but this pattern has no special characters.
        if (ix5 == null) {
            if (currentUrl != null) {
                if (currentUrl.contains("is_full=true")) {
                    currentUrl = currentUrl.replaceAll("is_full=true", "is_full=false");
                }
            }
        }

    }

    @Override
    public void initView() {
        // super.initView runs initWebView, which binds webView and titleFrame; the rest of this
        // method uses both.
        super.initView();
        setEventBusEnabled(false);
        shareData = (ShareData) getIntent().getSerializableExtra(EXTRA_SHARE_DATA);
        // The default of 1 keeps the title bar for callers that never set the extra.
        actionBarMode = getIntent().getIntExtra(EXTRA_HAS_ACTION_BAR, 1);
        if (actionBarMode == 1) {
            titleFrame.setVisibility(View.VISIBLE);
        } else {
            titleFrame.setVisibility(View.GONE);
        }
        // Captured once as the fallback for pages that report an empty title.
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While miniAppShareData is set, every link reported through this String overload
                // opens the WeChat mini program instead. Returning true keeps the WebView on the
                // current page.
                if (miniAppShareData != null) {
                    launchWxMiniProgram();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, "your_button_url");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            // All three legacy openFileChooser signatures funnel into chooseFile, which answers
            // with a single Uri.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                BridgeWebViewActivity.this.chooseFile(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this activity will call filePathCallback
                // itself. onActivityResult does so even on cancel, with an empty array.
                BridgeWebViewActivity.this.chooseImages(filePathCallback);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                Logger.log("webTitle", "webTitle:" + s + "|url:" + webView.getUrl());
                // The page's own title wins, and an empty one falls back to the title extra.
                if (!TextUtils.isEmpty(s)) {
                    centerTitle.setText(s);
                } else {
                    centerTitle.setText(title);
                }
                // Runs on every title report, so onPageUrlChanged sees the URL each time a page
                // announces its title.
                onPageUrlChanged(webView.getUrl());
            }
        });
        // Exposes JsInterface to page scripts as window.android, separate from the bridge handler
        // registered next.
        webView.addJavascriptInterface(new JsInterface(webView), "android");
        // Messages the page sends to commonActionV2 arrive in handleJsMessage.
        webView.registerHandler("commonActionV2", this);
        if (shareData != null) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(R.drawable.nav_btn_share_black);
            // The debounced listener keeps a quick double tap from opening the share board twice.
            rightImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showShareBoard(shareData, 1, 2);
                }
            });
        }
    }

    @Override
    public void handleJsMessage(String data, JsCallback callback) {
        Logger.log("webdata", "webdata:" + data);
        // Empty payloads, and JSON that JsonUtil cannot turn into a JsBaseBean, are dropped
        // without ever answering the callback.
        if (!TextUtils.isEmpty(data)) {
            // The last parsed message stays in jsBaseBean and is overwritten by each new one.
            jsBaseBean = JsonUtil.fromJson(data, JsBaseBean.class);
            if (jsBaseBean != null) {
                String mAction = jsBaseBean.action;
                // Bundles this activity, the message, decorView and the page's callback, so
                // whatever handles the action has all four.
                JsParams params = new JsParams(this, jsBaseBean, decorView, callback);
                JsDispatcher.getInstance().dispatch(params);
            }
        }
    }

    public final void fetchPlatformInfo(SHARE_MEDIA platform) {
        // The outcome arrives in authListener below.
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    public UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // A cancelable transparent dialog stays up until one of the three outcome callbacks
            // dismisses it.
            showCancelableTransparentDialog(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String action_name = "";
            // Maps the platform to the event name sent to the page. Any platform other than
            // WeChat, QQ and Sina keeps an empty action name.
            switch (platform) {
                case WEIXIN:
                    action_name = "bindWechatSuccess";
                    break;
                case QQ:
                    action_name = "bindQQSuccess";
                    break;
                case SINA:
                    action_name = "bindSinaSuccess";
                    break;
            }
            // Builds the notify payload by hand. For example, WEIXIN with the map {openid=x} gives
            // {"action":"bindWechatSuccess","data":{"openid":"x"}}.
            String successData = "{\"action\":\"" + action_name + "\",\"data\":" + JsonUtil.toJson(data) + "}";
            dismissTransparentDialog();
            Logger.log("successData", "successData\t" + platform + action_name);
            callWebCommand(successData);
            ToastUtil.show(BridgeWebViewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissTransparentDialog();
            // getMessage can return null, which string concatenation prints as "null" in the log
            // and toast.
            Logger.log("successData", "errorData:" + t.getMessage());
            ToastUtil.show(BridgeWebViewActivity.this, "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissTransparentDialog();
            ToastUtil.show(BridgeWebViewActivity.this, "取消了");
        }
    };

    public final void callWebCommand(String successData) {
        // Calls the page's commonNotify handler with the payload; the page's reply is ignored.
        webView.callHandler("commonNotify", successData, new JsCallback() {

            @Override
            public void onCallBack(String jsonData) {
            }
        });
    }

    /**
     * Does nothing here; overriding it is the way to react to the URL reported with each page
     * title.
     */
    public void onPageUrlChanged(String url) {
    }

    public JsBaseBean jsBaseBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch returns early when no callback is pending, so a result for an
        // already-answered request is ignored.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == this.fileCallback) {
                return;
            }
            // A cancel or a missing intent answers with null, so the pending request is still
            // closed.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            this.fileCallback.onReceiveValue(result);
            this.fileCallback = null;
        } else if (requestCode == REQUEST_FILE_ARRAY_CHOOSER) {
            if (null == this.fileCallbackArray) {
                return;
            }
            // Only getData() is read, so at most one Uri comes back on this array path; a cancel
            // sends an empty array.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                this.fileCallbackArray.onReceiveValue(new Uri[]{result});
            } else {
                this.fileCallbackArray.onReceiveValue(new Uri[]{});
            }
            this.fileCallbackArray = null;
        }
    }

    /**
     * Namespace sent with sendRecordRequest, so onRequestSuccess can pick its response out from
     * other requests.
     */
    public final String recordKey = "request_record";

    @Override
    public void onRequestSuccess(String namespace, int action_code,
                                 String requestUrl, BaseHaloBean data) {
        super.onRequestSuccess(namespace, action_code, requestUrl, data);
        // Responses are told apart by namespace; only those sent under recordKey reach the iRet
        // check.
        if (recordKey.equals(namespace)) {
            if ("1".equals(data.iRet)) {
                // 成功
            }
        }
    }

    /**
     * One-shot flag: onResume clears it before refreshing, so each time it is set, the next resume
     * makes one refreshWebPage() call.
     */
    public boolean pendingRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshWebPage2();
        }
    }

    public final void chooseFile(ValueCallback<Uri> annCallback) {
        // Stored before the picker starts so onActivityResult can answer it. CATEGORY_OPENABLE
        // limits results to content that can be opened as a stream.
        fileCallback = annCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooser = Intent.createChooser(i, "File Chooser");
        startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
    }

    public final void chooseImages(ValueCallback<Uri[]> annCallback) {
        fileCallbackArray = annCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Builds the chooser by hand with EXTRA_INTENT and EXTRA_TITLE, which Android treats the
        // same as Intent.createChooser.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, REQUEST_FILE_ARRAY_CHOOSER);
    }

    public void syncCookies() {
        // createInstance sets up the sync singleton before CookieManager is touched.
        CookieSyncManager.createInstance(getContext2());  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.setAcceptCookie(true); // 同意cookie
        // Session cookies are removed first, then token=<login token> is set for the page
        // currently loaded, e.g. token=abc. flush writes the cookie store out.
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(webView.getUrl(), "token=" + LoginSession.getToken());
        cookieManager.flush();
    }

    public final void refreshWebPage2() {
        // Runs the page's global refreshWebPage(); the page must define it, and the returned value
        // is ignored.
        String event = "javascript:refreshWebPage()";
        webView.evaluateJavascript(event, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }


    public final void sendRecordRequest(boolean isRefresh, String record_id) {
        // isRefresh is sent as "1" or "0"; the remaining values come from inherited share fields,
        // and record_id is passed through as given.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("isRefresh", isRefresh ? "1" : "0")
                .add("code", shareCode).add("channel", shareTitle)
                .add("share_type", shareDesc).add("share_title", shareImageData)
                .add("share_link", shareLink).add("share_icon", shareText)
                .add("record_id", record_id).add("id", "").build();
        // Queued with recordKey as its namespace and this activity as listener, so the reply lands
        // in onRequestSuccess above.
        BaseHttpClient.getInstance(this).enqueueRequestDefault(2002, 4001, recordKey, entity, AppConfig.merchantShareUrl, BaseHaloBean.class, this);
    }

    /**
     * Reads miniAppShareData without a null check, so it must be set first;
     * shouldOverrideUrlLoading tests it before calling.
     */
    public final void launchWxMiniProgram() {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext2(), "YOUR_WECHAT_APP_ID");
        //跳转小程序
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniAppShareData.miniapp_user_name; // 填小程序原始id
        req.path = miniAppShareData.miniapp_path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Opens the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        api.sendReq(req);
    }
}
