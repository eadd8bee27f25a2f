/*
 * Drives a web-view page whose right title-bar button decides what the page can do, based on the
 * text passed in the launching intent: start creating an invitation from a template, send an
 * existing invitation, or nothing. Every server call goes through HttpRequest with this activity
 * as callback, and onRequestSuccess routes each reply by its string tag. Creation is a chain:
 * click, a delayed auth check, then either the create request that opens the editor and closes
 * this page, a limit toast, or an appointment dialog. The dialog's code and submit requests come
 * back through the same router. Sharing fetches share data, fills the inherited share fields and
 * calls the base class's share method, while shareListener switches the page's music off. A
 * "stop_music" broadcast or an 8241 result from a child screen closes the page.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.AppointmentStatusActivity;
import com.peltebex.wedqq.appointment.bean.AppointmentBean;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.common.config.AppConfig;
import com.peltebex.wedqq.invitationcard.dialog.InviteDialog;
import com.peltebex.wedqq.invitationcard.bean.CheckCreateBean;
import com.peltebex.wedqq.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.CardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.CreateCardBean;
import com.peltebex.wedqq.location.data.LocationStore;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtil;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import util.PhoneUtils;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.BaseWebViewActivity;

/**
 * H5邀请函模板的预览页面，可创建、发送邀请函或向商家预约
 */

public class V2WebViewCardActivity extends BaseWebViewActivity {

    private InviteDialog inviteDialog;//预约dialog
    /**
     * Runs the 3000 ms delayed appointment retry; keeping it as a field lets onDestroy drop any
     * pending retry with removeCallbacksAndMessages(null).
     */
    private final Handler appointmentHandler = new Handler();

    // 网络请求
    private static final String REQUEST_IS_CAN_CREATE_CARD = "request_is_can_create_card";
    /**
     * Tags sent with each request; onRequestSuccess compares the tag string to pick its branch, so
     * each request kind needs its own distinct tag.
     */
    private static final String REQUEST_CREATE_CARD = "request_create_card";
    private static final String REQUEST_CARD_SHARE = "request_card_share";
    private static final String REQUEST_APPOINTMENT = "request_appointment";
    private static final String REQUEST_VERCODE = "request_vercode";

    // 不创建
    public static final String NO_CREATE = "不创建";

    // 页面参数与右侧标题
    public static final String KEY_WEB_SITE = "web_site";
    public static final String KEY_WEBSITE_TITLE = "website_title";
    /**
     * initTitleBar reads this extra back and switches on it; only text exactly equal to
     * START_CREATE_TITLE, SEND_TITLE or NO_CREATE gets a behaviour, and any other text is shown
     * with no click handler set here.
     */
    public static final String KEY_WEBSITE_RIGHT_TITLE = "website_right_title";
    public static final String SEND_TITLE = "发送";

    // 右侧标题：开始创建
    public static final String START_CREATE_TITLE = "开始创建";

    /**
     * Kept so registerMusicReceiver registers at most one instance and onDestroy can unregister
     * that same instance.
     */
    private StopMusicReceiver musicReceiver;  // 收到停止音乐广播时关闭页面

    // 模板的某些属性
    private CardBean cardBean;
    private String cardCode;
    /**
     * In create mode this comes from the CardBean id, in send mode from the id extra; the create
     * click and the send click both do nothing while it is empty.
     */
    private String cardId;

    private static final String CURRENT_MODE_BEAN = "current_mode_bean";  // 传递模板的bean
    private static final String CURRENT_MODE_BEAN_ID = "current_mode_bean_id"; // 传递模板的id
    /**
     * Holds the ret value of the last auth check; handleCreateStatus reads it: "1" creates, "2"
     * shows the limit toast, any other non-empty value opens the appointment dialog, and an empty
     * value does nothing.
     */
    private String createStatus;

