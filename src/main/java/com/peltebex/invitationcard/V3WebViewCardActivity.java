/*
 * Shows an invitation card web page whose top-bar right button behaves according to the
 * right-title text passed in the launching intent: it requests share data, starts card creation,
 * or is cleared. Starting creation posts a server check, and its result either creates the card
 * and opens the editor, shows a limit message, or opens a reservation popup that asks for name,
 * phone and, for a phone other than the login one, an SMS code. Every network call reports back
 * through onRequestSuccess or onRequestFailed, routed by request tag, and the fields cardId,
 * cardBean, checkResult and the popup views carry state from the click handlers to those
 * callbacks. A "stop_music" broadcast, registered in initView and unregistered in onDestroy,
 * closes the screen.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import log.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.R;
import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitationcard.bean.BaseCardBean;
import com.peltebex.invitationcard.bean.CheckCreateBean;
import com.peltebex.invitationcard.bean.CreateCardBean;
import com.peltebex.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.invitationcard.bean.ReserveInfoBean;
import com.peltebex.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.login.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import app.core.Analytics;
import app.core.UserInfoStore;
import com.peltebex.wedqq.baserooter.manager.stat.PageConfigHelper;
import com.peltebex.wedqq.baserooter.manager.stat.PageTracker;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.app.base.util.KeyboardUtils;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import com.peltebex.app.util.ToastUtil;
import util.PhoneUtils;
import network.NetworkUtil;

/**
 * Uses members inherited from the bridge web view base class: webView, mTopBarRightTitle,
 * mDecorView, the progress and loading dialogs, showShare and the shareTitle, shareContent,
 * shareImage, shareUrl and isShared fields.
 */
public class V3WebViewCardActivity extends HaloBaseBridgeWebViewActivity {
    public static final String EXTRA_WEB_SITE3 = "web_site";
    public static final String EXTRA_WEBSITE_TITLE3 = "website_title";
    public static final String EXTRA_RIGHT_TITLE = "website_right_title";

    /**
     * These texts are compared against the right-title extra in initData, so the same string both
     * labels the button and selects its behaviour; ACTION_NONE is also passed as the right title
     * to the editor screen.
     */
    public static final String ACTION_NONE = "无操作";
    public static final String ACTION_SEND = "发送";
    public static final String ACTION_START_CREATE = "开始创建";
    public static final String ACTION_NO_CREATE = "不创建";

    /**
     * Each tag names one request kind, and the response callbacks branch on it, so the values must
     * stay distinct.
     */
    private static final String REQUEST_CARD_SHARE_TAG = "request_card_share"; // 卡片分享
    private static final String REQUEST_CAN_CREATE_CARD_TAG = "request_is_can_create_card"; // 是否可以创建卡片
    private static final String REQUEST_CREATE_CARD_TAG = "request_create_card"; // 创建卡片
    private static final String REQUEST_UPLOAD_RESERVE_TAG = "UPLOAD_RESERVE_INFO"; // 上传预约信息
    private static final String REQUEST_VERCODE_TAG = "request_vercode"; // 获取验证码

    /**
     * Set only by startWithId and read only in the ACTION_SEND branch of initData.
     */
    private static final String EXTRA_MODE_BEAN_ID = "current_mode_bean_id";
    private static final String EXTRA_MODE_BEAN = "current_mode_bean";
    /**
     * Taken from the bean's id in initData, or replaced by the id extra in send mode; used in the
     * share, check, create and reserve requests.
     */
    private String cardId; // 卡片ID
    private BaseCardBean cardBean;

    private PopupWindow popupWindow;
    private CountDownTimer countDownTimer;
    private TextView sendCodeView;
    private EditText phoneEdit;
    private CardBroadcastReceiver cardReceiver;
    /**
     * Holds data.ret from the check response and is read by handleCheckResult.
     */
    private String checkResult; // 是否可以创建卡片的结果

