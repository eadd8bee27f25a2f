/*
 * Shows an invitation card preview in a web view and sets up the title bar's right-hand button
 * according to the right-title string given by one of the three static starters. loadData
 * registers a JS bridge handler, reads the card bean or id from the intent, and wires the button
 * to start card creation, open a share dialog, or do nothing. Server replies arrive in
 * onRequestSuccess and are routed by tag strings. The can-create result feeds setupStateLayout,
 * which may open a reservation popup whose verification-code countdown shares the phoneEditText,
 * sendCodeTextView and countDownTimer fields with buildPhoneParams and startSendCodeCountdown.
 * Lifecycle overrides report page statistics and wrap the super calls in instrumentation hooks.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import network.NetworkUtil;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.invitation_card.App;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.CardShareData;
import com.peltebex.invitation_card.baserooter.bean.DataEventParams;
import app.core.ActivityNavigator;
import app.core.Analytics;
import com.peltebex.invitation_card.baserooter.manager.PageStatHelper;
import com.peltebex.invitation_card.baserooter.manager.PageTracker;
import library.util.JsonUtil;
import com.peltebex.invitation_card.bean.BaseCardBean;
import com.peltebex.invitation_card.bean.CheckCreateBean;
import com.peltebex.invitation_card.bean.CreateCardBean;
import com.peltebex.invitation_card.bean.MyCardBeanDataList;
import com.peltebex.invitation_card.bean.ShareCardBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.invitation_card.imagemaker.bean.JsBean;
import log.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview screen for a single invitation card. The right-title extra chooses how the title button
 * behaves, and the card bean or id extra supplies the invitation id used by the creation and
 * reservation requests.
 */
@NBSInstrumented
public class PreviewCardWebViewActivity extends BaseCardWebViewActivity {

    /**
     * Intent extra holding a serializable BaseCardBean. loadData prefers it over the plain id
     * stored under currentModeBeanIdKey.
     */
    private static final String currentModeBeanKey = "current_mode_bean";
    private static final String currentModeBeanIdKey = "current_mode_bean_id";
    /**
     * Extra for the CardShareData passed by startWithShareData. Only the sendText branch of
     * loadData reads it.
     */
    private static final String cardShareDataKey = "card_share_data";
    private static final String previewUrlKey = "preview_url";
    public static final String webSiteKey = "web_site";
    public static final String websiteTitleKey = "website_title";
    public static final String websiteRightTitleKey = "website_right_title";
    /**
     * Right-title values compared in loadData's switch. The title must equal one of these strings
     * exactly for its branch to run, and noOperationText has no branch of its own.
     */
    public static final String sendText = "发送";
    public static final String noOperationText = "无操作";
    public static final String startCreateText = "开始创建";
    public static final String noCreateText = "不创建";

    /**
     * Card id used by the creation and reservation requests. It comes from cardBean.id when a bean
     * extra is present and from the id extra otherwise. It stays null if loadData returns early
     * because the right title is empty.
     */
    private String invitationId;
    private BaseCardBean cardBean;
    /**
     * Reservation popup built by showReservePopup. It is dismissed when the reserve upload reports
     * success.
     */
    private PopupWindow popupWindow;

    /**
     * Tags that onRequestSuccess and onResponseFailed match against their url argument to choose a
     * branch.
     */
    private static final String requestCardShareTag = "request_card_share";
    private static final String requestIsCanCreateCardTag = "request_is_can_create_card";
    private static final String requestCreateCardTag = "request_create_card";
    private static final String requestVercodeTag = "request_vercode";
    private static final String uploadReserveInfoTag = "UPLOAD_RESERVE_INFO";
    /**
     * These three fields are assigned by showReservePopup and shared with the countdown,
     * buildPhoneParams and startSendCodeCountdown. They stay null until the popup has been shown
     * once.
     */
    private EditText phoneEditText;
    private TextView sendCodeTextView;
    private CountDownTimer countDownTimer;
    /**
     * The server's ret value from the can-create check. setupStateLayout treats "1", "2" and any
     * other non-empty value differently.
     */
    private String canCreateResult;
    private CardBroadcastReceiver cardReceiver;

