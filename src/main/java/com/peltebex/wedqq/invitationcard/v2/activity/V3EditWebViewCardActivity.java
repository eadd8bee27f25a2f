/*
 * Hosts a web page for editing one invitation card and connects it to native screens. start passes
 * the page URL, title, invitation id and music id. initParams reads the two ids, and initData
 * fetches the card detail and registers the invitationEdit bridge handler. onRequestSuccess stores
 * the returned invitation, ids and URLs in fields that the toolbar buttons read later. Edits from
 * the page go either to a text editor or through permissions, an image picker and onActivityResult
 * to a single image editor. A receiver registered in initLayout and removed in onDestroy reacts to
 * app broadcasts.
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
import android.webkit.ValueCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.common.config.AppConfig;
import com.peltebex.wedqq.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.invitationcard.v2.ImagePicker;
import com.peltebex.wedqq.invitationcard.v2.bean.JsBean;
import com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList;
import com.peltebex.wedqq.invitationcard.v2.bean.WeddingCardBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.util.JsonUtil;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import util.ListUtils;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import network.NetworkUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.BaseWebViewActivity;

/**
 * 进入编辑种一张婚请的页面
 */
public class V3EditWebViewCardActivity extends BaseWebViewActivity {

    /**
     * Request tags are compared with equals in onRequestSuccess to choose the branch for each
     * response, so every tag must differ from the others.
     */
    private static final String TAG_WEDDING_CARD_DETAIL = "request_wedding_card_data_detail";
    // 分享页请求
    private static final String TAG_CARD_SHARE = "request_card_share";
    // 删除请柬请求
    private static final String TAG_DELETE_WEDDING_CARD = "request_delete_wedding_card";
    // 歌曲ID
    private static final String EXTRA_INVITATION_MUSIC_ID = "current_invitation_music_id";
    // 请柬ID
    private static final String EXTRA_INVITATION_ID = "current_invitation_id";
    /**
     * start stores the page URL and title under these two public keys; this class itself reads
     * only the two id extras, in initParams.
     */
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    /**
     * Last payload parsed from the invitationEdit bridge call. For the image branch,
     * onActivityResult later adds the picked local path to this same object, so it must still
     * describe that edit when the picker returns.
     */
    private JsBean jsBean;
    /**
     * Starts as the intent extra, is replaced by the card detail response, and is overwritten
     * again by every invitationEdit bridge call.
     */
    private String invitationId;
    private String musicId;
    private String pageId;
    private String imgIndex;
    /**
     * Set only by a successful card detail response; until then the preview button does nothing.
     */
    private String previewUrl;
    private InvitationActionReceiver receiver;
    /**
     * Null until the card detail request succeeds; the share button checks it before sending a
     * share request.
     */
    private MyCardBeanDataList invitation;
    /**
     * Held from openImageChooser until onActivityResult answers it once, then cleared.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * These two codes separate web chooser results from the request code 8228 branch in
     * onActivityResult.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    public static final int IMAGE_CHOOSER_REQUEST_CODE = 2;
    public ValueCallback<Uri> uploadMessage;

    /**
     * Requests storage and camera together. Only when both are granted does it stop the page music
     * and open the single image picker. A denial marked as always denied opens the settings dialog
     * under code 1538, and any other denial does nothing.
     */
    private void requestImagePermission(final Activity activity) {
        AndPermission.with(activity).requestCode(1537).permission(Permission.STORAGE, Permission.CAMERA).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                stopMusic();
                ImagePicker.pickSingleImage(V3EditWebViewCardActivity.this);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(activity, 1538).show();
                }
            }
        }).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                // Shown when the system asks for a rationale; the user's choice there continues or
                // cancels the same request.
                AndPermission.rationaleDialog(activity, rationale).show();
            }
        }).start();
    }


    /**
     * Opens the editor for a result under request code 8192, so the caller can react when it
     * closes, and applies the slide-in animation right after starting.
     */
    public static void start(Activity c, String url, String title, String invitationId, String musicId) {
        Intent intent = new Intent(c, V3EditWebViewCardActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        intent.putExtra(EXTRA_INVITATION_ID, invitationId);
        intent.putExtra(EXTRA_INVITATION_MUSIC_ID, musicId);
        c.startActivityForResult(intent, 8192);
        c.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Keeps the single-Uri callback so onActivityResult can answer the page, then opens a system
     * chooser limited to openable images under FILE_CHOOSER_REQUEST_CODE.
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Same flow for the Uri array callback. The chooser intent is built by hand with EXTRA_INTENT
     * and EXTRA_TITLE, and the result arrives under IMAGE_CHOOSER_REQUEST_CODE.
     */
    private void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        this.filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent intent = new Intent(Intent.ACTION_CHOOSER);
        intent.putExtra(Intent.EXTRA_INTENT, i);
        intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(intent, IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Sends the invitation id as the invite_id parameter. The response is parsed as ShareCardBean
     * and handled in the TAG_CARD_SHARE branch of onRequestSuccess.
     */
    private void requestShareCard(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", id)
                .build();
        HttpRequest.with(this)
                .request(2001,
                        4001,
                        TAG_CARD_SHARE,
                        entity,
                        ApiUrls.BASE_URL + "/v2/inviteShare",
                        ShareCardBean.class,
                        this);
    }

    /**
     * Passes the id through addUrlPart to the same endpoint the delete request uses. The response
     * is parsed as WeddingCardBean and handled under TAG_WEDDING_CARD_DETAIL.
     */
    private void requestCardDetail(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", id)
                .build();
        HttpRequest.with(this)
                .request(2001,
                        4001,
                        TAG_WEDDING_CARD_DETAIL,
                        entity,
                        ApiUrls.BASE_URL + "/v2/invite",
                        WeddingCardBean.class,
                        this);
    }

    /**
     * With an empty id no request is sent and only a toast is shown; otherwise the reply arrives
     * under TAG_DELETE_WEDDING_CARD.
     */
    private void deleteWeddingCard(String id) {
        if (!TextUtils.isEmpty(id)) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("", id)
                    .build();
            HttpRequest.with(this)
                    .request(2005,
                            5002,
                            TAG_DELETE_WEDDING_CARD,
                            entity,
                            ApiUrls.BASE_URL + "/v2/invite",
                            BaseHaloBean.class,
                            this);
        } else {
            ToastUtil.show(this, "");
        }
    }

    /**
     * autoDismiss is off, so each button callback dismisses the dialog itself. Only the positive
     * button leads to a delete.
     */
    private void showDeleteConfirm(final String id) {
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.l(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .content((CharSequence) "")
                .positiveText("")
                .negativeText("")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The delete is scheduled before the dialog closes; the request itself
                        // runs later from scheduleDelete's posted runnable.
                        scheduleDelete(id);
                        dialog.dismiss();
                    }
                }).b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        b.i();
    }

    /**
     * The null check keeps a second call from registering another receiver. The four actions
     * listed here are the ones InvitationActionReceiver.onReceive handles.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new InvitationActionReceiver();
            List<String> filter = new ArrayList<>();
            filter.clear();
            filter.add("stop_music");
            filter.add("refresh_card_preview_url");
            filter.add("invitation_user_info_is_changed");
            filter.add("invitation_card_page_info_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, filter, receiver);
        }
    }

    /**
     * Starts a 500 ms timer whose onFinish shows a progress dialog, and posts the delete request
     * to run 50 ms later. If the delete reply arrives before the 500 ms pass, onRequestSuccess
     * cancels the timer and no progress dialog appears. The timer is assigned here first so that
     * cancel has an object to act on.
     */
    private void scheduleDelete(final String id) {
        countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showProgressDialog("", true);
            }
        };
        countDownTimer.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(id)) {
                    deleteWeddingCard(id);
                }
            }
        }, 50);

    }

    /**
     * Does nothing when registerReceiver never created a receiver.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }


    /**
     * 停止音乐播放
     */
    private void stopMusic() {
        // Calls the page's switchMusic handler with "0" and ignores the reply. Every path that
        // opens another screen or starts a share calls this first.
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void notifyInvitationEdited() {
        // Tells the page through invitationEditSuccess with an empty payload; the receiver calls
        // this after user info or page info change broadcasts.
        webView.callHandler("invitationEditSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });

    }


    @Override
    public void initView() {
        super.initView();

        // Each button ignores a tap for which ClickThrottle.isFastClick(800) returns true, which
        // guards against opening the same screen twice.
        ViewUtil.findView(rootView, R.id.tvAddPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick(800)) {
                    stopMusic();
                    V2FreeAddNewPageActivity.launch(V3EditWebViewCardActivity.this, invitationId);
                }
            }
        });
        ViewUtil.findView(rootView, R.id.tvSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick(800)) {
                    stopMusic();
                    V2SortDragWeddingCardActivity.start(V3EditWebViewCardActivity.this, invitation, 0);
                }
            }
        });
        ViewUtil.findView(rootView, R.id.tvMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick(800)) {
                    // Music selection needs both ids, which come from the intent or from the card
                    // detail response.
                    if (!TextUtils.isEmpty(invitationId) && !TextUtils.isEmpty(musicId)) {
                        stopMusic();
                        V2MusicListActivity.launch(V3EditWebViewCardActivity.this, invitationId, musicId);
                    }
                }
            }
        });
        ViewUtil.findView(rootView, R.id.tvPreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick(800)) {
                    stopMusic();
                    // previewUrl is set only by the card detail response, so tapping preview
                    // before that response arrives does nothing beyond stopping the music.
                    if (!TextUtils.isEmpty(previewUrl)) {
                        V2WebViewCardActivity.startWithId(V3EditWebViewCardActivity.this, previewUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "", invitation.id);
                    }
                }
            }
        });
        ViewUtil.findView(rootView, R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick(800)) {
                    // Share needs a network connection and a loaded invitation. The share panel
                    // itself opens only later, from the share response.
                    if (NetworkUtil.isNetworkConnected(V3EditWebViewCardActivity.this)) {
                        if (invitation != null) {
                            requestShareCard(invitation.id);
                        }
                    } else {
                        ToastUtil.show(V3EditWebViewCardActivity.this, PelteBexApplication.getInstance().getResources().getString(R.string.no_network_please_check));
                    }
                }
            }
        });
        // Page file inputs are routed by callback type: the single-Uri method goes to
        // openFileChooser and the Uri-array method goes to openImageChooser.
        webView.setWebChromeClient(new com.github.lzyzsd.jsbridge.e().a(new com.github.lzyzsd.jsbridge.e.a_2() {
            @Override
            public void a(ValueCallback<Uri> uploadMessage) {
                openFileChooser(uploadMessage);
            }

            @Override
            public void b(ValueCallback<Uri[]> filePathCallback) {
                openImageChooser(filePathCallback);
            }
        }));

    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        AppConfig.getInstance().setActive(false);
        setContentView(R.layout.activity_v3_new_wedding_card_webview);
        // Registering here pairs with the unregister in onDestroy, so broadcasts reach this screen
        // for its whole lifetime.
        registerReceiver();
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String message, BaseHaloBean baseGsoBeen) {
        // The base handling runs first, then the tag chooses which of the three requests this
        // reply belongs to.
        super.onRequestSuccess(tag, flag, message, baseGsoBeen);
        // 分享页数据请求
        if (TAG_CARD_SHARE.equals(tag)) {
            ShareCardBean shareCardBean = (ShareCardBean) baseGsoBeen;
            // An iRet of "1" is treated as success; any other value only shows the server's info
            // text.
            if ("1".equals(shareCardBean.iRet)) {
                if (shareCardBean.data != null) {
                    if (!TextUtils.isEmpty(shareCardBean.data.title)) {
                        shareTitle = shareCardBean.data.title;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.content)) {
                        shareContent = shareCardBean.data.content;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.img)) {
                        shareImageUrl = shareCardBean.data.img;
                        // Glide loads the image asynchronously, so shareThumb, scaled to 300 by
                        // 300, may be set after showSharePanel below has already run.
                        Glide.with(this).asBitmap().load(shareImageUrl).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                shareThumb = BitmapUtils.scaleBitmap(resource, 300, 300, false);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.preview_url)) {
                        sharePreviewUrl = shareCardBean.data.preview_url;
                    }
                    // The panel opens only when all four values are non-empty. Fields the response
                    // leaves empty keep their earlier values, so a previous share can fill such a
                    // gap.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(sharePreviewUrl)) {
                        showSharePanel(shareTitle, shareContent, shareImageUrl, sharePreviewUrl, shareListener);
                    }
                }

            } else {
                ToastUtil.show(this, shareCardBean.info);
            }
        } else if (TAG_DELETE_WEDDING_CARD.equals(tag)) {
            // 删除请柬
            countDownTimer.cancel();
            // On success this broadcasts refresh_card_list_data so card lists can reload, then
            // finishes the screen 800 ms later.
            if ("1".equals(baseGsoBeen.iRet)) {
                ToastUtil.show(this, baseGsoBeen.info);
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 800);
            } else {
                ToastUtil.show(this, baseGsoBeen.info);
            }
        } else if (TAG_WEDDING_CARD_DETAIL.equals(tag)) {
            // The loading view is hidden for both success and failure.
            hideLoadingView();
            if ("1".equals(baseGsoBeen.iRet)) {
                WeddingCardBean bean = (WeddingCardBean) baseGsoBeen;
                if (bean.data != null) {
                    // The server values replace the intent's ids and set editUrl and previewUrl,
                    // which the music, sort, preview and share buttons then use.
                    invitation = bean.data.invite_info;
                    invitationId = invitation.id;
                    musicId = invitation.music_id;
                    editUrl = invitation.edit_url;
                    previewUrl = invitation.preview_url;
                }
            } else {
                ToastUtil.show(this, baseGsoBeen.info);
            }
        }
    }