    /**
     * Every outcome hides the transparent loading dialog that onStart showed.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            hideTranLoadingDialog();
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            hideTranLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            hideTranLoadingDialog();
            // Only a successful share to WEIXIN_CIRCLE sends the explicit broadcast, and only
            // while the "isHasShareCard" preference is still false; setting it afterwards means
            // later shares skip the broadcast.
            if (arg0 == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!SharedPrefsHelper.getInstance().getBoolean(V3WebViewCardActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendExplicitBroadcast(PelteBexApplication.getInstance(), "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                    SharedPrefsHelper.getInstance().putBoolean(V3WebViewCardActivity.this, "isHasShareCard", true);
                }
            }
        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {
            // Marks the page as shared and stops the page music through the bridge before the
            // share UI appears.
            isShared = true;
            stopMusic();
            showTranLoadingDialog();
        }
    };

    /**
     * Null or empty results do nothing; for example "1" creates the card for cardId, "2" shows the
     * more-than-two-sets message, and any other value such as "0" opens the reservation popup.
     */
    private void handleCheckResult() {
        if (!TextUtils.isEmpty(checkResult)) {
            if ("1".equals(checkResult)) {
                requestCreateCard(cardId);
            } else if ("2".equals(checkResult)) {
                ToastUtil.show(this, "您已经创建超过两套");
            } else {
                showReserveDialog();
            }
        }
    }