    /**
     * Share callbacks passed to the collect-share dialog. onStart flags the share as running,
     * marks the page for refresh and shows the loading dialog. Every end state dismisses that
     * dialog.
     */
    private UMShareListener shareListener3 = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isSharing = true;
            markNeedRefresh();
            showLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissDialog();
            // Only a completed share to the WeChat moments target sends the comment broadcast. The
            // stored isHasShareCard flag keeps it from being sent again while the flag stays true.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!SharedPrefsHelper.getInstance().getBoolean(PreviewCardWebViewActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendExplicitBroadcast(getApplication(), "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                    SharedPrefsHelper.getInstance().putBoolean(PreviewCardWebViewActivity.this, "isHasShareCard", true);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissDialog();
        }
    };

    public NBSTraceUnit _nbs_trace;

    /**
     * Registers for the "stop_music" action. The null check means a receiver is registered at most
     * once, even if this is called again.
     */
    private void registerCardReceiver() {
        if (cardReceiver == null) {
            cardReceiver = new PreviewCardWebViewActivity.CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    /**
     * Unregisters only when a receiver exists. The field keeps its value afterwards.
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    /**
     * Closes this screen when a "stop_music" broadcast arrives. Empty or other actions are
     * ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    finish();
                }
            }
        }
    }


    /**
     * Starts the preview through ActivityNavigator with share data and no card bean or id.
     * loadData therefore leaves invitationId null, and only the right title decides what the
     * button does.
     */
    public static void startWithShareData(Activity activity, CardShareData data, String webSite, String websiteRightTitle) {
        Intent intent = new Intent(activity, PreviewCardWebViewActivity.class);
        intent.putExtra(cardShareDataKey, data);
        intent.putExtra(PreviewCardWebViewActivity.webSiteKey, webSite);
        intent.putExtra(PreviewCardWebViewActivity.websiteRightTitleKey, websiteRightTitle);
        ActivityNavigator.startActivity(activity, intent, true);
    }

    /**
     * Starts for a result with request code 9, the same code onActivityResult checks, so stacked
     * previews can close one after another.
     */
    public static void startWithBean(Activity activity, String webSite, String websiteTitle, String websiteRightTitle, BaseCardBean bean) {
        Intent intent = new Intent(activity, PreviewCardWebViewActivity.class);
        intent.putExtra(PreviewCardWebViewActivity.webSiteKey, webSite);
        intent.putExtra(PreviewCardWebViewActivity.websiteTitleKey, websiteTitle);
        intent.putExtra(PreviewCardWebViewActivity.websiteRightTitleKey, websiteRightTitle);
        intent.putExtra(PreviewCardWebViewActivity.currentModeBeanKey, bean);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    /**
     * Same as startWithBean but passes only the id. cardBean stays null, so onResume and onPause
     * report nothing and the start-create analytics send an empty title.
     */
    public static void startWithBeanId(Activity activity, String webSite, String websiteTitle, String websiteRightTitle, String beanId) {
        Intent intent = new Intent(activity, PreviewCardWebViewActivity.class);
        intent.putExtra(PreviewCardWebViewActivity.webSiteKey, webSite);
        intent.putExtra(PreviewCardWebViewActivity.websiteTitleKey, websiteTitle);
        intent.putExtra(PreviewCardWebViewActivity.websiteRightTitleKey, websiteRightTitle);
        intent.putExtra(PreviewCardWebViewActivity.currentModeBeanIdKey, beanId);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Re-enables the right button on any failure, because the start-create click disables it. Only
     * the three listed tags show an error.
     */
    @Override
    public void onResponseFailed(String url, int code, String msg, BaseHaloBean response) {
        rightTitle.setEnabled(true);
        switch (url) {
            case requestCreateCardTag:
            case requestCardShareTag:
            case requestIsCanCreateCardTag:
                showError(code, msg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String url, int code, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, code, msg, baseBean);
        if (requestIsCanCreateCardTag.equals(url)) {
            releaseDialog();
            rightTitle.setEnabled(true);
            if (baseBean.iRet.equals("1")) {
                CheckCreateBean cb = (CheckCreateBean) baseBean;
                if (null != cb) {
                    if (null != cb.data) {
                        // The result is stored before setupStateLayout runs so that it branches on
                        // the latest check.
                        canCreateResult = cb.data.ret;
                        setupStateLayout();
                    }
                }
            } else {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
            }
        } else if (requestCreateCardTag.equals(url)) {
            rightTitle.setEnabled(true);
            if (baseBean.iRet.equals("1")) {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
                CreateCardBean info = (CreateCardBean) baseBean;
                // Finishing requires a non-empty edit_url. The two broadcasts then tell other
                // screens that a card was created and that the card list should reload.
                if (null != info && null != info.data && !TextUtils.isEmpty(info.data.edit_url)) {
                    BroadcastManager.getInstance().sendBroadcast(PreviewCardWebViewActivity.this, "create_card_success");
                    BroadcastManager.getInstance().sendBroadcast(PreviewCardWebViewActivity.this, "refresh_card_list_data");
                    finish();
                }
            } else {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
            }
        } else if (uploadReserveInfoTag.equals(url)) {
            if (baseBean.iRet.equals("1")) {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            } else {
                ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
            }
        } else if (requestVercodeTag.equals(url)) {
            ToastUtil.show(PreviewCardWebViewActivity.this, baseBean.info);
            // A failed code request ends the countdown early, which makes the send button
            // clickable and the phone field editable again.
            if (!baseBean.iRet.equals("1")) {
                countDownTimer.onFinish();
            }
        } else if (requestCardShareTag.equals(url)) {
            // Each non-empty server field replaces the inherited share value, and empty fields
            // keep what was set before. The dialog opens only once all four values are non-empty.
            // For example, a reply with a title, image and URL but no content still opens it if
            // shareDesc already held text.
            ShareCardBean bean = (ShareCardBean) baseBean;
            if ("1".equals(bean.iRet)) {
                if (bean.data == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.data.title)) {
                    shareTitle = bean.data.title;
                }
                if (!TextUtils.isEmpty(bean.data.content)) {
                    shareDesc = bean.data.content;
                }
                if (!TextUtils.isEmpty(bean.data.img)) {
                    shareImage = bean.data.img;
                }
                if (!TextUtils.isEmpty(bean.data.preview_url)) {
                    shareWebUrl = bean.data.preview_url;
                }
                if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareDesc) || TextUtils.isEmpty(shareImage) || TextUtils.isEmpty(shareWebUrl)) {
                    return;
                }
                showCollectShareDialog(shareTitle, shareDesc, shareImage, shareWebUrl, shareListener3, false);
            } else {
                ToastUtil.show(PreviewCardWebViewActivity.this, bean.info);
            }
        }
    }

    /**
     * 请求详情
     */
    private void requestCardById(String id) {
        // Builds parameters that carry the id both as a field and as a URL part.
        new HLRequestParamsEntity().add("id", id).addUrlPart(id).build();
    }

    private void requestInviteStart(String invite_id) {
        new HLRequestParamsEntity().add("invite_id", invite_id).build();
    }

    @Override
    public void initListener() {
        // Base listeners are set first. Then the stop-music receiver is registered and the preview
        // page is reported.
        super.initListener();
        registerCardReceiver();
        PageStatHelper.reportPage(this, PageStatHelper.PAGE_PREVIEW);
    }

    @Override
    public void loadData() {
        super.loadData();

        // For the "invitationEdit" bridge, a JSON message of type "token" is answered with the app
        // token. A message of type "music" sets autoPlayMusic to true only when data.status is
        // "1".
        webView.registerHandler("invitationEdit", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                String data = "这是html返回给java的数据:" + s;
                if (!TextUtils.isEmpty(s)) {
                    JsBean bean = JsonUtil.fromJson(s, JsBean.class);
                    if (bean != null) {
                        String type = bean.type;
                        if ("token".equals(type)) {
                            jsCallback.onCallBack(App.getToken());
                        } else if ("music".equals(type)) {
                            autoPlayMusic = "1".equals(bean.data.status);
                        }
                    }
                    Logger.e("webview", "mInvitationId:" + s);
                }
            }
        });

        // An empty right title stops setup here. The bean and id are not read and no click handler
        // is attached.
        String title = getIntent().getStringExtra(websiteRightTitleKey);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        rightTitle.setText(title);
        cardBean = (BaseCardBean) getIntent().getSerializableExtra(currentModeBeanKey);
        if (null != cardBean) {
            invitationId = cardBean.id;
        } else {
            invitationId = getIntent().getStringExtra(currentModeBeanIdKey);
        }
        switch (title) {
            // A click with an id and a network connection disables the button, shows the progress
            // message and waits 800 ms before building the start request; onResponseFailed turns
            // the button back on. The analytics event after the if/else runs on every click, even
            // when the id is empty or the network is down.
            case startCreateText:
                rightTitle.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (!TextUtils.isEmpty(invitationId)) {
                            if (NetworkUtil.isNetworkAvailable(PreviewCardWebViewActivity.this)) {
                                rightTitle.setEnabled(false);
                                showMessageDialog(getString(R.string.card_make_progress));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestInviteStart(invitationId);
                                    }
                                }, 800);
                            } else {
                                ToastUtil.show(PreviewCardWebViewActivity.this, getApplication().getString(R.string.no_network_please_check));
                            }
                        } else {
                            ToastUtil.show(PreviewCardWebViewActivity.this, "请柬id为空");
                        }
                        Analytics.track(getContext(), "inviation_start", new DataEventParams()
                                .putParams("invitation_id", invitationId)
                                .putParams("inviation_title", cardBean != null ? cardBean.title : ""));
                    }
                });
                break;
            // The share data is read once here, so every click reuses the same object together
            // with the current siteUrl.
            case sendText:
                setCenterTitle("预览");
                final CardShareData shareData = (CardShareData) getIntent().getSerializableExtra(cardShareDataKey);
                rightTitle.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (NetworkUtil.isNetworkAvailable(PreviewCardWebViewActivity.this)) {
                            showCardShareDialog(shareData, siteUrl);
                        } else {
                            ToastUtil.show(PreviewCardWebViewActivity.this, getActivity().getString(R.string.no_network_please_check));
                        }
                    }
                });
                break;
            // Clears both the text and the click listener, so the button shows nothing and does
            // nothing.
            case noCreateText:
                rightTitle.setText("");
                rightTitle.setOnClickListener(null);
                break;
        }
    }

    /**
     * 请求邀请函
     */
    private void requestInviteInfo(String id) {
        new HLRequestParamsEntity().add("invite_id", id).build();
    }

    /**
     * An empty result does nothing. "1" requests the card by id, "2" shows the already-created
     * toast, and any other value opens the reservation popup.
     */
    private void setupStateLayout() {
        if (!TextUtils.isEmpty(canCreateResult)) {
            if ("1".equals(canCreateResult)) {
                requestCardById(invitationId);
            } else if ("2".equals(canCreateResult)) {//已经创建
                ToastUtil.show(PreviewCardWebViewActivity.this, "您已经创建超过两套");
            } else {
                showReservePopup();
            }
        }
    }

    /**
     * 立即预定
     */
    private void showReservePopup() {
        // Each call inflates fresh views and overwrites the shared fields, so the countdown and
        // the send handler act on the most recent popup.
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_share, null, false);
        final EditText nameEditText = (EditText) popView.findViewById(R.id.et_name);
        phoneEditText = (EditText) popView.findViewById(R.id.et_phone);
        final LinearLayout ll_code = (LinearLayout) popView.findViewById(R.id.ll_code);
        final EditText etCode = (EditText) popView.findViewById(R.id.et_code);
        sendCodeTextView = (TextView) popView.findViewById(R.id.tv_send_code);
        TextView tvConfirm = (TextView) popView.findViewById(R.id.tv_confirm);

        // A 60-second countdown that ticks once a second. onTick shows the whole seconds left by
        // integer division; for example, 42,500 ms remaining displays "42s".
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeTextView != null) {
                    sendCodeTextView.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (sendCodeTextView != null && phoneEditText != null) {
                    sendCodeTextView.setTextColor(ContextCompat.getColor(PreviewCardWebViewActivity.this, R.color.a666666));
                    sendCodeTextView.setText("重新获取");
                    sendCodeTextView.setGravity(Gravity.RIGHT);
                    sendCodeTextView.setClickable(true);
                    phoneEditText.setEnabled(true);
                    // Cancelling here also stops a running timer when onFinish is called directly
                    // from the failed code-request branch.
                    countDownTimer.cancel();
                }
            }
        };

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 11) {
                    String phone = s.toString().trim();
                }
            }
        });
        sendCodeTextView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startSendCodeCountdown();
            }
        });
        // Name and phone must both be non-empty after trimming. The reserve parameters put the
        // invitation id and "reserve" into the URL and send the name and phone as fields.
        tvConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String name = nameEditText.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getContext(), "请输入您的姓名");
                    return;
                }
                String phone = phoneEditText.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getContext(), "您还未输入手机号哦");
                    return;
                }
                new HLRequestParamsEntity()
                        .addUrlPart("id", invitationId)
                        .addUrlPart("reserve")
                        .add("name", name)
                        .add("phone", phone)
                        .build();
            }
        });
        // The popup fills the window and is focusable, so the edit texts can take keyboard input.
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        //点击空白处时，隐藏掉pop窗口
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Adjust-resize lets the soft keyboard shrink the popup's content instead of covering the
        // input fields.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // With clipping disabled, the popup window may extend past the screen bounds.
        popupWindow.setClippingEnabled(false);

        popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Returns null before the popup exists, and also returns null with a toast when the trimmed
     * phone is empty. Otherwise it returns the phone with type "reserve".
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        if (phoneEditText == null) {
            return null;
        }
        String phone = phoneEditText.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(PreviewCardWebViewActivity.this, "请输入您的手机号");
            return null;
        }
        return params
                .add("phone", phone)
                .add("type", "reserve")
                .build();
    }

    /**
     * 开始验证码倒计时
     */
    private void startSendCodeCountdown() {
        // The button and phone field are locked and the timer starts only when buildPhoneParams
        // succeeds. The label is set to "60s" at once so it matches the full countdown.
        HLRequestParamsEntity params = buildPhoneParams();
        if (params == null) {
            return;
        }
        if (sendCodeTextView != null && phoneEditText != null) {
            sendCodeTextView.setTextColor(ContextCompat.getColor(PreviewCardWebViewActivity.this, R.color.app_theme_color));
            sendCodeTextView.setGravity(Gravity.CENTER);
            sendCodeTextView.setClickable(false);
            sendCodeTextView.setText("60s");
            phoneEditText.setEnabled(false);
            countDownTimer.start();
        }
    }

    @Override
    protected void onResume() {
        // Reports the resume with parent_id for MyCardBeanDataList beans and with the card id
        // otherwise. Nothing is reported when no bean was passed. The instrumentation begin and
        // end calls bracket the whole method.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (cardBean != null) {
            if (cardBean instanceof MyCardBeanDataList) {
                PageTracker.reportResumeWithParent(this, ((MyCardBeanDataList) cardBean).parent_id, cardBean.title);
            } else {
                PageTracker.reportResume(this, cardBean.id, cardBean.title);
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        // Mirrors onResume, so each reported resume has a matching pause with the same id and
        // title.
        super.onPause();
        if (cardBean != null) {
            if (cardBean instanceof MyCardBeanDataList) {
                PageTracker.reportPauseWithParent(this, ((MyCardBeanDataList) cardBean).parent_id, cardBean.title);
            } else {
                PageTracker.reportPause(this, cardBean.id, cardBean.title);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is logged to instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a child preview started with code 9 calls setResult(8262) and finishes. This
        // screen then sets 8262 itself and finishes, passing the result on to its own caller.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == 8262) {
            setResult(8262);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, then cancels and drops the timer so no further ticks update
        // the popup views.
        super.onDestroy();
        unregisterCardReceiver();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onStart() {
        // Instrumentation calls wrap the super call, with the started notice sent before it and
        // the end marker after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's setup falls inside the
        // trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
}
