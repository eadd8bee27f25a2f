/*
 * Hosts an invitation card's web page in the base WebView screen and connects it to native
 * editing, sharing and deletion. startEditCard puts the card bean and start URL into intent
 * extras, and initData reads them back. initJsBridge listens for the page's invitationEdit
 * messages: text edits open V2CreateCardActivity, and image edits start a permission request. When
 * a result with request code 8228 arrives, onActivityResult passes the first selected path to
 * EditSingleImageActivity; it also completes the WebView file choosers. Share and delete go
 * through HttpRequest with tags that onRequestResult matches. A broadcast receiver, registered in
 * setupLayout and unregistered in onDestroy, closes the screen or refreshes the page on card
 * events.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.common.config.AppConfig;
import com.peltebex.wedqq.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.invitationcard.v2.V2CardHelper;
import com.peltebex.wedqq.invitationcard.v2.bean.JsBean;
import com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.BaseWebViewActivity;
import library.util.JsonUtil;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import network.NetworkUtil;

/**
 * v2这版web页面
 */
public class V2EditWebViewCardActivity extends BaseWebViewActivity {


    /**
     * Created once in registerCardReceiver and null until then, which unregisterCardReceiver
     * checks before unregistering.
     */
    private CardActionReceiver actionReceiver;
    /**
     * Card read from the current_mode_bean extra; its id drives delete and share, and the whole
     * bean is handed on when edit is tapped.
     */
    private MyCardBeanDataList cardBean;
    /**
     * Request tags sent with each HttpRequest; onRequestResult compares reqTag against them to
     * tell the share reply from the delete reply.
     */
    private static final String requestCardShareTag = "request_card_share";
    private static final String requestDeleteCardTag = "request_delete_wedding_card";
    /**
     * Intent extra keys written by startEditCard; initData reads the bean and website keys back.
     */
    private final static String currentModeBeanKey = "current_mode_bean";
    private final static String currentPagesKey = "current_pages";
    public static final String webSiteKey = "web_site";
    public static final String websiteTitleKey = "website_title";
    public static final String emptyString = "";
    /**
     * Request codes for the two upload choosers; onActivityResult matches them to know which
     * pending callback to complete.
     */
    public static final int fileChooserRequestCode = 1;
    public static final int imageChooserRequestCode = 2;
    /**
     * Pending WebView upload callbacks, stored when a chooser opens and set back to null after one
     * value is delivered, so each is answered at most once.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Copied from the latest invitationEdit message; the 8228 result path needs jsBean,
     * invitationId and pageId before it opens the image editor, and jsBean carries the chosen path
     * there.
     */
    private String invitationId;
    private String pageId;
    private JsBean jsBean;
    private String imgIndex;