    /**
     * Launches with request code 9, the code onActivityResult checks; the bean travels as a
     * Serializable extra and is read back with getSerializableExtra.
     */
    public static void start(Activity context, String site, String title, String rightBtnTitle, BaseCardBean bean) {
        Intent i = new Intent(context, V3WebViewCardActivity.class);
        i.putExtra(EXTRA_WEB_SITE3, site);
        i.putExtra(EXTRA_WEBSITE_TITLE3, title);
        i.putExtra(EXTRA_RIGHT_TITLE, rightBtnTitle);
        i.putExtra(EXTRA_MODE_BEAN, bean);
        context.startActivityForResult(i, 9);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Passes only the id, so cardBean stays null: page timing in onResume and onPause is skipped
     * and the analytics title is null.
     */
    public static void startWithId(Activity context, String site, String title, String rightBtnTitle, String id) {
        Intent i = new Intent(context, V3WebViewCardActivity.class);
        i.putExtra(EXTRA_WEB_SITE3, site);
        i.putExtra(EXTRA_WEBSITE_TITLE3, title);
        i.putExtra(EXTRA_RIGHT_TITLE, rightBtnTitle);
        i.putExtra(EXTRA_MODE_BEAN_ID, id);
        context.startActivityForResult(i, 9);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 弹出预约dialog
     */
    private void showReserveDialog() {
        // Inflates fresh views on each call; phoneEdit and sendCodeView go into fields so
        // sendVerCode, buildPhoneParams and the timer can reach them.
        View contentView = LayoutInflater.from(getContext()).inflate(com.peltebex.wedqq.R.layout.pop_menu_share, null, false);
        final EditText nameEdit = (EditText) contentView.findViewById(com.peltebex.wedqq.R.id.et_name);
        phoneEdit = (EditText) contentView.findViewById(com.peltebex.wedqq.R.id.et_phone);
        final LinearLayout codeLayout = (LinearLayout) contentView.findViewById(com.peltebex.wedqq.R.id.ll_code);
        final EditText codeEdit = (EditText) contentView.findViewById(com.peltebex.wedqq.R.id.et_code);
        sendCodeView = (TextView) contentView.findViewById(com.peltebex.wedqq.R.id.tv_send_code);
        TextView confirmSendView = (TextView) contentView.findViewById(com.peltebex.wedqq.R.id.tv_confirm);
        // Counts 60 seconds in one-second ticks; onTick shows whole remaining seconds, e.g. 42000
        // ms left gives "42s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeView != null) {
                    sendCodeView.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                // Restores the resend state: grey colour, right gravity, clickable again and the
                // phone field re-enabled; it is also called directly when the code request fails,
                // and cancelling here stops the running timer.
                if (sendCodeView != null && phoneEdit != null) {
                    sendCodeView.setTextColor(ContextCompat.getColor(V3WebViewCardActivity.this, R.color.a666666));
                    sendCodeView.setText("重新获取");
                    sendCodeView.setGravity(Gravity.RIGHT);
                    sendCodeView.setClickable(true);
                    phoneEdit.setEnabled(true);
                    countDownTimer.cancel();
                }

            }
        };

        // Filled before the watcher is attached, so this prefilled login phone does not change the
        // code row's visibility.
        phoneEdit.setText(UserInfoStore.getUserInfo(getContext()).phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only at exactly 11 characters; other lengths leave the code row as last
                // set. The row is hidden when the number equals the login phone and shown
                // otherwise.
                if (s.length() == 11) {
                    String phone = s.toString().trim();
                    if (UserInfoStore.getUserInfo(getContext()).phone.equals(phone)) {// 与登录手机号一致
                        codeLayout.setVisibility(View.GONE);
                    } else {
                        codeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        sendCodeView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                sendVerCode();
            }
        });

        // Validates in order (name, phone present, phone format, then the code when needed),
        // stopping at the first failure with a toast.
        confirmSendView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View arg0) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getContext(), "请输入您的姓名");
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getContext(), "您还未输入手机号哦");
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    ToastUtil.show(getContext(), "请输入正确的手机号");
                    return;
                }
                // p is true when the entered phone differs from the login phone; only then is a
                // code required.
                boolean p = !phone.equals(UserInfoStore.getUserInfo(getContext()).phone);
                if (p) {
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show(getContext(), "请输入验证码");
                        return;
                    }
                    // Accepts only digits up to six characters: "123456" passes, while "12a456" or
                    // "1234567" are rejected.
                    if (!isNumeric(code) || code.length() > 6) {
                        ToastUtil.show(getContext(), "请您输入正确的验证码");
                        return;
                    }
                }

                // The card id and "reserve" go into the URL path, and name and phone are sent as
                // parameters.
                HLRequestParamsEntity entity = new HLRequestParamsEntity()
                        .addUrlPart("id", cardId)
                        .addUrlPart("reserve")
                        .add("name", name)
                        .add("phone", phone)
                        .build();
                // The code parameter is added only for a phone different from the login phone,
                // matching the validation above.
                if (p)
                    entity.add("code", codeEdit.getText().toString().trim());
                KeyboardUtils.hideKeyboard(nameEdit);
                // The answer arrives in onRequestSuccess under REQUEST_UPLOAD_RESERVE_TAG, where
                // success dismisses this popup.
                HttpRequest.with(getActivity())
                        .requestWithStates(2002, 4001, 3002,
                                5002, REQUEST_UPLOAD_RESERVE_TAG, entity, ApiConfig.CARD_RESERVE, ReserveInfoBean.class, V3WebViewCardActivity.this);
            }
        });

        // Full-screen focusable popup with a transparent background; ADJUST_RESIZE lets the layout
        // resize for the soft keyboard, and it is shown at the top-left of the decor view.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(com.peltebex.wedqq.R.style.popwin_anim_style);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 发送验证码
     */
    private void sendVerCode() {
        // buildPhoneParams shows its own toast and returns null for a missing or malformed phone,
        // and then nothing changes.
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity != null && sendCodeView != null && phoneEdit != null) {
            // Locks the button and the phone field before the request, so the number cannot change
            // during the 60-second countdown.
            sendCodeView.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            sendCodeView.setGravity(Gravity.CENTER);
            sendCodeView.setClickable(false);
            sendCodeView.setText("60s");
            phoneEdit.setEnabled(false);
            countDownTimer.start();
            // The reply is handled in the REQUEST_VERCODE_TAG branch, which restores the button
            // early on failure.
            HttpRequest.with(this)
                    .request(2002, 4002, REQUEST_VERCODE_TAG,
                            entity, ApiConfig.VER_CODE, VerCodeBean.class, this);
        }
    }

    //判断是否是为数字类型
    public final static boolean isNumeric(String s) {
        // Null or blank input gives false; otherwise the whole string must be digits, e.g. "0123"
        // is true and "12 3" is false.
        if (s != null && !"".equals(s.trim()))
            return s.matches("^[0-9]*$");
        else
            return false;
    }

    /**
     * 创建发送验证码需要的参数
     *
     * @return 参数
     */
    private HLRequestParamsEntity buildPhoneParams() {
        // Returns null when the popup has never been shown and phoneEdit is still null.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (phoneEdit != null) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(this, "请输入您的手机号");
                return null;
            }
            if (!PhoneUtils.isPhoneNumber(phone)) {
                ToastUtil.show(this, "请输入正确的手机号");
                return null;
            }
            entity.add("phone", phone);
            // The type value "reserve" ties this code request to the reservation flow.
            entity.add("type", "reserve");
            return entity.build();
        }

        return null;
    }

    /**
     * 判断是否可以创建卡片
     *
     * @param inviteId 卡片ID
     */
    private void checkCanCreateCard(String inviteId) {
        // The reply is handled under REQUEST_CAN_CREATE_CARD_TAG, which hides the progress dialog
        // and re-enables the right button.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", inviteId) // 邀请函ID
                .build();
        HttpRequest.with(this)
                .request(2001, 4001, REQUEST_CAN_CREATE_CARD_TAG, entity, ApiConfig.CARD_CHECK_CREATE,
                        CheckCreateBean.class, this);
    }

    private void startMusic() {
        Logger.e("music", "开始音乐");
        // Calls the page's "switchMusic" bridge handler with "1"; the callback result is ignored.
        webView.callHandler("switchMusic", "1", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void requestCreateCard(String cardId) {
        // The card id is sent both as a parameter and as a path segment after ApiConfig.CARD.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("id", cardId)
                .addUrlPart(cardId)
                .build();
        HttpRequest.with(this)
                .request(2002, 4001, REQUEST_CREATE_CARD_TAG, entity, ApiConfig.CARD,
                        CreateCardBean.class, this);
    }

    /**
     * Same bridge handler with "0"; the share listener calls this when sharing starts.
     */
    private void stopMusic() {
        Logger.e("music", "停止音乐");
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void requestShareCard(String cardId) {
        // Posts invite_id to the CARD endpoint's "/share" path; the reply fills the share fields.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", cardId)
                .build();
        HttpRequest.with(this)
                .request(2001, 4001, REQUEST_CARD_SHARE_TAG, entity, ApiConfig.CARD + "/share",
                        ShareCardBean.class, this);
    }

    private void registerStopMusicReceiver() {
        // The null check prevents registering twice; the receiver listens only for "stop_music".
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    private void unregisterStopMusicReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Everything below depends on this extra; an empty title leaves the button unconfigured
        // and cardId unset.
        String title = getIntent().getStringExtra(EXTRA_RIGHT_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mTopBarRightTitle.setText(title);
            cardBean = (BaseCardBean) getIntent().getSerializableExtra(EXTRA_MODE_BEAN);
            if (cardBean != null)
                cardId = cardBean.id;

            switch (title) {
                case ACTION_SEND:
                    // In send mode cardId is replaced by the id extra even when a bean was passed,
                    // so a launch through start() leaves it null and a tap then sends nothing.
                    cardId = getIntent().getStringExtra(EXTRA_MODE_BEAN_ID);
                    mTopBarRightTitle.setOnClickListener(new ViewClickListener() {

                        @Override
                        public void onViewClick(View v) {
                            // 判断网络情况
                            if (NetworkUtil.isNetworkConnected(V3WebViewCardActivity.this)) {
                                // A share request is sent only online and only with a non-empty
                                // id.
                                if (!TextUtils.isEmpty(cardId)) {
                                    requestShareCard(cardId);
                                }
                            } else {
                                ToastUtil.show(V3WebViewCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                            }
                        }
                    });
                    break;
                case ACTION_START_CREATE:
                    mTopBarRightTitle.setOnClickListener(new ViewClickListener() {

                        @Override
                        public void onViewClick(View v) {
                            if (!TextUtils.isEmpty(cardId)) {
                                if (NetworkUtil.isNetworkAvailable(V3WebViewCardActivity.this)) {
                                    // Disabled so repeated taps do not queue more checks; the
                                    // check's success or failure callback enables it again.
                                    mTopBarRightTitle.setEnabled(false);
                                    showProgressDialog(getString(com.peltebex.wedqq.R.string.card_make_progress));
                                    // The check runs 800 ms later on the main thread, with the
                                    // progress dialog already showing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkCanCreateCard(cardId);
                                        }
                                    }, 800);
                                } else {
                                    ToastUtil.show(V3WebViewCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                }
                            } else {
                                ToastUtil.show(V3WebViewCardActivity.this, "请柬id为空");
                            }
                            // Logged on every tap, including when the id is empty or the network
                            // is down.
                            Analytics.onEvent(getContext(), "inviation_start", new DataEventParams()
                                    .putParams("invitation_id", cardId)
                                    .putParams("inviation_title", cardBean != null ? cardBean.title : null));
                        }
                    });
                    break;
                case ACTION_NO_CREATE:
                    // Clears both the label and the listener, leaving an inert button.
                    mTopBarRightTitle.setText("");
                    mTopBarRightTitle.setOnClickListener(null);
                    break;
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with unregisterStopMusicReceiver in onDestroy.
        registerStopMusicReceiver();
        //添加页面策略统计
        PageConfigHelper.applyStrategy(this, PageConfigHelper.STRATEGY_CARD);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 9 returns 4102, this screen passes 4102 to its
        // own caller and closes.
        if (requestCode == 9 && resultCode == 4102) {
            setResult(4102);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterStopMusicReceiver();
        // Cancelled so pending ticks do not touch the popup's views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //请柬预览停留时长
        if (this.cardBean != null) {
            if (this.cardBean instanceof MyCardBeanDataList) {
                MyCardBeanDataList tmp = (MyCardBeanDataList) this.cardBean;
                PageTracker.onStoryCardPageEnd(this, tmp.parent_id, tmp.title);
            } else {
                PageTracker.onCardPageEnd(this, this.cardBean.id, this.cardBean.title);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int type, String message, BaseHaloBean baseBean) {
        // Every failure re-enables the right button, but only the check request hides the progress
        // dialog; error tips are shown just for the share, create and check requests.
        mTopBarRightTitle.setEnabled(true);
        if (REQUEST_CAN_CREATE_CARD_TAG.equals(tag)) {
            hideProgressDialog();
        }
        switch (tag) {
            case REQUEST_CARD_SHARE_TAG:
            case REQUEST_CREATE_CARD_TAG:
            case REQUEST_CAN_CREATE_CARD_TAG:
                showErrorTip(type, message);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String tag, int type, String message, BaseHaloBean baseBean) {
        // Dispatches by tag; for each request an iRet of "1" means success, and otherwise the
        // server's info text is shown.
        super.onRequestSuccess(tag, type, message, baseBean);
        if (REQUEST_CARD_SHARE_TAG.equals(tag)) { // 分享卡片数据请求成功
            ShareCardBean shareBean = (ShareCardBean) baseBean;
            if ("1".equals(shareBean.iRet)) {
                if (shareBean.data != null) {
                    // Each non-empty server value overwrites the matching inherited share field
                    // while empty ones keep the old value, so the share sheet opens only when all
                    // four fields are non-empty after merging.
                    boolean tagFlag = !TextUtils.isEmpty(shareBean.data.title);
                    if (tagFlag) {
                        shareTitle = shareBean.data.title;
                    }
                    if (!TextUtils.isEmpty(shareBean.data.content)) {
                        shareContent = shareBean.data.content;
                    }
                    if (!TextUtils.isEmpty(shareBean.data.img)) {
                        shareImage = shareBean.data.img;
                    }
                    if (!TextUtils.isEmpty(shareBean.data.preview_url)) {
                        shareUrl = shareBean.data.preview_url;
                    }
                    if (!TextUtils.isEmpty(shareTitle) &&
                            !TextUtils.isEmpty(shareContent) &&
                            !TextUtils.isEmpty(shareImage) &&
                            !TextUtils.isEmpty(shareUrl)) {
                        showShare(shareTitle, shareContent, shareImage, shareUrl, shareListener, false);
                    }
                }
            } else {
                ToastUtil.show(this, shareBean.info);
            }
        } else if (REQUEST_CAN_CREATE_CARD_TAG.equals(tag)) { // 是否可以创建卡片返回成功
            hideProgressDialog();
            mTopBarRightTitle.setEnabled(true);

            // iRet is read from the base bean before the cast, so a failure only needs info.
            if (baseBean.iRet.equals("1")) {
                CheckCreateBean canCreateBean = (CheckCreateBean) baseBean;
                if (canCreateBean != null && canCreateBean.data != null) {
                    checkResult = canCreateBean.data.ret;
                    handleCheckResult();
                }
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        } else if (REQUEST_CREATE_CARD_TAG.equals(tag)) {
            mTopBarRightTitle.setEnabled(true);
            if (baseBean.iRet.equals("1")) {
                ToastUtil.show(this, baseBean.info);
                CreateCardBean canCreateBean = (CreateCardBean) baseBean;
                if (canCreateBean != null && canCreateBean.data != null) {
                    if (!TextUtils.isEmpty(canCreateBean.data.edit_url)) {
                        // Only with a non-empty edit_url: opens the editor with the new card's id
                        // and music, broadcasts the creation and a card-list refresh, then closes
                        // this preview.
                        V3EditWebViewCardActivity.start(this, canCreateBean.data.edit_url, ACTION_NONE, canCreateBean.data.id, canCreateBean.data.music_id);
                        BroadcastManager.getInstance().sendBroadcast(this, "create_card_success");
                        BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                        finish();
                    }
                }
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        } else if (REQUEST_UPLOAD_RESERVE_TAG.equals(tag)) {
            // The popup closes only on success, so after a failure the user can correct the input.
            if (baseBean.iRet.equals("1")) {
                ToastUtil.show(this, baseBean.info);
                if (popupWindow != null)
                    popupWindow.dismiss();
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        } else if (REQUEST_VERCODE_TAG.equals(tag)) {
            // The server's message is always shown; on failure onFinish stops the countdown and
            // makes resend available at once.
            ToastUtil.show(this, baseBean.info);
            if (!baseBean.iRet.equals("1")) {
                countDownTimer.onFinish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请柬预览停留时长
        if (this.cardBean != null) {
            // Starts the page timing that onPause ends, choosing the same story or plain card
            // call.
            if (this.cardBean instanceof MyCardBeanDataList) {
                MyCardBeanDataList tmp = (MyCardBeanDataList) this.cardBean;
                PageTracker.onStoryCardPageStart(this, tmp.parent_id, tmp.title);
            } else {
                PageTracker.onCardPageStart(this, this.cardBean.id, this.cardBean.title);
            }
        }
    }

    /**
     * Inner class so it can call the activity's finish; a "stop_music" broadcast closes the
     * screen, and empty actions are ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;

            if ("stop_music".equals(action)) {
                finish();
            }
        }
    }
}
