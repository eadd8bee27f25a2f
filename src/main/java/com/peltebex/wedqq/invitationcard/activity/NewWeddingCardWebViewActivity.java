/*
 * Displays a wedding invitation card in the base web view screen and adds edit, share and delete
 * actions on top of it. start packs the page address, title, card data, page count and create
 * permission into the intent; initData reads the card data back and initView registers a broadcast
 * receiver and wires the buttons. Sharing disables the share icon, requests share data, copies the
 * non-empty fields into the base class's share fields and hands them to share with shareListener.
 * Deleting goes through a confirmation dialog, then a 500 ms timer that calls into the page and a
 * 50 ms delayed delete request. A successful delete stops the music, broadcasts the card id and
 * closes the screen; the receiver is unregistered in onDestroy.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import log.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.common.config.AppConfig;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.wedqq.invitationcard.bean.ShareCardBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import network.NetworkUtil;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.BaseWebViewActivity;

/**
 * Description: 请求HTML5婚礼请柬WebView界面
 */

public class NewWeddingCardWebViewActivity extends BaseWebViewActivity {
    /**
     * 当前页数的Key
     */
    private static final String currentPagesKey = "current_pages";
    //请柬数据的Key
    private static final String currentModeBeanKey = "current_mode_bean";
    /**
     * Card data passed in by start under currentModeBeanKey; its user_info.invitation_id drives
     * both share and delete.
     */
    private ChooseModeBeanDataList chooseModeBean;

    /**
     * Public intent extra keys written by start.
     */
    public static final String webSiteKey = "web_site";
    public static final String websiteTitleKey = "website_title";
    public static final String firstEmptyKey = "";
    public static final String secondEmptyKey = "";
    public static final String currentAuthCreateKey = "current_auth_create";

    /**
     * Request tags passed to HttpRequest so onRequestSuccess and onRequestFailed can tell which
     * response arrived.
     */
    private static final String requestCardShareTag = "request_card_share";
    private static final String requestDeleteCardTag = "request_delete_wedding_card";

    private ImageView shareImageView;
    private String invitationId;
    /**
     * Created once in registerMusicReceiver; the null check there keeps it from being registered
     * twice.
     */
    private CardEventReceiver musicReceiver;