/// 分享回调

    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Marks sharing as in progress and stops the page music before showing the share
            // loading view.
            isSharing = true;
            stopMusic();
            log.Logger.e("stopmusic", "" + platform);
            showShareLoading();
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideShareLoading();
            // Only the first successful share to WEIXIN_CIRCLE sends comment_app. The
            // isHasShareCard preference is then set to true, so later shares skip the broadcast.
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!SharedPrefsHelper.getInstance().getBoolean(V3EditWebViewCardActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(), "comment_app");
                    SharedPrefsHelper.getInstance().putBoolean(V3EditWebViewCardActivity.this, "isHasShareCard", true);
                }

            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideShareLoading();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideShareLoading();
        }
    };

    @Override
    public void initParams() {
        super.initParams();
        // initData reads invitationId to decide whether to fetch details, so both ids must be read
        // here first.
        invitationId = getIntent().getStringExtra(V3EditWebViewCardActivity.EXTRA_INVITATION_ID);
        musicId = getIntent().getStringExtra(V3EditWebViewCardActivity.EXTRA_INVITATION_MUSIC_ID);

    }

    @Override
    public void initData() {
        super.initData();
        // With no id the detail request is skipped, which leaves invitation and previewUrl unset.
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardDetail(invitationId);
        }
        // Parses the page's JSON into jsBean and copies its ids. Type "text" opens the text editor
        // and "image" starts the permission and picker flow; any other type does nothing. No reply
        // is sent back through function.
        webView.registerHandler("invitationEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String app = "这是html返回给java的数据:" + data;
                if (!TextUtils.isEmpty(data)) {
                    jsBean = JsonUtil.fromJson(data, JsBean.class);
                    if (jsBean != null) {
                        String type = jsBean.type;
                        invitationId = jsBean.invitationId;
                        pageId = jsBean.pageId;
                        imgIndex = jsBean.imgIndex;
                        if ("text".equals(type)) {
                            stopMusic();
                            V2CreateCardActivity.start(V3EditWebViewCardActivity.this, invitationId);
                        } else if ("image".equals(type)) {
                            requestImagePermission(V3EditWebViewCardActivity.this);
                        }
                    }
                    log.Logger.e("", "mInvitationId:" + data);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // file loading
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // With no stored callback there is nothing to answer, so the result is dropped.
            if (uploadMessage == null) return;
            // A cancelled chooser or a missing intent yields null, which tells the page that
            // nothing was picked.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent
                    .getData();
            uploadMessage.onReceiveValue(result);
            // Cleared so a later result cannot answer the same page request twice.
            uploadMessage = null;
        }
        else if (requestCode == IMAGE_CHOOSER_REQUEST_CODE) {
            if (filePathCallback == null) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                // An empty array, not null, is passed when nothing was chosen.
                filePathCallback.onReceiveValue(new Uri[]{});
            }
            filePathCallback = null;

        }
        // 图片选取
        else if (requestCode == 8228 && resultCode == RESULT_OK) {
            ArrayList<String> selectResultList = new ArrayList<>();
            selectResultList.clear();
            selectResultList.addAll(intent.getStringArrayListExtra("select_result"));
            // jsBean must still hold the bridge payload that started the image edit; the chosen
            // path is attached to it before it is passed to EditSingleImageActivity.
            if (ListUtils.getSize(selectResultList) > 0 && jsBean != null) {
                jsBean.local_image_path = selectResultList.get(0);
                if (jsBean != null) {
                    EditSingleImageActivity.start(V3EditWebViewCardActivity.this, jsBean);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy matches the registration made in initLayout.
        unregisterReceiver();
    }


    /**
     * Handles the four actions registered in registerReceiver; an intent without an action is
     * ignored.
     */
    public class InvitationActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {

            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    // stop_music closes this screen entirely rather than only muting the page.
                    finish();
                } else if ("refresh_card_preview_url".equals(action)) {
                    // Only a non-empty result extra replaces editUrl; an empty value keeps the
                    // current one.
                    String url = intent.getExtras().getString("result");
                    if (!TextUtils.isEmpty(url)) {
                        editUrl = url;
                    }
                } else if ("invitation_user_info_is_changed".equals(action)) {
                    log.Logger.e("userInfo", "");
                    // 通知页面用户改变了信息
                    if (webView != null) {
                        // Both a user info change and a page info change lead to the same
                        // notifyInvitationEdited call to the page.
                        notifyInvitationEdited();
                    }
                } else if ("invitation_card_page_info_is_changed".equals(action)) {
                    // 通知页面页面信息改变了信息
                    notifyInvitationEdited();
                }
            }

        }
    }
}
