/*
 * Hosts a bridged web page and answers the page's messages. Pages call the "commonActionV2"
 * handler, which parses the JSON into a JsBaseBean and passes it to the shared JsBridgeDispatcher
 * along with this activity, the root view and the reply callback. Native results, such as a social
 * login, go back to the page through the "commonNotify" handler. File inputs in the page open
 * system choosers; their pending callbacks stay in fields until onActivityResult answers them.
 * Intent extras choose the URL, a fallback title and whether the title bar shows.
 */
package com.peltebex.invitation_card.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import log.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.e;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitation_card.R;
import library.util.JsonUtil;
import com.peltebex.invitation_card.baserooter.webview.bean.JsParams;
import com.peltebex.invitation_card.baserooter.webview.bean.base.JsBaseBean;
import com.peltebex.invitation_card.App;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements com.github.lzyzsd.jsbridge.BridgeHandler {

    /**
     * Request codes that route chooser results in onActivityResult: 1 answers the single-Uri
     * callback and 2 answers the Uri-array callback.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_IMAGE_CHOOSER = 2;
    public static final String EXTRA_HAS_ACTION_BAR = "has_action_bar";

    /**
     * Pending chooser callbacks. Each is set when a chooser opens and cleared after its single
     * answer.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * A value of 1 shows the title frame. initListener reads it from EXTRA_HAS_ACTION_BAR, and any
     * other value hides the frame.
     */
    public int actionBarVisibility = 1;


    /**
     * Opens this screen with the title bar shown. The context is cast to Activity for the slide
     * transition, so it must be an Activity context.
     */
    public static void startWebView2(Context context, String webSite, String webSiteTitle) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEB_SITE, webSite);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEBSITE_TITLE, webSiteTitle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

    }

    /**
     * Keeps the single-Uri callback and opens a chooser over image content. The pick comes back in
     * onActivityResult under REQUEST_FILE_CHOOSER.
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.uploadMessage = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
    }


    /**
     * umeng 授权回调
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog(true);
        }

        //成功
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Platforms other than WeChat, QQ and Sina leave the action empty.
            String jsData = "";
            switch (platform) {
                case WEIXIN:
                    jsData = "bindWechatSuccess";
                    break;
                case QQ:
                    jsData = "bindQQSuccess";
                    break;
                case SINA:
                    jsData = "bindSinaSuccess";
                    break;
                default:
                    break;
            }

            // For WEIXIN this gives {"action":"bindWechatSuccess","data": followed by the map as
            // serialized by JsonUtil and a closing brace. The map is inserted unquoted, so it must
            // serialize to a JSON value.
            String successData = "{\"action\":\"" + jsData + "\",\"data\":" + (JsonUtil.toJson(data)) + "}";
            //关闭加载弹窗
            dismissLoadingDialog();
            Logger.e("successData", "successData\t" + platform);

            // Sends the result to the page through commonNotify, after the dialog has closed.
            notifyCommonData(successData);

            ToastUtil.show(BridgeWebViewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Success, error and cancel all close the loading dialog that onStart opened.
            dismissLoadingDialog();
            Logger.e("successData", "errorData:" + t.getMessage());
            ToastUtil.show(BridgeWebViewActivity.this, "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoadingDialog();
            ToastUtil.show(BridgeWebViewActivity.this, "取消了");
        }

    };

    /**
     * Starts a platform login whose outcome reaches the page only through authListener.
     */
    private void authorize(SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    /**
     * Same as startWebView2, but passes 0 for EXTRA_HAS_ACTION_BAR so initListener hides the title
     * frame. The transition runs only when the context is an Activity.
     */
    public static void startWebViewNoActionBar(Context context, String webSite, String webSiteTitle) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEB_SITE, webSite);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEBSITE_TITLE, webSiteTitle);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEBSITE_TITLE, webSiteTitle);
        intent.putExtra(EXTRA_HAS_ACTION_BAR, 0);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }

    /**
     * Array variant of the chooser. It builds ACTION_CHOOSER by hand around a GET_CONTENT image
     * intent and waits for REQUEST_IMAGE_CHOOSER.
     */
    private void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        this.uploadMessageArray = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, REQUEST_IMAGE_CHOOSER);
    }

    /**
     * 通过 commonNotify 把数据发给网页
     *
     * @param jsData
     */
    private void notifyCommonData(String jsData) {
        // The reply callback is empty, so any answer from the page is dropped.
        webView.callHandler("commonNotify", jsData, new CallBackFunction() {

            @Override
            public void onCallBack(String s) {
            }
        });
    }

    private void initVersion() {
        // Below API 18 the script runs through loadUrl; newer versions use evaluateJavascript and
        // ignore the returned value. Either way the page's refreshWebPage function is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl("javascript:refreshWebPage()");
        } else {
            webView.evaluateJavascript("javascript:refreshWebPage()", new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    /**
     * WebView 为了通信 统一js交互
     *
     * @param data     js 传递过来的参数
     * @param function js交互后返回结果
     */
    @Override
    public void handler(String data,final CallBackFunction function) {
        Logger.e("webdata","webdata:"+data);
        // Empty payloads are ignored. A payload that JsonUtil cannot turn into a bean gives null
        // and is not dispatched.
        if (!TextUtils.isEmpty(data)) {
            currentJsBean = JsonUtil.fromJson(data, JsBaseBean.class);
            String action = currentJsBean != null ? currentJsBean.action : null;
            // The dispatcher is fetched lazily on the first message and released in onDestroy.
            if (jsDispatcher == null) {
                jsDispatcher = JsBridgeDispatcher.getInstance();
            }
            if (currentJsBean != null) {
                jsDispatcher.dispatch(new JsParams(BridgeWebViewActivity.this, currentJsBean, rootView,function));
            }
        }
    }

    /**
     * Holds the last bean received from the page; each new message replaces it.
     */
    private JsBaseBean currentJsBean;

    @Override
    public void initListener() {
        // super must run first because it binds webView and titleFrame, which are used just below.
        super.initListener();
        setEventBusEnabled(false);
        actionBarVisibility = getIntent().getIntExtra(EXTRA_HAS_ACTION_BAR, 1);
        if (actionBarVisibility == 1) { //默认显示头部
            titleFrame.setVisibility(View.VISIBLE);
        } else {
            titleFrame.setVisibility(View.GONE);
        }
        // Fallback title, used when the page reports an empty title.
        final String defaultTitle = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        // The chooser callbacks pass the page's file requests on: the single-Uri one to
        // openFileChooser and the array one to openImageChooser.
        webView.setWebChromeClient(new e() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.e("webTitle", "webTitle:" + title);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else {
                    titleView.setText(defaultTitle);
                }
            }
        }.a(new e.a_2() {
            @Override
            public void a(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void b(ValueCallback<Uri[]> uploadMsgArray) {
                openImageChooser(uploadMsgArray);
            }
        }));

        // Routes every page call named commonActionV2 into handler().
        webView.registerHandler("commonActionV2", BridgeWebViewActivity.this);
    }

    @Override
    public void loadData() {
        // Does not call super, so the title is not set from the extra here; it comes from
        // onReceivedTitle instead.
        webSite = getIntent().getStringExtra(EXTRA_WEB_SITE);
    }

    public void dismissProgressDialog() {
        webView.a(webView.getUrl(), "token=" + App.getToken());
    }

    JsBridgeDispatcher jsDispatcher;

    private boolean needRefresh2 = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == uploadMessage) return;
            // Cancel or missing data gives null, which the page reads as no file chosen.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            // Cleared so that a late or repeated result cannot answer the same callback twice.
            uploadMessage = null;

        } else if (requestCode == REQUEST_IMAGE_CHOOSER) {
            if (null == uploadMessageArray) return;
            // Only the single Uri from getData is read, so the page gets at most one file. Cancel
            // gives an empty array.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (result != null) {
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            } else {
                uploadMessageArray.onReceiveValue(new Uri[]{});
            }
            uploadMessageArray = null;
        }
    }

    @Override
    protected void onDestroy() {
        // super runs first and destroys the web view; the dispatcher is released after that.
        super.onDestroy();
        if (jsDispatcher != null) {
            jsDispatcher.release();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot flag: it is reset before the refresh, so returning to the screen again does not
        // repeat it.
        if (needRefresh2) {
            needRefresh2 = false;
            initVersion();
        }

    }

    private static final String SHARE_MINI_APP_TAG = "share_mini_app";
}