    /**
     * 要开始应用模板进行创建传递的bean
     *
     * @param activity
     * @param url
     * @param title
     * @param rightTitle
     * @param bean
     */
    public static void startWithBean(Activity activity, String url, String title, String rightTitle, CardBean bean) {
        // Started for result with request code 8192, the same code onActivityResult checks, so a
        // caller built the same way can relay the 8241 result this page sets; the CardBean is read
        // back in initTitleBar with getSerializableExtra.
        Intent intent = new Intent(activity, V2WebViewCardActivity.class);
        intent.putExtra(KEY_WEB_SITE, url);
        intent.putExtra(KEY_WEBSITE_TITLE, title);
        intent.putExtra(KEY_WEBSITE_RIGHT_TITLE, rightTitle);
        intent.putExtra(CURRENT_MODE_BEAN, bean);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 点击我的邀请函里面列表到 V2WebViewCardActivity
     * 传参过来是id
     *
     * @param activity
     * @param webUrl
     * @param title
     * @param rightTitle
     * @param id
     */
    public static void startWithId(Activity activity, String webUrl, String title, String rightTitle, String id) {
        // Same launch as startWithBean but carries only the invitation id, which the SEND_TITLE
        // branch reads; the right title chosen by the caller decides which extra is actually used.
        Intent intent = new Intent(activity, V2WebViewCardActivity.class);
        intent.putExtra(KEY_WEB_SITE, webUrl);
        intent.putExtra(KEY_WEBSITE_TITLE, title);
        intent.putExtra(KEY_WEBSITE_RIGHT_TITLE, rightTitle);
        intent.putExtra(CURRENT_MODE_BEAN_ID, id);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void init() {
        // The config flag is cleared before the base init runs, and the stop-music receiver is
        // registered after it, so from then on a "stop_music" broadcast closes the page.
        AppConfig.getInstance().setActive(false);
        super.init();
        registerMusicReceiver();
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String url, BaseHaloBean data) {
        // super runs first for every tag; the branches below only add per-request handling on top
        // of it.
        super.onRequestSuccess(tag, requestCode, url, data);
        if (REQUEST_CARD_SHARE.equals(tag)) {// 分享
            ShareCardBean shareCardBean = (ShareCardBean) data;
            if ("1".equals(shareCardBean.iRet)) {
                // Each reply field overwrites the inherited share value only when non-empty, so a
                // blank field in the reply keeps whatever an earlier send left there.
                if (shareCardBean.data != null) {
                    // 分享

                    if (!TextUtils.isEmpty(shareCardBean.data.title)) {
                        shareTitle = shareCardBean.data.title;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.content)) {
                        shareContent = shareCardBean.data.content;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.img)) {
                        shareImageUrl = shareCardBean.data.img;
                        // Glide loads the image asynchronously and onResourceReady scales it to
                        // 300 by 300 into shareBitmap, while the share call below runs in this
                        // same pass without waiting for that callback.
                        Glide.with(this).asBitmap().load(shareImageUrl).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> animation) {
                                shareBitmap = BitmapUtils.scaleBitmap(bitmap, 300, 300, false);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.preview_url)) {
                        sharePreviewUrl = shareCardBean.data.preview_url;
                    }
                    // Sharing starts only when all four strings are non-empty, counting values
                    // kept from earlier replies; otherwise nothing happens and no toast is shown.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(sharePreviewUrl)) {
                        share(shareTitle, shareContent, shareImageUrl, sharePreviewUrl, shareListener);
                    }
                }
            } else {
                ToastUtil.show(this, shareCardBean.info);
            }
        } else if (REQUEST_VERCODE.equals(tag)) { // 请求验证码
            // The countdown was started before this request was sent, so a reply whose iRet is not
            // "1" resets it and lets the user ask for a code again.
            if (!data.iRet.equals("1")) {
                if (inviteDialog != null) {
                    inviteDialog.resetCountDown();
                }
            }
        } else if (REQUEST_APPOINTMENT.equals(tag)) { //  提交预约
            hideLoading();
            // On success the status screen opens with the appointment data and the dialog is
            // dismissed; on failure the dialog stays open and the server message is shown.
            if (data.iRet.equals("1")) {
                AppointmentStatusActivity.launch(this, ((AppointmentBean) data).data);
                if (inviteDialog != null) {
                    inviteDialog.dismissDialog();
                }
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (REQUEST_IS_CAN_CREATE_CARD.equals(tag)) { //  检查是否可创建
            hideLoading();
            // The button disabled on click is re-enabled here before the status is handled, so it
            // is already enabled again while any create request runs.
            rightTitleView.setEnabled(true);
            if (data.iRet.equals("1")) {
                CheckCreateBean checkCreateBean = (CheckCreateBean) data;
                if (checkCreateBean != null && checkCreateBean.data != null) {
                    createStatus = checkCreateBean.data.ret;// 拿出检查是否可创建的标志
                    handleCreateStatus();
                }
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (REQUEST_CREATE_CARD.equals(tag)) { //  创建邀请函
            rightTitleView.setEnabled(true);
            // Success shows the server info, then opens the editor only when edit_url is present;
            // with an empty edit_url the page stays open and nothing else happens.
            if (data.iRet.equals("1")) {
                ToastUtil.show(this, data.info);
                CreateCardBean createCardBean = (CreateCardBean) data;
                if (createCardBean != null && createCardBean.data != null && !TextUtils.isEmpty(createCardBean.data.edit_url)) {
                    // 创建成功后进入编辑页面
                    V3EditWebViewCardActivity.start(this,
                            createCardBean.data.edit_url,
                            "无操作",
                            createCardBean.data.id,
                            createCardBean.data.music_id);
                    // Both broadcasts go out before finish, so receivers for a new card and for
                    // the card list are told while this page closes.
                    BroadcastManager.getInstance().sendBroadcast(this, "create_card_success");
                    BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                    finish();
                }
            } else {
                ToastUtil.show(this, data.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String url, BaseHaloBean data) {
        super.onRequestFailed(tag, requestCode, url, data);
        // Re-enabling the title button is the only extra cleanup done here, and it runs for every
        // failed tag.
        rightTitleView.setEnabled(true);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The right-title text chooses the mode; it is set on the button before the switch, so it
        // stays visible even when it matches no case.
        String rightText = getIntent().getStringExtra(KEY_WEBSITE_RIGHT_TITLE);
        rightTitleView.setText(rightText);
        if (!TextUtils.isEmpty(rightText)) {
            switch (rightText) {
                case START_CREATE_TITLE:
                    cardBean = (CardBean) getIntent().getSerializableExtra(CURRENT_MODE_BEAN);
                    if (cardBean != null) {
                        cardCode = cardBean.code;
                        cardId = cardBean.id;
                    }
                    rightTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ClickThrottle rejects a click within 800 ms of the previous one, and
                            // an empty cardId makes the click do nothing.
                            if (!ClickThrottle.isFastClick(800) && !TextUtils.isEmpty(cardId)) {
                                if (NetworkUtil.isNetworkConnected(V2WebViewCardActivity.this)) {
                                    // 请求创建
                                    rightTitleView.setEnabled(false);
                                    showProgress("正在创建请帖...");// 圈圈
                                    // The auth check runs 800 ms later on a new Handler rather
                                    // than appointmentHandler, so onDestroy does not cancel this
                                    // delayed call.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkCanCreateCard(cardId);// 检查是否可创建
                                        }
                                    }, 800);
                                } else {
                                    ToastUtil.show(V2WebViewCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                }
                            }
                        }
                    });
                    break;
                case SEND_TITLE:// 发送邀请函
                    // Send mode reads only the id extra; the CardBean is not loaded here, so
                    // cardBean stays null in this mode.
                    cardId = getIntent().getStringExtra(CURRENT_MODE_BEAN_ID);
                    rightTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isFastClick(800)) {
                                if (NetworkUtil.isNetworkAvailable(V2WebViewCardActivity.this)) {
                                    if (!TextUtils.isEmpty(cardId)) {
                                        log.Logger.e("invitation_id", "" + cardId);
                                        shareCard(cardId);// 请求分享
                                    }
                                } else {
                                    ToastUtil.show(V2WebViewCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                }
                            }
                        }
                    });
                    break;
                case NO_CREATE:
                    // NO_CREATE blanks the button text and removes any click listener.
                    rightTitleView.setText("");
                    rightTitleView.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * 检测是否可以创建 关于邀请函
     *
     * @param id
     */
    private void checkCanCreateCard(String id) {
        // Sends the template id as invite_id; the reply comes back under
        // REQUEST_IS_CAN_CREATE_CARD and feeds handleCreateStatus through createStatus.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", id).build();
        HttpRequest.with(this).request(
                2001,
                4001,
                REQUEST_IS_CAN_CREATE_CARD,
                entity,
                ApiUrls.BASE_URL + "/v2/inviteAuth",
                CheckCreateBean.class,
                this);
    }

    /**
     * 创建邀请函
     * @param code
     */
    private void createCard(String code) {
        // Sends its argument as tpl_id; handleCreateStatus passes cardId here.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("tpl_id", code).build();
        HttpRequest.with(this).request(
                2002,
                4001,
                REQUEST_CREATE_CARD,
                entity,
                ApiUrls.BASE_URL + "/v2/invite",
                CreateCardBean.class,
                this);
    }

    // 分享邀请函  邀请函分享
    private void shareCard(String id) {
        // The reply is handled under REQUEST_CARD_SHARE, which fills the share fields and may
        // start the share.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", id).build();
        HttpRequest.with(this).request(
                2001,
                4001,
                REQUEST_CARD_SHARE,
                entity,
                ApiUrls.BASE_URL + "/v2/inviteShare",
                ShareCardBean.class,
                this);
    }

    /**
     * Callbacks of the social share SDK: onStart marks the page as sharing and switches its music
     * off, and each finishing callback, whether success, error or cancel, calls showProgress2.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            isSharing = true;
            // 停止音乐播放
            stopMusic();
            registerMusicReceiver2();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showProgress2();
            // 分享好评
            // 首次分享到朋友圈时，发送好评广播
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // The "isHasShareCard" preference is saved right after the broadcast, so
                // "comment_app" is sent only on the first successful WEIXIN_CIRCLE share, and
                // shares to other platforms never send it.
                if (!SharedPrefsHelper.getInstance().getBoolean(V2WebViewCardActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(), "comment_app");
                    SharedPrefsHelper.getInstance().putBoolean(V2WebViewCardActivity.this, "isHasShareCard", true);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showProgress2();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showProgress2();
        }
    };

    // ************************** 处理创建状态 *****************************
    private void handleCreateStatus() {
        if (!TextUtils.isEmpty(createStatus)) {
            if ("1".equals(createStatus)) {// 模板可以进行创建
                createCard(cardId);
            } else if ("2".equals(createStatus)) {
                ToastUtil.show(this, "您已经创建超过两套");
            } else {// 其他情况向商家预约
                // The dialog's callbacks feed back into this class: onRequestCode asks for a
                // verification code, and onSubmit forwards its values to requestAppointment.
                inviteDialog = new InviteDialog(this, cardBean.title, new InviteDialog.InviteDialogListener() {
                    @Override
                    public void onRequestCode(String phone) {
                        requestVerCode(phone);
                    }

                    @Override
                    public void onSubmit(String img_code, String authCode, String phone, String name) {
                        requestAppointment(authCode, name, phone);// 提交预约
                    }
                });
                inviteDialog.showDialog(310, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.CENTER, true);
            }
        }
    }

    // ************************** 验证码的处理 ********************************************
    /**
     * 进行请求验证码
     *
     * @param phone
     */
    private void requestVerCode(String phone) {
        // Validation may show a toast and return null; in that case no countdown starts and
        // nothing is sent.
        HLRequestParamsEntity params = buildVerCodeParams(phone);
        if (params != null) {
            // The countdown starts before the request goes out, and the REQUEST_VERCODE branch
            // resets it when the reply's iRet is not "1".
            inviteDialog.startCountDown();
            HttpRequest.with(this)
                    .request(2001,
                            4002,
                            REQUEST_VERCODE,
                            params,
                            ApiUrls.BASE_URL + "/v1/phone/code",
                            VerCodeBean.class,
                            this);

        }
    }

    /**
     * 验证码请求的参数
     *
     * @param phone
     * @return
     */
    private HLRequestParamsEntity buildVerCodeParams(String phone) {
        // Returns null after a toast for an empty or malformed phone, otherwise the phone plus
        // type "reserve"; for example, an empty string shows the prompt to enter a phone and
        // yields null.
        HLRequestParamsEntity result = null;
        HLRequestParamsEntity builder = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入你的手机号");
            result = null;
        } else {
            if (!PhoneUtils.isPhoneNumber(phone)) {
                ToastUtil.show(this, "请输入正确的手机号");
                result = null;
            } else {
                builder.add("phone", phone);
                builder.add("type", "reserve");
                result = builder;
            }
        }
        return result;
    }

    /**
     * 提交预约
     *
     * @param img_code
     * @param authCode
     * @param phone_num
     */
    private void requestAppointment(String img_code, String authCode, String phone_num) {
        // A null result means validation failed and has already shown its toast, so no loading is
        // shown and nothing is sent.
        HLRequestParamsEntity params = buildAppointmentParams(img_code, authCode, phone_num);
        if (params != null) {
            // The loading shown here is hidden by the REQUEST_APPOINTMENT branch of
            // onRequestSuccess.
            showLoading();
            String latitude = LocationStore.get("latitude");
            String longitude = LocationStore.get("longitude");
            // When coordinates are missing, the request waits 3000 ms, giving the location store
            // time to fill, and the params are built again then.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                HttpRequest.with(this)
                        .request(2002,
                                4002,
                                REQUEST_APPOINTMENT,
                                params,
                                ApiUrls.BASE_URL + "/v1/reserve",
                                AppointmentBean.class,
                                this);
            } else {
                appointmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Falls back to the first params if rebuilding returns null; the rebuilt
                        // set carries lat, lng and the record fields only if the coordinates
                        // arrived during the wait.
                        HLRequestParamsEntity current = buildAppointmentParams(img_code, authCode, phone_num);
                        HttpRequest.with(V2WebViewCardActivity.this)
                                .request(2002,
                                        4002,
                                        REQUEST_APPOINTMENT,
                                        current != null ? current : params,
                                        ApiUrls.BASE_URL + "/v1/reserve",
                                        AppointmentBean.class,
                                        V2WebViewCardActivity.this);
                    }
                }, 3000);

            }

        }
    }

    /**
     * 预约的参数
     *
     * @param img_code
     * @param authCode
     * @param phone_num
     * @return
     */
    private HLRequestParamsEntity buildAppointmentParams(String img_code, String authCode, String phone_num) {
        // Checks run in order: authCode empty, authCode shorter than 2, img_code empty, then
        // img_code as a phone number; the first failure shows its toast and returns null, so an
        // authCode of "A" stops at the length check.
        HLRequestParamsEntity result = null;
        HLRequestParamsEntity builder = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(this, "请输入您的称呼");
            result = null;
        } else {
            Log.d("et_name", authCode.length() + "");
            if (authCode.length() < 2) {
                ToastUtil.show(this, "称呼长度要求2～32个字符");
                result = null;
            } else {
                if (TextUtils.isEmpty(img_code)) {
                    ToastUtil.show(this, "请输入您的手机号");
                    result = null;
                } else {
                    if (!PhoneUtils.isPhoneNumber(img_code)) {
                        ToastUtil.show(this, "请输入正确的手机号");
                        result = null;
                    } else {
                        builder.add("name", authCode);
                        builder.add("phone", img_code);
                        // An empty phone_num is still sent, as code "-1".
                        if (!TextUtils.isEmpty(phone_num)) {
                            builder.add("code", phone_num);
                        } else {
                            builder.add("code", "-1");
                        }

                        // shop_id is added only when the location store holds a store_id.
                        String store_id = LocationStore.get("store_id");
                        if (!TextUtils.isEmpty(store_id)) {
                            builder.add("shop_id", store_id);
                        }
                        String latitude = LocationStore.get("latitude");
                        String longitude = LocationStore.get("longitude");
                        // With both coordinates, type and record_title are added and the result is
                        // built; without them the builder is returned as is, holding only name,
                        // phone, code and possibly shop_id.
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            builder.add("lat", latitude);
                            builder.add("lng", longitude);
                            String address = LocationStore.get("address");
                            if (!TextUtils.isEmpty(address)) {
                                builder.add("address", address);
                            }
                            builder.add("type", "invitations");
                            builder.add("record_title", cardBean.title);
                            result = builder.build();
                        } else {
                            result = builder;
                        }
                    }
                }
            }
        }
        return result;
    }

    // ************************** 关于V2activity到V3activity的回传 **********************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with 8192 that returns 8241 makes this page set 8241 for its own caller
        // and close, so the result passes up the stack one screen at a time.
        if (requestCode == 8192) {
            if (resultCode == 8241) {
                setResult(8241);
                finish();
            }
        }
    }

    // *********************************** 音乐控制 ***********************************
    private void stopMusic() {
        log.Logger.e("stopmusic","停止音乐V2");
        // Asks the web page, through the bridge handler "switchMusic" with the value "0", to turn
        // its music off; the callback ignores the reply.
        bridge.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void registerMusicReceiver() {
        // The null check keeps repeated calls from registering a second receiver for "stop_music".
        if (musicReceiver == null) {
            musicReceiver = new StopMusicReceiver();
            List<String> filterActions = new ArrayList<>();
            filterActions.clear();
            filterActions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, filterActions, musicReceiver);
        }
    }

    private void unregisterMusicReceiver() {
        if (musicReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, musicReceiver);
        }
    }

    public class StopMusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Any "stop_music" broadcast closes the page, whatever sent it.
                if ("stop_music".equals(action)) {
                    finish();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Clearing appointmentHandler stops a pending 3000 ms retry from sending after the page is
        // gone, and the dialog is released only if it was ever created.
        super.onDestroy();
        unregisterMusicReceiver();
        appointmentHandler.removeCallbacksAndMessages(null);
        if (inviteDialog != null) {
            inviteDialog.release();
        }
    }
}