    /**
     * 申请权限，成功后进入选图
     *
     * @param activity
     */
    private void requestCardPermissions(final Activity activity) {
        // Asks AndPermission for storage and camera under request code 1537; on success it calls
        // V2CardHelper.openCamera, and when the library asks for a rationale it shows the
        // library's rationale dialog.
        com.yanzhenjie.permission.AndPermission.with(activity).requestCode(1537).permission(Permission.STORAGE, Permission.CAMERA).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                V2CardHelper.openCamera(V2EditWebViewCardActivity.this);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // Only a permanently denied permission gets the settings dialog (code 1538); an
                // ordinary denial ends silently, and the next image tap simply asks again.
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity, 1538).show();
                }
            }
        }).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                com.yanzhenjie.permission.AndPermission.rationaleDialog(activity, rationale).show();
            }
        }).start();
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.mBtnEdit).setOnClickListener(this);
        findViewById(R.id.mImageShare).setOnClickListener(this);
        findViewById(R.id.mBtnDelete).setOnClickListener(this);
        // The web chrome client comes from a jsbridge helper given a callback whose two overridden
        // methods route the single-Uri and Uri-array upload callbacks to the two chooser methods
        // below.
        webView.setWebChromeClient(new com.github.lzyzsd.jsbridge.e().a(new com.github.lzyzsd.jsbridge.e.a_2() {

            @Override
            public void a(ValueCallback<Uri> uploadFileCallback) {
                V2EditWebViewCardActivity.this.openFileChooser(uploadFileCallback);
            }

            @Override
            public void b(ValueCallback<Uri[]> uploadFilesCallback) {
                V2EditWebViewCardActivity.this.openImageChooser(uploadFilesCallback);
            }
        }));
    }

    /**
     * Starts this screen for a result on the caller with request code 8192, so the caller's
     * onActivityResult gets the outcome; the slide animation must follow the start call to apply
     * to this transition.
     */
    public static void startEditCard(Activity activity, String webSite,
                                     String websiteTitle, MyCardBeanDataList modelBean,
                                     int currentPages, String currentAuthCreate) {
        Intent intent = new Intent(activity, V2EditWebViewCardActivity.class);
        intent.putExtra(webSiteKey, webSite);
        intent.putExtra(websiteTitleKey, websiteTitle);
        intent.putExtra(currentModeBeanKey, modelBean);
        intent.putExtra(currentPagesKey, currentPages);
        intent.putExtra("current_auth_create", currentAuthCreate);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * The system chooser is limited to image MIME types, and its result comes back to
     * onActivityResult under fileChooserRequestCode.
     */
    private void openFileChooser(ValueCallback<Uri> uploadFileCallback) {
        filePathCallback = uploadFileCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
    }

    /**
     * Builds the chooser by hand with ACTION_CHOOSER and EXTRA_INTENT instead of createChooser,
     * using the same image-only filter, and answers under imageChooserRequestCode.
     */
    private void openImageChooser(ValueCallback<Uri[]> uploadFilesCallback) {
        filePathCallbacks = uploadFilesCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, imageChooserRequestCode);
    }

    /**
     * 请求分享互动请帖
     *
     * @param invitation_id
     */
    private void requestCardShare(String invitation_id) {
        // Sends invite_id to /v2/inviteShare; the reply is parsed as ShareCardBean and reaches
        // onRequestResult under requestCardShareTag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitation_id)
                .build();
        HttpRequest.with(this).request(2001, 4001, requestCardShareTag, entity, ApiUrls.HOST + "/v2/inviteShare", ShareCardBean.class, this);
    }

    /**
     * 请求删除请帖的接口
     *
     * @param invitation_id
     */
    private void deleteWeddingCard(String invitation_id) {
        // An empty id sends nothing and only shows a toast.
        if (!TextUtils.isEmpty(invitation_id)) {
            // The id is attached with addUrlPart rather than as a named parameter, and the reply
            // is parsed as the plain BaseHaloBean.
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("", invitation_id)
                    .build();
            HttpRequest.with(this).request(2005, 5002, requestDeleteCardTag, entity, ApiUrls.HOST + "/v2/invite", BaseHaloBean.class, this);
        } else {
            ToastUtil.show(this, "");
        }
    }

    /**
     * 确认删除请贴
     */
    private void confirmDeleteCard(final String invitation_id) {
        // With autoDismiss(false) each button callback must dismiss the dialog itself; the
        // positive button starts the delayed delete, and the negative one only closes.
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .content((CharSequence) "")
                .positiveText("")
                .negativeText("")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                        scheduleCardDelete(invitation_id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 启动计时器，并延时执行删除请帖
     */
    private void scheduleCardDelete(final String invitation_id) {
        // A 500 ms timer with a 500 ms interval, so onTick has nothing to do and onFinish shows
        // the loading view half a second after confirmation. The delete reply cancels it, so a
        // reply within 500 ms means no loading view appears.
        countDownTimer =
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Nothing to do
                    }

                    @Override
                    public void onFinish() {
                        showLoading("", true);
                    }
                };
        //执行删除接口
        countDownTimer.start();
        // The request itself is posted 50 ms later on the Handler of the calling thread, which is
        // the dialog's click thread. The id is checked again because deleteWeddingCard toasts on
        // an empty id.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(invitation_id)) {
                    deleteWeddingCard(invitation_id);
                }
            }
        }, 50);
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        // Calls AppConfig's setEnabled(false) before inflating the layout, and registers the card
        // receiver here so that onDestroy can pair it with unregisterCardReceiver.
        AppConfig.getInstance().setEnabled(false);
        setContentView(R.layout.activity_new_wedding_card_webview);
        registerCardReceiver();
    }

    @Override
    public void initData() {
        super.initData();
        // The cast expects the bean put by startEditCard. currentUrl is an inherited field that
        // the refresh_card_preview_url broadcast may later overwrite.
        cardBean = ((MyCardBeanDataList) getIntent().getSerializableExtra(currentModeBeanKey));
        currentUrl = getIntent().getStringExtra(webSiteKey);
    }

    @Override
    public void initJsBridge() {
        super.initJsBridge();
        // Page messages arrive as JSON parsed into JsBean. Type text opens V2CreateCardActivity
        // for the invitation, and type image starts the permission request. Any other type, or
        // JSON that fails to parse into a bean, only leads to the toast and log.
        webView.registerHandler("invitationEdit", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                String str = "" + s;
                ToastUtil.show(V2EditWebViewCardActivity.this, str);
                // The fields are overwritten on every message, so the image editor later uses the
                // ids from the most recent tap in the page.
                jsBean = JsonUtil.fromJson(s, JsBean.class);
                if (jsBean != null) {
                    String type = jsBean.type;
                    invitationId = jsBean.invitationId;
                    pageId = jsBean.pageId;
                    imgIndex = jsBean.imgIndex;
                    if ("text".equals(type)) {
                        V2CreateCardActivity.start(V2EditWebViewCardActivity.this, invitationId);
                    } else if ("image".equals(type)) {
                        requestCardPermissions(V2EditWebViewCardActivity.this);
                    }
                }
                log.Logger.e("", "mInvitationId:" + s);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first so the base screen sees every result too; each case below handles only
        // its own request code.
        super.onActivityResult(requestCode, resultCode, intent);

        Uri results;
        switch (requestCode) {
            case 8192:
                // Only result code 8246 notifies the page, through its invitationEditSuccess
                // handler; any other result for request 8192 is ignored.
                if (8246 == resultCode) {
                    log.Logger.e("invitationEditSuccess", "invitationEditSuccess");
                    webView.callHandler("invitationEditSuccess", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            ToastUtil.show(V2EditWebViewCardActivity.this, "");
                        }
                    });
                }
                break;
            case fileChooserRequestCode:
                if (null == filePathCallback) return;
                // A cancelled result, or one without an intent, delivers null, which tells the
                // WebView that no file was chosen.
                Uri result = ((null == intent || RESULT_OK != resultCode) ? null : intent.getData());
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
                break;
            case imageChooserRequestCode:
                if (null == filePathCallbacks) return;
                // Only intent.getData is read, so at most one Uri is returned even to the array
                // callback.
                results = ((null == intent || RESULT_OK != resultCode) ? null : intent.getData());
                // The array callback gets an empty array rather than null when nothing was picked,
                // and the field is cleared after that single delivery.
                if (results != null) {
                    filePathCallbacks.onReceiveValue(new Uri[]{results});
                } else {
                    filePathCallbacks.onReceiveValue(new Uri[]{});
                }
                filePathCallbacks = null;
                break;
            // Request code 8228 carries a select_result string list; the first path becomes
            // jsBean.local_image_path for EditSingleImageActivity, but only while the last bridge
            // message supplied both ids.
            case 8228:
                if (RESULT_OK == resultCode) {
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.clear();
                    photoList.addAll(intent.getStringArrayListExtra("select_result"));
                    if (jsBean != null && !TextUtils.isEmpty(invitationId) && !TextUtils.isEmpty(pageId)) {
                        jsBean.local_image_path = photoList.get(0);
                        EditSingleImageActivity.start(this, jsBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestResult(String reqTag, int resultCode,
                                String jsonStr, BaseHaloBean data) {
        super.onRequestResult(reqTag, resultCode, jsonStr, data);
        // Share reply: each non-empty field overwrites the matching inherited share value, so an
        // empty field keeps whatever an earlier reply set.
        if (requestCardShareTag.equals(reqTag)) {
            ShareCardBean object = (ShareCardBean) data;
            if ("1".equals(object.iRet)) {
                if (object.data != null) {
                    if (!TextUtils.isEmpty(object.data.title)) {
                        shareTitle = object.data.title;
                    }
                    if (!TextUtils.isEmpty(object.data.content)) {
                        shareContent = object.data.content;
                    }
                    if (!TextUtils.isEmpty(object.data.img)) {
                        shareImageUrl = object.data.img;
                        // Glide loads the image asynchronously and createThumbnail scales it to
                        // 300 by 300; shareThumbnail is set whenever the download completes,
                        // independent of the shareCard call below.
                        Glide.with(this).asBitmap().load(shareImageUrl).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                shareThumbnail = BitmapUtils.createThumbnail(resource, 300, 300, false);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(object.data.preview_url)) {
                        sharePreviewUrl = object.data.preview_url;
                    }

                    // Sharing needs all four values, counting those kept from earlier replies; for
                    // example, a reply without preview_url still shares if an earlier reply set
                    // one.
                    if (TextUtils.isEmpty(shareTitle) ||
                            TextUtils.isEmpty(shareContent) ||
                            TextUtils.isEmpty(shareImageUrl) ||
                            TextUtils.isEmpty(sharePreviewUrl)) {
                        return;
                    }
                    shareCard(shareTitle, shareContent, shareImageUrl, sharePreviewUrl);

                }
            } else {
                ToastUtil.show(this, object.info);
            }
        } else if (requestDeleteCardTag.equals(reqTag)) {
            // Delete reply, cancelled on success and failure alike. On iRet 1,
            // refresh_card_list_data is broadcast and this screen closes 800 ms later while the
            // toast stays visible; otherwise only the server message is shown.
            countDownTimer.cancel();
            if ("1".equals(data.iRet)) {
                ToastUtil.show(this, data.info);
                BroadcastManager.getInstance().send(this, "refresh_card_list_data");
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //关闭自己
                        V2EditWebViewCardActivity.this.finish();
                    }
                }, 800);
            } else {
                ToastUtil.show(this, data.info);
            }
        }
    }

    @Override
    protected void onUrlChanged(String url) {
        super.onUrlChanged(url);
    }

    @Override
    public void onClick(View v) {
        // super handles the base screen's own clicks first; the switch then covers the three
        // buttons registered in initViews.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBtnEdit:
                // Opens the pager editor at page 0 for the same card and finishes this screen, so
                // nothing returns here.
                V2ViewPagerCardActivity.start(this, cardBean, 0);
                finish();
                break;
            case R.id.mBtnDelete:
                // The confirmation dialog opens only when the card has a non-empty id.
                String mInvitationId = cardBean.id;
                if (!TextUtils.isEmpty(mInvitationId)) {
                    confirmDeleteCard(mInvitationId);
                }
                break;
            case R.id.mImageShare:
                // Share is requested only while the network is up; the share itself starts later,
                // from onRequestResult.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    if (cardBean != null) {
                        log.Logger.e("invitation_id", "" + cardBean.id);
                        requestCardShare(cardBean.id);
                    }
                } else {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getResources().getString(R.string.no_network_please_check));
                }
                break;
        }
    }

    public class AndroidtoJs implements Serializable {
        @JavascriptInterface
        public void invitationEdit(String test, String test1, String test2) {
            ToastUtil.show(V2EditWebViewCardActivity.this, "" + test2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCardReceiver();
    }

    /**
     * The null check covers the case where no receiver was ever registered.
     */
    private void unregisterCardReceiver() {
        if (actionReceiver != null) {
            BroadcastManager.getInstance().unregister(this, actionReceiver);
        }
    }

    /**
     * 注册请帖相关的广播
     */
    private void registerCardReceiver() {
        // The null check keeps a repeated call from registering a second receiver; the four
        // actions listed are the ones onReceive handles.
        if (actionReceiver == null) {
            actionReceiver = new CardActionReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            actions.add("refresh_card_preview_url");
            actions.add("invitation_user_info_is_changed");
            actions.add("invitation_card_page_info_is_changed");
            BroadcastManager.getInstance().register(this, actions, actionReceiver);
        }
    }

    public class CardActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with a null or empty action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // stop_music closes this screen outright.
            if ("stop_music".equals(action)) {
                V2EditWebViewCardActivity.this.finish();
            } else if ("refresh_card_preview_url".equals(action)) {
                // A new preview URL only replaces currentUrl; nothing in this receiver reloads the
                // page.
                String previewUrl = intent.getExtras().getString("result");
                if (!TextUtils.isEmpty(previewUrl)) {
                    currentUrl = previewUrl;
                }
            } else if ("invitation_user_info_is_changed".equals(action)) {
                log.Logger.e("userInfo", "");
                // Asks the page, through its invitationEditSuccess handler, to react as it does
                // after an edit; the reply is ignored.
                if (webView != null) {
                    webView.callHandler("invitationEditSuccess", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                }
            } else if ("invitation_card_page_info_is_changed".equals(action)) {
                // Same page notification as for user info changes, sent when card page info
                // changes; the reply is ignored.
                webView.callHandler("invitationEditSuccess", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });

            }
        }
    }
}
