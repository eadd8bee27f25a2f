/*
 * Shows a wedding invitation template in the inherited web view and gives the title bar's right
 * button one of three behaviors, chosen by the right-title extra that start puts in the intent. On
 * the create path, a click leads after 800 ms to a can-create request; its response sets
 * authCreate, and gotoCreateFlow then opens an editor, shows a toast or opens an InviteDialog for
 * a verification code and an appointment. On the send path, a share request fills the inherited
 * share fields and calls share with shareListener. Every network reply comes back through
 * onResponse and is routed by its request tag. Page music is switched through the JS bridge, and a
 * "stop_music" broadcast closes the screen.
 */
package com.peltebex.wedqq.invitationcard.activity;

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
import com.peltebex.wedqq.invitationcard.bean.CheckCreateBean;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.wedqq.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.invitationcard.cache.CardInfoCache;
import com.peltebex.wedqq.invitationcard.dialog.InviteDialog;
import com.peltebex.wedqq.location.data.LocationStore;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import network.NetworkUtil;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import util.PhoneUtils;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.WebViewActivity;

/**
 * 婚礼请帖响应链接
 */

public class WeddingCardWebViewActivity extends WebViewActivity {

    /**
     * Created only in gotoCreateFlow's last branch. requestVerCode starts its loading state,
     * onResponse stops or dismisses it, and onDestroy releases it.
     */
    private InviteDialog phoneDialog;
    private StopMusicReceiver stopMusicReceiver;
    /**
     * Read from the intent in initData and the source of templateCode, invitation_id, the pages
     * list and the title sent with an appointment.
     */
    private ChooseModeBeanDataList chooseModeBean;
    /**
     * Index into chooseModeBean.pages used when cached card info exists; it is -1 when the intent
     * carries no page extra.
     */
    private int pageIndex;
    /**
     * Set only when the template's base_info.code is non-empty; while it is empty, the create
     * click does nothing.
     */
    private String templateCode;
    /**
     * Starts from the intent extra and is overwritten by the can-create response; gotoCreateFlow
     * branches on "1", "2" and any other non-empty value.
     */
    private String authCreate;
    /**
     * A single shared handler, so onDestroy can drop a delayed appointment send that is still
     * pending.
     */
    private final Handler appointmentHandler = new Handler();

    /**
     * Tags passed with each HttpRequest call and compared in onResponse to tell the replies apart.
     */
    private static final String requestCardShare = "request_card_share";
    private static final String requestCanCreateCard = "request_is_can_create_card";
    private static final String requestVercode = "request_vercode";
    private static final String requestAppointment = "request_appointment";

    /**
     * Compared with the right-title extra in initData's switch; a caller must pass one of these
     * exact texts to give the button a behavior.
     */
    public static final String textStartCreate = "开始创建";
    public static final String textSend = "发送";
    public static final String textNotCreate = "不创建";


    /**
     * Intent extra keys; start never puts authCreateExtra, so authCreate begins as null when the
     * screen is opened through start.
     */
    public static final String websiteTitleExtra = "website_title";
    public static final String websiteRightTitleExtra = "website_right_title";
    public static final String webSiteExtra = "web_site";
    private static final String currentModeBeanExtra = "current_mode_bean";
    private static final String currentPagesExtra = "current_pages";
    public static final String authCreateExtra = "current_auth_create";


    /**
     * Launches with request code 8192, the same code onActivityResult checks, and then plays the
     * slide-in animation.
     */
    public static void start(Activity ctx, String website, String title, String right_title,
                             ChooseModeBeanDataList modeBean, int id) {
        Intent intent = new Intent(ctx, WeddingCardWebViewActivity.class);
        intent.putExtra(webSiteExtra, website);
        intent.putExtra(websiteTitleExtra, title);
        intent.putExtra(websiteRightTitleExtra, right_title);
        intent.putExtra(currentModeBeanExtra, modeBean);
        intent.putExtra(currentPagesExtra, id);
        ctx.startActivityForResult(intent, 8192);
        ctx.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Passed to share; every result, error or cancel ends the progress that onStart began.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Marks the inherited sharing flag and sends "0" to the page's music handler before
            // the share UI appears.
            isSharing = true;
            switchMusic();
            startShareProgress();
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // For a WeChat Moments success only, the "comment_app" broadcast is sent the first
            // time; the stored flag then blocks it. The first success sends it and stores true,
            // and later successes skip it.
            stopShareProgress();
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!SharedPrefsHelper.getInstance().getBoolean(WeddingCardWebViewActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().notifyAction(PelteBexApplication.getInstance(),
                            "comment_app");
                    SharedPrefsHelper.getInstance().putBoolean(WeddingCardWebViewActivity.this, "isHasShareCard", true);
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
            stopShareProgress();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            stopShareProgress();
        }
    };


