/*
 * Hosts the invitation-card editor page in a web view and links it to native editing screens. The
 * page calls the invitationEdit bridge handler with a JSON JsBean: a text edit opens the native
 * card editor, and an image edit asks for camera and storage permission and then picks a photo,
 * whose result comes back through onActivityResult and goes on to the single-image editor. The
 * card detail request fills cardList, the ids, webUrl and previewUrl, which the bottom buttons
 * (add page, sort, music, preview, share) read. Until that response arrives, those buttons see
 * empty or null values. A broadcast receiver registered in setView and removed in onDestroy tells
 * the page when a native edit has finished, and stopMusic switches the page's music off before
 * another screen opens.
 */
package com.peltebex.wedqq.invitationcard.v3.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.baseroot.webview.ProgressWebActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.permission.PermissionHelper;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.wedqq.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.invitationcard.v2.activity.V2CreateCardActivity;
import com.peltebex.wedqq.invitationcard.v2.activity.V2EditSingleImageActivity;
import com.peltebex.wedqq.invitationcard.v2.activity.V2FreeAddNewPage2Activity;
import com.peltebex.wedqq.invitationcard.v2.activity.V2MusicListActivity;
import com.peltebex.wedqq.invitationcard.v2.activity.V2SortDragWeddingCardActivity;
import com.peltebex.wedqq.invitationcard.v2.activity.V2WebViewCardActivity;
import com.peltebex.wedqq.invitationcard.v2.bean.BaseCardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.JsBean;
import com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList;
import com.peltebex.wedqq.invitationcard.v2.bean.WeddingCardBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.lzy.imagepicker.bean.ImageItem;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.util.JsonUtil;
import network.NetworkUtil;
import library.util.common.ClickUtil;
import util.ListUtils;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 编辑请帖
 */
public class V3EditWebViewCardActivity extends ProgressWebActivity {
    public static final String KEY_WEB_SITE = "web_site";
    public static final String KEY_WEBSITE_TITLE = "website_title";
    private static final String KEY_CURRENT_INVITATION_ID = "current_invitation_id";
    private static final String KEY_CURRENT_INVITATION_MUSIC_ID = "current_invitation_music_id";
    /**
     * Tags passed to HttpRequest and matched again in onRequestSuccess to tell which request is
     * answering.
     */
    private static final String REQUEST_CARD_SHARE = "request_card_share";
    private static final String REQUEST_WEDDING_CARD_DETAIL = "request_wedding_card_data_detail";
    private static final String REQUEST_DELETE_WEDDING_CARD = "request_delete_wedding_card";
    /**
     * Request codes for the system content chooser, compared in onActivityResult to hand the
     * picked Uri to the matching web view callback.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x01;
    public static final int REQUEST_IMAGE_CHOOSER = 0x02;
    private static final String KEY_CURRENT_INVITATION_BEAN = "current_invitation_bean";
    private BaseCardBean cardBean;
    /**
     * Card detail from the server, null until the REQUEST_WEDDING_CARD_DETAIL response succeeds;
     * the sort, preview and share buttons read it.
     */
    private MyCardBeanDataList cardList;

    /**
     * Starts as the intent extra, then is overwritten by every bridge message and by the card
     * detail response, so buttons always use the most recent value.
     */
    private String invitationId;// 请帖ID
    private String musicId;// 音乐id

    /**
     * Pending web view file callbacks, held until onActivityResult answers them and then set back
     * to null so each is answered once.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Copied from the latest bridge message; jsBean later receives the picked image path and is
     * passed to the single-image editor.
     */
    private String imgIndex;
    private String pageId;
    private JsBean jsBean;

    /**
     * Created once in registerCardReceiver; a non-null value means the receiver has been
     * registered.
     */
    private CardBroadcastReceiver cardReceiver;

    /**
     * Set only from the card detail response; the preview button does nothing while it is empty.
     */
    private String previewUrl;// 预览的url