    /**
     * Handles the two actions registered in registerMusicReceiver: stop_music closes this screen,
     * and refresh_card_preview_url replaces the base class's refreshedPreviewUrl with the
     * broadcast's "result" extra.
     */
    public class CardEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    finish();
                }
                //动态获取预览的网站地址
                else if ("refresh_card_preview_url".equals(action)) {
                    String result = intent.getExtras().getString("result");
                    // An empty result leaves the previous preview address in place.
                    if (!TextUtils.isEmpty(result)) {
                        refreshedPreviewUrl = result;
                    }
                }
            }
        }
    }

    /**
     * 初始化控件并注册广播接收者
     */
    @Override
    public void initView() {
        super.initView();
        // Registered before the buttons are wired so broadcasts can be received as soon as the
        // screen is built.
        registerMusicReceiver();
        //编辑
        findViewById(R.id.mBtnEdit).setOnClickListener(this);
        shareImageView = ViewUtil.findView(rootView, R.id.mImageShare);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that the throttle flags for the 800 argument return before anything is
                // disabled or requested.
                if (ClickThrottle.isFastClick(800)) return;
                // Disabled to block duplicate share requests; it is enabled again when the offline
                // branch runs, or when a response or failure arrives for requestCardShareTag.
                shareImageView.setEnabled(false);
                if (NetworkUtil.isNetworkAvailable(NewWeddingCardWebViewActivity.this)) {
                    // The request is only sent when the card data, its user_info and a non-empty
                    // invitation_id are all present.
                    if (chooseModeBean != null && chooseModeBean.user_info != null && !TextUtils.isEmpty(chooseModeBean.user_info.invitation_id)) {
                        Logger.e("invitation_id", chooseModeBean.user_info.invitation_id + "");
                        shareCard(chooseModeBean.user_info.invitation_id);
                    }
                } else {
                    shareImageView.setEnabled(true);
                    ToastUtil.show(NewWeddingCardWebViewActivity.this, PelteBexApplication.getInstance().getResources()
                            .getString(R.string.no_network_please_check));
                }
            }
        });
        //删除
        findViewById(R.id.mBtnDelete).setOnClickListener(this);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // Runs before the layout is set, as part of building this screen.
        AppConfig.getInstance().setEnabled(false);
        setContentView(R.layout.activity_new_wedding_card_webview);

    }

    @Override
    public void onRequestSuccess(String tag, int flag, String exception, BaseHaloBean bean) {
        // The base handling runs first for every response, then the tag picks this screen's
        // branch.
        super.onRequestSuccess(tag, flag, exception, bean);
        //分享请柬
        if (requestCardShareTag.equals(tag)) {
            ShareCardBean shareCardBean = (ShareCardBean) bean;
            // Re-enabled on any share response, success or not, so the user can retry.
            shareImageView.setEnabled(true);
            // An iRet of "1" takes the success path; any other value shows the server's info text.
            if ("1".equals(shareCardBean.iRet)) {//分享请柬返回数据
                if (shareCardBean.data != null) {
                    // Each field is overwritten only when the response has a non-empty value, so
                    // an empty field keeps whatever the share field held before.
                    if (!TextUtils.isEmpty(shareCardBean.data.title)) {
                        shareTitle = shareCardBean.data.title;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.content)) {
                        shareContent = shareCardBean.data.content;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.img)) {
                        shareImageUrl = shareCardBean.data.img;
                        // The image is loaded asynchronously; shareBitmap is set to a 300 by 300
                        // scaled copy whenever Glide delivers the bitmap.
                        Glide.with(NewWeddingCardWebViewActivity.this).asBitmap().load(shareImageUrl).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                shareBitmap = BitmapUtils.scaleBitmap(resource, 300, 300, false);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.preview_url)) {
                        sharePreviewUrl = shareCardBean.data.preview_url;
                    }
                    // share runs only when title, content, image address and preview address are
                    // all non-empty.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(sharePreviewUrl)) {
                        share(shareTitle, shareContent, shareImageUrl, sharePreviewUrl, shareListener);
                    }
                }
            } else {
                ToastUtil.show(NewWeddingCardWebViewActivity.this, shareCardBean.info);
            }
        }
        //删除请柬
        else if (requestDeleteCardTag.equals(tag)) {
            // Cancelling the timer stops its onFinish from running. For example, a delete response
            // arriving about 300 ms after scheduleDelete starts means the page call at 500 ms
            // never happens.
            countDownTimer.cancel();
            if ("1".equals(bean.iRet)) {
                //在关闭之前先停止音乐播放
                switchMusicOff();
                ToastUtil.show(NewWeddingCardWebViewActivity.this, bean.info);
                //发广播通知列表去更新
                BroadcastManager.getInstance().sendBroadcastWithData(this, "older_delete_card_list_data", invitationId);
                finish();
            } else {
                ToastUtil.show(NewWeddingCardWebViewActivity.this, bean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int flag, String exception, BaseHaloBean bean) {
        super.onRequestFailed(tag, flag, exception, bean);
        // Only share failures need handling here, to give back the share icon; delete failures
        // fall through to the base handling only.
        switch (tag) {
            case requestCardShareTag:
                shareImageView.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the card data that start stored under the same key.
        chooseModeBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(currentModeBeanKey);
    }

    /**
     * 分享请柬
     */
    private void shareCard(String invitation_id) {
        // Builds the URL path from the invitation_id key, the id, then "share", and the response
        // is parsed as ShareCardBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("invitation_id", invitation_id)
                .addUrlPart("share")
                .build();
        HttpRequest.getInstance(this).request(2001, 4001, requestCardShareTag, entity, ApiUrls.INVITATION_CARD_URL, ShareCardBean.class, this);
    }

    /**
     * 删除请柬
     */
    private void deleteWeddingCard(String invitation_id) {
        // An empty id sends no request and shows a toast.
        if (!TextUtils.isEmpty(invitation_id)) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("", invitation_id)
                    .build();
            // The response is parsed as a plain BaseHaloBean, whose iRet and info are read in the
            // requestDeleteCardTag branch.
            HttpRequest.getInstance(this).request(2005, 5002, requestDeleteCardTag, entity, ApiUrls.INVITATION_CARD_URL, BaseHaloBean.class, this);
        } else {
            ToastUtil.show(this, "");
        }
    }

    private void showDeleteDialog(final String invitation_id) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) means the dialog stays open after a button press, so each callback
        // dismisses it itself; a touch outside also cancels it.
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_theme_main_color).b(true)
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
                        // Scheduling happens before dismissal.
                        scheduleDelete(invitation_id);
                        dialog.dismiss();
                    }
                })
                // 点击取消按钮销毁对话框
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    //启动计时器并延迟发起删除请求
    private void scheduleDelete(final String invitation_id) {
        // Interval and total are both 500 ms, so onTick does nothing and onFinish runs once, 500
        // ms after start, calling the page with true.
        countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                callJsFunction("", true);
            }
        };
        // The timer is kept in the base class's countDownTimer field so the delete response can
        // cancel it.
        countDownTimer.start();
        // The Handler is created on the calling thread, here the UI thread from the dialog
        // callback, and the delete request goes out 50 ms later, well before the timer's 500 ms
        // end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(invitation_id)) {
                    deleteWeddingCard(invitation_id);
                }
            }
        }, 50);
    }


    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Marks that sharing is in progress and silences the card's music before the base
            // onShareStart hook runs.
            isSharing = true;
            switchMusicOff();
            onShareStart();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Every outcome (result, error or cancel) calls onShareEnd, keeping it paired with
            // onShareStart.
            onShareEnd();
            // After a share to WEIXIN_CIRCLE, the preference flag means comment_app is broadcast
            // only the first time, until the flag is cleared.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!SharedPrefsHelper.getInstance().getBoolean(NewWeddingCardWebViewActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(), "comment_app");
                    SharedPrefsHelper.getInstance().putBoolean(NewWeddingCardWebViewActivity.this, "isHasShareCard", true);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            onShareEnd();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            onShareEnd();
        }
    };

    //停止音乐播放
    private void switchMusicOff() {
        // Calls the page's switchMusic handler with "0"; the page's reply is ignored.
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
            }
        });
    }

    private void registerMusicReceiver() {
        // The null check makes repeated calls register the receiver only once.
        if (musicReceiver == null) {
            musicReceiver = new CardEventReceiver();
            List<String> broadcastList = new ArrayList<>();
            broadcastList.clear();
            broadcastList.add("stop_music");
            broadcastList.add("refresh_card_preview_url");
            BroadcastManager.getInstance().registerReceiver(this, broadcastList, musicReceiver);
        }
    }

    private void unregisterMusicReceiver() {
        // Only unregisters if registerMusicReceiver created the receiver.
        if (musicReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, musicReceiver);
        }
    }

    /**
     * 开启当前界面
     *
     * @param activity         当前Activity
     * @param webSite          当前请柬网站地址
     * @param weddingCardTitle 婚礼请柬标题
     * @param chooseModeBean   请柬数据
     * @param currentPages     当前页数
     * @param currentAuth      当前创建权限
     */
    public static void start(Activity activity, String webSite, String weddingCardTitle, ChooseModeBeanDataList chooseModeBean, int currentPages, String currentAuth) {
        // The request code 8192 used here is the one onActivityResult checks for.
        Intent intent = new Intent(activity, NewWeddingCardWebViewActivity.class);
        intent.putExtra(webSiteKey, webSite);
        intent.putExtra(websiteTitleKey, weddingCardTitle);
        intent.putExtra(currentModeBeanKey, chooseModeBean);
        intent.putExtra(currentPagesKey, currentPages);
        intent.putExtra(currentAuthCreateKey, currentAuth);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in,
                R.anim.left_slide_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 8241 for request 8192 is passed on with the same code to whoever started
        // this screen, and this screen closes too.
        if (requestCode == 8192 && resultCode == 8241) {
            setResult(8241);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this switch only covers edit and delete.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBtnEdit:
                // Opens the editor with the same card data and 0, then closes this preview.
                NewEditWeddingCardActivity.start(this, chooseModeBean, 0);
                finish();
                break;
            case R.id.mBtnDelete:
                // Saved in the field so the delete success branch can broadcast the same id later.
                invitationId = chooseModeBean.user_info.invitation_id;
                if (!TextUtils.isEmpty(invitationId)) {
                    showDeleteDialog(invitationId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered after the base teardown so no broadcasts reach a destroyed
        // screen.
        super.onDestroy();
        unregisterMusicReceiver();
    }
}