    @Override
    public void prepareData() {
        // App-wide music is turned off before the base setup loads the page, and the stop receiver
        // is registered afterwards.
        AppConfig.getInstance().setMusicEnabled(false);
        super.prepareData();
        registerMusicReceiver();
    }

    @Override
    public void onResponse(String requestCode, int status, String msg, BaseHaloBean result) {
        // The base class handles the reply first; then the branch is chosen by the request tag.
        super.onResponse(requestCode, status, msg, result);
        if (requestCardShare.equals(requestCode)) {
            // Re-enables the button that shareCard disabled, whatever the result.
            rightButton.setEnabled(true);
            // An iRet of "1" means success; any other value shows the server's info text.
            if ("1".equals(result.iRet)) {
                final ShareCardBean bean = (ShareCardBean) result;
                if (bean.data != null) {
                    // Each share field is replaced only by a non-empty response value, so values
                    // already held by the base class are kept otherwise.
                    if (!TextUtils.isEmpty(bean.data.title)) {
                        shareTitle = bean.data.title;
                    }
                    if (!TextUtils.isEmpty(bean.data.content)) {
                        shareContent = bean.data.content;
                    }
                    if (!TextUtils.isEmpty(bean.data.img)) {
                        shareImageUrl = bean.data.img;
                        // Glide loads the image in the background, and shareThumbnail is set to a
                        // 300x300 scaled copy only when loading finishes.
                        Glide.with(this).asBitmap().load(shareImageUrl).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                shareThumbnail = BitmapUtils.scaleBitmap(resource, 300, 300, false);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(bean.data.preview_url)) {
                        sharePreviewUrl = bean.data.preview_url;
                    }
                    // Share starts only when all four fields are non-empty, counting values kept
                    // from before this response.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(sharePreviewUrl)) {
                        share(shareTitle, shareContent, shareImageUrl, sharePreviewUrl, shareListener);
                    }
                }
            } else
                ToastUtil.show(this, result.info);
        } else if (requestVercode.equals(requestCode)) {
            // Only a failed code request is handled here, by ending the dialog's loading state; a
            // success leaves the dialog as it is.
            if (!result.iRet.equals("1")) {
                if (phoneDialog != null) {
                    phoneDialog.stopLoading();
                }
            }
        } else if (requestAppointment.equals(requestCode)) {
            // Hides the loading that submitAppointment showed; a success opens the status screen
            // with the returned data and closes the dialog.
            hideLoading();
            if (result.iRet.equals("1")) {
                AppointmentBean bean = (AppointmentBean) result;
                AppointmentStatusActivity.launch(this, bean.data);
                if (phoneDialog != null) {
                    phoneDialog.dismiss();
                }
            } else ToastUtil.show(this, result.info);

        } else if (requestCanCreateCard.equals(requestCode)) {
            // Undoes the disabled button and the loading that the create click set. A success with
            // data stores auth_create and continues into gotoCreateFlow; a missing data object
            // stops the flow silently.
            rightButton.setEnabled(true);
            hideLoading();
            if (result.iRet.equals("1")) {
                CheckCreateBean bean = (CheckCreateBean) result;
                if (bean != null && bean.data != null) {
                    authCreate = bean.data.auth_create;
                    gotoCreateFlow();
                }
            } else {
                ToastUtil.show(this, result.info);
            }
        }
    }

    @Override
    public void onResponseFailed(String requestCode, int status, String msg, BaseHaloBean result) {
        // Any failed request re-enables the button, including code and appointment requests that
        // never disabled it.
        super.onResponseFailed(requestCode, status, msg, result);
        rightButton.setEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
        String rightTitle = getIntent().getStringExtra(websiteRightTitleExtra);
        chooseModeBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(currentModeBeanExtra);
        if (chooseModeBean != null && chooseModeBean.base_info != null && !TextUtils.isEmpty(chooseModeBean.base_info.code)) {
            templateCode = chooseModeBean.base_info.code;
        }
        // -1 is the default when the extra is absent.
        pageIndex = getIntent().getIntExtra(currentPagesExtra, -1);
        authCreate = getIntent().getStringExtra(authCreateExtra);
        if (!TextUtils.isEmpty(rightTitle)) {
            // A right title that matches none of the three texts leaves the button as the base
            // class set it up.
            switch (rightTitle) {
                case textStartCreate:
                    rightButton.setText(rightTitle);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicks that ClickThrottle reports as fast are ignored.
                            if (!ClickThrottle.isFastClick(800)) {
                                if (!TextUtils.isEmpty(templateCode)) {
                                    if (NetworkUtil.isNetworkConnected(WeddingCardWebViewActivity.this)) {
                                        // The button stays disabled until the can-create reply or
                                        // failure arrives, and the request is sent 800 ms after
                                        // the loading text appears.
                                        rightButton.setEnabled(false);
                                        showLoading("正在创建请帖...");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkCanCreateCard(templateCode);
                                            }
                                        }, 800);
                                    } else
                                        ToastUtil.show(WeddingCardWebViewActivity.this,
                                                PelteBexApplication.getInstance()
                                                        .getString(R.string.no_network_please_check));
                                }
                            }
                        }
                    });
                    break;
                case textSend:
                    rightButton.setText(rightTitle);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ClickThrottle.isFastClick(800)) {
                                if (NetworkUtil.isNetworkAvailable(WeddingCardWebViewActivity.this)) {
                                    // Without an invitation_id the click does nothing, with no
                                    // message.
                                    if (chooseModeBean != null && chooseModeBean.user_info != null && !TextUtils
                                            .isEmpty(chooseModeBean.user_info.invitation_id))
                                        shareCard(chooseModeBean.user_info.invitation_id);
                                } else
                                    ToastUtil.show(WeddingCardWebViewActivity.this,
                                            PelteBexApplication.getInstance()
                                                    .getString(R.string.no_network_please_check));
                            }
                        }
                    });
                    break;
                case textNotCreate:
                    // Clears the text and the click handling, so the button shows nothing and does
                    // nothing.
                    rightButton.setText("");
                    rightButton.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * Disables the button until the reply arrives and builds the URL from "invitation_id", the id
     * and "share"; the reply is routed through requestCardShare.
     */
    private void shareCard(String id) {
        rightButton.setEnabled(false);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("invitation_id", id)
                .addUrlPart("share")
                .build();
        HttpRequest.getInstance(this).request(2001, 4001, requestCardShare, entity, ApiUrls.SHARE_CARD,
                ShareCardBean.class, this);
    }

    /**
     * Sends the template code as tpl_code; onResponse handles the reply under
     * requestCanCreateCard.
     */
    private void checkCanCreateCard(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("tpl_code", id)
                .build();
        HttpRequest.getInstance(this).request(2001, 4001, requestCanCreateCard, entity, ApiUrls.CAN_CREATE_CARD,
                CheckCreateBean.class, this);
    }


    /**
     * Returns null after a toast when the phone is empty or fails PhoneUtils.isPhoneNumber, and
     * callers treat null as abort. For example, "" gives the "enter your phone" toast and null.
     */
    private HLRequestParamsEntity buildVerCodeEntity(String phone) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入你的手机号");
            return null;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        entity.add("type", "reserve");
        return entity;
    }

    /**
     * Relies on phoneDialog being set, which holds because only the dialog's own listener calls
     * this.
     */
    private void requestVerCode(String phone) {
        HLRequestParamsEntity entity = buildVerCodeEntity(phone);
        if (entity == null)
            return;
        phoneDialog.startLoading();
        HttpRequest.getInstance(this).request(2001, 4002, requestVercode, entity, ApiUrls.BASE_URL + "/v1/phone/code",
                VerCodeBean.class, this);
    }

    /**
     * Checks run in order: the name must be non-empty, then at least 2 characters, then the mobile
     * must be non-empty and pass isPhoneNumber; the first failure toasts and returns null. For
     * example, name "A" has length 1, so it stops there. An empty code is sent as "-1", and
     * shop_id is added only when a store id is stored.
     */
    private HLRequestParamsEntity buildAppointmentEntity(String mobile, String name, String vercode) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入您的称呼");
            return null;
        }
        Log.d("et_name", name.length() + "");
        if (name.length() < 2) {
            ToastUtil.show(this, "称呼长度要求2～32个字符");
            return null;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        } else if (!PhoneUtils.isPhoneNumber(mobile)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("name", name);
        entity.add("phone", mobile);
        if (!TextUtils.isEmpty(vercode)) {
            entity.add("code", vercode);
        } else {
            entity.add("code", "-1");
        }
        String current_store_id = LocationStore.get("store_id");
        if (!TextUtils.isEmpty(current_store_id)) {
            entity.add("shop_id", current_store_id);
        }
        String latitude = LocationStore.get("latitude");
        String longitude = LocationStore.get("longitude");
        // without a location the entity is returned as it is, unbuilt
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return entity;
        }
        // With both coordinates present, the address (if any), the "invitations" type and the
        // template title are added, and the entity is built.
        entity.add("lat", latitude);
        entity.add("lng", longitude);
        String address = LocationStore.get("address");
        if (!TextUtils.isEmpty(address)) {
            entity.add("address", address);
        }
        entity.add("type", "invitations");
        entity.add("record_title", chooseModeBean.base_info.title);
        return entity.build();
    }

    /**
     * The second argument carries the name and the third the code, in the order
     * buildAppointmentEntity takes them.
     */
    private void submitAppointment(String phone, String trim, String trim1) {
        final HLRequestParamsEntity entity = buildAppointmentEntity(phone, trim, trim1);
        if (entity == null) {
            return;
        }
        // The loading shown here is hidden in onResponse's appointment branch.
        showLoading();
        String latitude = LocationStore.get("latitude");
        String longitude = LocationStore.get("longitude");
        // The location is read again here and must match the check in buildAppointmentEntity. When
        // either coordinate is empty the request is delayed 3000 ms and sent with the entity built
        // again then, so a location found meanwhile is sent.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            appointmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HLRequestParamsEntity current = buildAppointmentEntity(phone, trim, trim1);
                    // If the rebuild returns null, the entity from the first call is sent instead.
                    HttpRequest.getInstance(WeddingCardWebViewActivity.this).request(2002, 4002, requestAppointment, current != null ? current : entity,
                            ApiUrls.BASE_URL + "/v1/reserve", AppointmentBean.class,
                            WeddingCardWebViewActivity.this);
                }
            }, 3000);
        } else
            HttpRequest.getInstance(this).request(2002, 4002, requestAppointment, entity, ApiUrls.BASE_URL + "/v1/reserve",
                    AppointmentBean.class, this);
    }

    /**
     * Calls the page's "switchMusic" JS handler with "0" and ignores its reply; it runs when
     * sharing starts and before the editor screens open.
     */
    private void switchMusic() {
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void gotoCreateFlow() {
        if (!TextUtils.isEmpty(authCreate)) {
            if ("1".equals(authCreate)) {
                // With card info cached, the editor opens at the page chosen by pageIndex;
                // otherwise the info form opens with the first page.
                NeedSubmitCardUserInfo card_info = CardInfoCache.getInstance().get(this, "card_info", NeedSubmitCardUserInfo.class);
                switchMusic();
                if (card_info != null)
                    EditCardDetailActivity.launchForResult(this, 0, chooseModeBean, chooseModeBean
                            .pages.get(pageIndex), "0", true, false);
                else
                    CreateCardInfoActivity.start(this, chooseModeBean, chooseModeBean.pages.get(0), true, false, false);
            } else if ("2".equals(authCreate)) {
                ToastUtil.show(this, "您已经创建超过两套");
            } else {
                // Each call builds a new dialog and replaces phoneDialog. Its listener sends code
                // requests to requestVerCode and submits the form through submitAppointment.
                phoneDialog = new InviteDialog(WeddingCardWebViewActivity.this, chooseModeBean.base_info.title, new InviteDialog.InviteDialogListener() {
                    @Override
                    public void onVerCodeRequest(String phone) {
                        requestVerCode(phone);
                    }


                    @Override
                    public void onAppointmentSubmit(String type, String mobile, String vercode, String name) {
                        submitAppointment(mobile, name, vercode);
                    }
                });
                phoneDialog.show(310, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity
                        .CENTER, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child launched with 8192 returns 8241, this screen passes 8241 back to its own
        // caller and closes, so the result travels up the chain.
        if (requestCode == 8192 && resultCode == 8241) {
            setResult(8241);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, drops any delayed appointment send so it cannot run after
        // destroy, and releases the dialog.
        super.onDestroy();
        unregisterMusicReceiver();
        appointmentHandler.removeCallbacksAndMessages(null);
        if (phoneDialog != null) {
            phoneDialog.release();
        }
    }

    private void registerMusicReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (stopMusicReceiver == null) {
            stopMusicReceiver = new StopMusicReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, actions, stopMusicReceiver);
        }
    }

    private void unregisterMusicReceiver() {
        if (stopMusicReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, stopMusicReceiver);
        }
    }

    /**
     * Finishes the screen whenever the "stop_music" action arrives, so other parts of the app can
     * close it through BroadcastManager.
     */
    public class StopMusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && "stop_music".equals(action)) {
                finish();
            }
        }
    }


}