    /**
     * 启动请帖编辑界面
     *
     * @param activity 前一个activity
     * @param webSite  url
     * @param title    标题
     * @param id       请帖id
     * @param musicId  请帖音乐ID
     */
    public static void start(Activity activity, String webSite, String title, String id, String musicId, BaseCardBean invitationBean) {
        // The id, music id and bean extras are read back in initData under the same keys. The
        // screen starts for a result with request code 8192, so the caller gets the result under
        // that code.
        Intent intent = new Intent(activity, V3EditWebViewCardActivity.class);
        intent.putExtra(KEY_WEB_SITE, webSite);
        intent.putExtra(KEY_WEBSITE_TITLE, title);
        intent.putExtra(KEY_CURRENT_INVITATION_ID, id);
        intent.putExtra(KEY_CURRENT_INVITATION_MUSIC_ID, musicId);
        intent.putExtra(KEY_CURRENT_INVITATION_BEAN, invitationBean);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_v3_new_card_webview);
        registerCardReceiver();
    }

    @Override
    public void initView() {
        super.initView();
        //添加内页
        View tvAddPage = ViewUtil.findView(mDecorView, R.id.tvAddPage);
        tvAddPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An 800 ms double-tap guard; each bottom button starts with the same check.
                if (ClickUtil.isFastDoubleClick(800)) return;
                stopMusic();
                V2FreeAddNewPage2Activity.start(V3EditWebViewCardActivity.this, invitationId);
            }
        });
        //排序
        View tvSort = ViewUtil.findView(mDecorView, R.id.tvSort);
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick(800)) return;
                stopMusic();
                // Passes the card list loaded by requestCardDetail, with position 0.
                V2SortDragWeddingCardActivity.start(V3EditWebViewCardActivity.this, cardList, 0);
            }
        });
        //音乐
        View tvMusic = ViewUtil.findView(mDecorView, R.id.tvMusic);
        tvMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick(800)) return;
                // Opens the music list only when both ids are known, from the intent extras or the
                // detail response; otherwise the tap is ignored with no message.
                if (!TextUtils.isEmpty(invitationId) && !TextUtils.isEmpty(musicId)) {
                    stopMusic();
                    V2MusicListActivity.start(V3EditWebViewCardActivity.this, invitationId, musicId);
                }
            }
        });
        //预览
        /**预览按钮 */
        View tvPreview = ViewUtil.findView(mDecorView, R.id.tvPreview);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick(800)) return;
                stopMusic();
                // previewUrl stays empty until the detail response arrives, so an earlier tap only
                // stops the music.
                if (!TextUtils.isEmpty(previewUrl)) {
                    V2WebViewCardActivity.start(V3EditWebViewCardActivity.this, previewUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "", cardList);
                }
            }
        });
        View tvShare = ViewUtil.findView(mDecorView, R.id.tvShare);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick(800)) return;
                // Sharing needs a connection and a loaded card; the share content itself comes
                // back in onRequestSuccess under REQUEST_CARD_SHARE.
                if (NetworkUtil.isConnected(V3EditWebViewCardActivity.this)) {
                    if (cardList != null) {
                        requestCardShare(cardList.id);
                    }
                } else {
                    ToastUtil.show(V3EditWebViewCardActivity.this, PelteBexApplication.getInstance().getResources().getString(R.string.no_network_please_check));
                }

            }
        });
        /**设置是否隐藏进度条*/
        webView.setHasLoadingProgress(true);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Gives the immersion bar the back view as the title bar, so the top bar fits below the
        // status bar.
        mImmersionBar.setTitleBar(this, mTopBarBack);
    }

    /**
     * Stores the single-Uri callback for onActivityResult, then opens a chooser for openable
     * images under REQUEST_FILE_CHOOSER.
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
    }

    /**
     * Multi-Uri variant: stores the array callback, and the explicit ACTION_CHOOSER with
     * EXTRA_INTENT opens the same image picker under REQUEST_IMAGE_CHOOSER.
     */
    private void openImageChooser(ValueCallback<Uri[]> filePathCallback) {

        uploadMessageAboveL = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, REQUEST_IMAGE_CHOOSER);
    }

    @Override
    public void initData() {
        super.initData();
        // Starting values only; the bridge handler and the detail response can replace
        // invitationId and musicId later.
        invitationId = getIntent().getStringExtra(KEY_CURRENT_INVITATION_ID);
        musicId = getIntent().getStringExtra(KEY_CURRENT_INVITATION_MUSIC_ID);
        cardBean = (BaseCardBean) getIntent().getSerializableExtra(KEY_CURRENT_INVITATION_BEAN);

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // With no id, no detail is requested, so cardList, previewUrl and webUrl are not set from
        // the server.
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardDetail(invitationId);
        }
        //设置bridge
        webView.registerHandler("invitationEdit", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String backData = "这是html返回给java的数据:" + data;
                if (!TextUtils.isEmpty(data)) {
                    // A null parse result skips all handling of the message.
                    jsBean = JsonUtil.fromJson(data, JsBean.class);
                    if (jsBean != null) {
                        String type = jsBean.type;
                        // These fields are stored before the type check, so even a message that
                        // starts nothing changes the ids that later button taps use.
                        invitationId = jsBean.invitationId;
                        pageId = jsBean.pageId;
                        imgIndex = jsBean.imgIndex;
                        if ("text".equals(type)) {
                            // When isFastClick returns true the editor is not opened, but the ids
                            // above have already been stored.
                            if (ClickUtil.isFastClick()) return;
                            stopMusic();
                            V2CreateCardActivity.start(V3EditWebViewCardActivity.this, invitationId);
                        } else if ("image".equals(type)) {
                            requestImagePermission();
                        }

                    }

                    log.Logger.e("", "mInvitationId:" + data);
                }

            }
        });

    }

    private void requestImagePermission() {
        // 1000 ms double-tap guard, then camera and storage groups are requested at runtime.
        if (ClickUtil.isFastDoubleClick(1000)) return;
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        log.Logger.e("permission", "");
                        stopMusic();
                        // Request code 8228 matches the branch in onActivityResult that reads the
                        // picked images.
                        com.lzy.imagepicker.b.d.a(V3EditWebViewCardActivity.this, 8228, false);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        //权限拒绝
                        log.Logger.e("permission", "");
                        // A denial marked never-ask-again can only be undone in system settings,
                        // so the helper's settings dialog is shown; an ordinary denial does
                        // nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(V3EditWebViewCardActivity.this, permissions)) {
                            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                            PermissionHelper.showSettingDialog(V3EditWebViewCardActivity.this, permissions);
                        }

                    }
                }).start();
    }

    /**
     * 请求分享数据
     */
    private void requestCardShare(String id) {
        // invite_id is sent as a parameter; the reply returns in onRequestSuccess under
        // REQUEST_CARD_SHARE.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("invite_id", id).build();
        HttpRequest.with(this).request(2001, 4001, REQUEST_CARD_SHARE, entity, ApiUrls.INVITE_SHARE, ShareCardBean.class, this);
    }

    private void requestCardDetail(String id) {
        // The id goes in as a URL path part with an empty key, so detail and delete both target
        // ApiUrls.INVITE plus this id and differ only in their numeric arguments, tag and result
        // class.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", id)
                .build();
        HttpRequest.with(this).request(2001, 4001, REQUEST_WEDDING_CARD_DETAIL, entity, ApiUrls.INVITE, WeddingCardBean.class, this);
    }

    private void requestDeleteCard(String id) {
        // An empty id shows a toast and sends nothing.
        if (!TextUtils.isEmpty(id)) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("", id)
                    .build();
            HttpRequest.with(this).request(2005, 5002, REQUEST_DELETE_WEDDING_CARD, entity, ApiUrls.INVITE, BaseHaloBean.class, this);
        } else {
            ToastUtil.show(this, "");
        }

    }

    private void showDeleteDialog(final String id) {
        com.afollestad.materialdialogs.MaterialDialog.Builder deleteDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        // autoDismiss is off, so each button callback dismisses the dialog itself.
        deleteDialog
                .titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .content(getString(R.string.card_delete_hint))
                .v(R.string.dialog_ok)
                .D(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteCardDelayed(id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        deleteDialog.i();
    }

    private void deleteCardDelayed(final String id) {
        // The delete request is posted after 50 ms, and the 500 ms timer shows the progress dialog
        // only if the delete response has not cancelled it by then. A delete answered in 200 ms
        // therefore never shows the dialog.
        mCountDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showProgressDialog("", true);
            }
        };
        mCountDownTimer.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(id)) {
                    requestDeleteCard(id);
                }

            }
        }, 50);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String resultCode, BaseHaloBean baseBean) {
        // super runs first; each branch then matches a tag set by one of the request methods, and
        // an iRet of "1" means success.
        super.onRequestSuccess(tag, requestCode, resultCode, baseBean);
        if (REQUEST_CARD_SHARE.equals(tag)) {
            ShareCardBean bean = (ShareCardBean) baseBean;
            if ("1".equals(bean.iRet)) {
                if (bean.data != null) {
                    shareTitle = bean.data.title;
                    shareContent = bean.data.content;
                    shareImage = bean.data.img;
                    shareUrl = bean.data.preview_url;
                    // Share fields are stored in inherited fields first, and sharing starts only
                    // when all four are non-empty.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImage) && !TextUtils.isEmpty(shareUrl)) {
                        share(
                                shareTitle,
                                shareContent,
                                shareImage,
                                shareUrl,
                                shareListener);
                    }
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        } else if (REQUEST_DELETE_WEDDING_CARD.equals(tag)) { // 删除请帖
            // Cancels the 500 ms timer from deleteCardDelayed so its progress dialog does not
            // appear after the reply.
            mCountDownTimer.cancel();
            if ("1".equals(baseBean.iRet)) {
                ToastUtil.show(this, baseBean.info);
                // 发广播刷新请帖列表
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                // The screen closes 800 ms after the toast and the list-refresh broadcast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 800);
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        } else if (REQUEST_WEDDING_CARD_DETAIL.equals(tag)) { // 婚礼请帖详情

            // Hidden before the iRet check, so the progress dialog closes on success and on
            // failure.
            hideProgressDialog();
            if ("1".equals(baseBean.iRet)) {
                WeddingCardBean bean = (WeddingCardBean) baseBean;
                if (bean.data != null) {
                    // The server's values replace the ids taken from the intent or the bridge;
                    // webUrl is an inherited field, and this method makes no load call after
                    // setting it.
                    cardList = bean.data.invite_info;
                    invitationId = cardList.id;
                    musicId = cardList.music_id;
                    webUrl = cardList.edit_url;
                    previewUrl = cardList.preview_url;
                }


            } else {
                ToastUtil.show(this, baseBean.info);
            }
        }
    }

    /**
     * onStart marks sharing, stops the page music and shows a loading dialog, which each of the
     * other three callbacks hides.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isSharing = true;
            stopMusic();
            log.Logger.e("stopmusic", share_media + "");
            showTranLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
            // The preference flag makes the explicit comment_app broadcast go out on the first
            // successful share only, since the flag then stays true.
            if (!SharedPrefsHelper.getInstance().getBoolean(V3EditWebViewCardActivity.this, "isHasShareCard")) {
                BroadcastManager.getInstance().sendExplicitBroadcast(PelteBexApplication.getInstance(),
                        "comment_app", "com.peltebex.wedqq.staticreceivers.CheckCommentBroadcastReceiver");
                SharedPrefsHelper.getInstance().putBoolean(V3EditWebViewCardActivity.this, "isHasShareCard", true);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideTranLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first, then one branch per request code.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == uploadMessage) return;
            // A cancelled or empty result sends null, so the web view callback is always answered.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == REQUEST_IMAGE_CHOOSER) {
            if (null == uploadMessageAboveL) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // A cancel sends an empty array rather than null; a picked item is wrapped in a
            // one-element array.
            if (result != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
            } else {
                uploadMessageAboveL.onReceiveValue(new Uri[]{});
            }
            // Cleared so the same callback is not answered twice.
            uploadMessageAboveL = null;
        } else if (requestCode == 8228) {
            // For request 8228 only result code 1004 is handled; other codes are ignored.
            if (resultCode == 1004) {
                ArrayList<Object> images = new ArrayList<Object>();
                images.clear();
                ArrayList<ImageItem> imageItemList = com.lzy.imagepicker.b.d.d(intent);
                // Needs at least one returned item and a JsBean from the bridge; when several
                // items come back, only the path at index 0 is used.
                if (ListUtils.getSize(imageItemList) > 0 && jsBean != null) {
                    //同步修改本地model
                    jsBean.local_image_path = imageItemList.get(0).path;
                    if (jsBean != null) {
                        //进去图片编辑页面
                        V2EditSingleImageActivity.start(this, jsBean);
                    }

                }
            }
        }
    }

    /**
     * 注册邀请卡修改广播
     */
    private void registerCardReceiver() {
        // The null check makes repeated calls register only once; all four actions are handled in
        // CardBroadcastReceiver.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            actions.add("refresh_card_preview_url");
            actions.add("halo_bearinvitation_user_info_is_changed");
            actions.add("halo_bearinvitation_card_page_info_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    /***
     * 注销邀请卡编辑广播
     */
    private void unregisterCardReceiver() {
        // Unregisters only if a receiver exists; cardReceiver is not reset to null afterwards.
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    /**
     * Handles the four actions registered in registerCardReceiver; a null or empty action is
     * ignored.
     */
    public class CardBroadcastReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    // The stop_music action closes this whole screen.
                    finish();
                } else if ("refresh_card_preview_url".equals(action)) { // 请帖更新成功，刷新预览url
                    // webUrl changes only for a non-empty result extra; nothing in this method
                    // reloads the page.
                    Bundle bundle = intent.getExtras();
                    String url = bundle.getString("result");
                    if (!TextUtils.isEmpty(url)) {
                        webUrl = url;
                    }
                } else if ("halo_bearinvitation_user_info_is_changed".equals(action)) { // 用户字段编辑完成
                    log.Logger.e("userInfo", "");
                    if (webView != null) {
                        // Both edit-complete actions call the page's invitationEditSuccess
                        // handler, so the page learns that a native edit has ended.
                        notifyEditSuccess();
                    }
                } else if ("halo_bearinvitation_card_page_info_is_changed".equals(action)) {
                    notifyEditSuccess();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in setView.
        unregisterCardReceiver();
    }

    private void stopMusic() {
        // Sends "0" to the page's switchMusic handler and ignores the reply; it runs before other
        // screens open and when a share starts.
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * 编辑通知h5
     */
    private void notifyEditSuccess() {
        // Sends an empty payload and ignores the reply.
        webView.callHandler("invitationEditSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }
}
