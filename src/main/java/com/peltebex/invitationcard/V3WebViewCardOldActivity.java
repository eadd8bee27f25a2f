/*
 * Shows an old-style invitation card in a bridge WebView and lets the user share it from the top
 * bar. initData reads the right title from the intent to pick a mode. With the send label, a tap
 * requests share data for modeId, and onRequestSuccess copies the reply into the inherited share
 * fields and opens sharing with shareListener. With the no-create label, the button is blanked.
 * initView registers a receiver that closes the page on "stop_music" and onDestroy unregisters it,
 * while onResume and onPause report the card to PageTracker when a card bean came in the intent.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import log.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.R;
import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitationcard.bean.BaseCardBean;
import com.peltebex.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.baserooter.manager.page.PageConfigHelper;
import com.peltebex.wedqq.baserooter.manager.page.PageTracker;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import network.NetworkUtil;

public class V3WebViewCardOldActivity extends HaloBaseBridgeWebViewActivity {

    /**
     * Passed as the request tag and later compared with the url argument of the request callbacks,
     * which is how replies to the share call are told apart from other requests.
     */
    private static final String requestCardShareTag = "request_card_share";
    /**
     * Extra holding a serialized BaseCardBean; start never writes it, so pages opened through
     * start keep cardBean null.
     */
    private static final String currentModeBeanKey = "current_mode_bean";
    /**
     * Extra holding the card id as a string, written by start and read only in send mode.
     */
    private static final String currentModeBeanIdKey = "current_mode_bean_id";

    public static final String webSiteKey = "web_site";
    public static final String websiteTitleKey = "website_title";
    public static final String rightTitleKey = "website_right_title";

    /**
     * Right-title values matched in initData; the string switch compares with equals, so the text
     * must match exactly.
     */
    public static final String sendLabel = "发送";
    public static final String noCreateLabel = "不创建";

    /**
     * Null until registerStopReceiver creates it; that null check stops a second registration, and
     * the one in unregisterStopReceiver skips unregistering a receiver that was never made.
     */
    private CardBroadcastReceiver stopMusicReceiver;

    /**
     * Sent as invite_id by requestCardShare; it starts as cardBean.id and is replaced in send
     * mode.
     */
    private String modeId;
    private BaseCardBean cardBean;

    @Override
    public void initData() {
        super.initData();

        String rightTitle = getIntent().getStringExtra(rightTitleKey);

        // With a missing or empty right title nothing below runs, so cardBean and modeId stay null
        // and no listener is attached.
        if (!TextUtils.isEmpty(rightTitle)) {

            mTopBarRightTitle.setText(rightTitle);

            cardBean = (BaseCardBean) getIntent().getSerializableExtra(currentModeBeanKey);

            if (cardBean != null) {
                modeId = cardBean.id;
            }

            switch (rightTitle) {
                case sendLabel:

                    // The id extra overrides the card bean id; if the extra is absent modeId
                    // becomes null and taps do nothing.
                    modeId = getIntent().getStringExtra(currentModeBeanIdKey);

                    mTopBarRightTitle.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (NetworkUtil.isNetworkAvailable(V3WebViewCardOldActivity.this)) {

                                // An empty id skips the request without any toast.
                                if (!TextUtils.isEmpty(modeId)) {
                                    requestCardShare(modeId);
                                }

                            } else {
                                ToastUtil.show(V3WebViewCardOldActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                            }
                        }
                    });
                    break;
                case noCreateLabel:

                    // Blanking the text and removing the listener leaves a button that shows
                    // nothing and reacts to nothing.
                    mTopBarRightTitle.setText("");

                    mTopBarRightTitle.setOnClickListener(null);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerStopReceiver();

        PageConfigHelper.apply(this, PageConfigHelper.OLD_CARD_PAGE);
    }

    /**
     * Sends "1" to the page's switchMusic JavaScript handler, where stopMusic sends "0"; the
     * handler's reply is ignored.
     */
    private void startMusic() {

        Logger.e("music", "开始音乐");

        webView.callHandler("switchMusic", "1", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Opens the page with request code 9, the code onActivityResult listens for, so stacked
     * instances can hand a result back; the slide animation is applied right after the start call.
     */
    public static void start(Activity activity, String webSite, String websiteTitle, String rightTitle, String currentModeId) {

        Intent intent = new Intent(activity, V3WebViewCardOldActivity.class);

        intent.putExtra(webSiteKey, webSite);
        intent.putExtra(websiteTitleKey, websiteTitle);
        intent.putExtra(rightTitleKey, rightTitle);
        intent.putExtra(currentModeBeanIdKey, currentModeId);

        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void stopMusic() {
        Logger.e("music", "停止音乐");
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void registerStopReceiver() {
        if (stopMusicReceiver == null) {
            stopMusicReceiver = new CardBroadcastReceiver();
            List<String> list = new ArrayList<>();
            list.clear();
            list.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, list, stopMusicReceiver);
        }
    }

    /**
     * Closes the page outright on "stop_music"; null or empty actions and any other action are
     * ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {

                switch (action) {
                    case "stop_music":
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * Sends invite_id to the card share endpoint with this activity as listener, so the reply
     * lands in onRequestSuccess or onRequestFailed under requestCardShareTag.
     */
    private void requestCardShare(String id) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("invite_id", id).build();

        HttpRequest.with(this).request(2001, 4001, requestCardShareTag, entity,
                ApiConfig.CARD_BASE_URL + "/share", ShareCardBean.class, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 4102 from a request-code-9 child is handled: it is passed on and this page
        // closes. Example: A opens B and B opens C, all via start; C ends with 4102, so B sets
        // 4102 and finishes, and A then receives 4102 as well.
        if (requestCode == 9) {
            if (resultCode == 4102) {
                setResult(4102);
                finish();
            }
        }
    }

    /**
     * Drives the share sheet: onStart marks sharing, stops the page music and shows the loading
     * dialog, and each of onResult, onError and onCancel hides that dialog.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isSharing = true;
            stopMusic();
            showTranLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
            // Only a WEIXIN_CIRCLE share triggers the follow-up, and the stored flag makes the
            // broadcast go out once, because it is set to true right after sending.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // 判断是否第一次分享
                if (!SharedPrefsHelper.getInstance().getBoolean(V3WebViewCardOldActivity.this, "isHasShareCard")) {

                    //发送评论应用的广播
                    BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(),
                            "comment_halo_merchant_app",
                            "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");

                    SharedPrefsHelper.getInstance().putBoolean(V3WebViewCardOldActivity.this, "isHasShareCard", true);
                }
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
    public void onRequestSuccess(String url, int status, String info, BaseHaloBean data) {
        super.onRequestSuccess(url, status, info, data);
        // The base handler runs first; this part handles only the share request, matched by its
        // tag.
        if (requestCardShareTag.equals(url)) {
            ShareCardBean shareCardBean = (ShareCardBean) data;
            // Any iRet other than "1" shows the server's info text as a toast, while a "1" with
            // null data does nothing.
            if ("1".equals(shareCardBean.iRet)) {
                if (shareCardBean.data != null) {

                    // Each field overwrites the inherited value only when the server sent a
                    // non-empty one, so earlier values stay as fallbacks.
                    if (!TextUtils.isEmpty(shareCardBean.data.title)) {
                        shareTitle = shareCardBean.data.title;
                    }

                    if (!TextUtils.isEmpty(shareCardBean.data.content)) {
                        shareContent = shareCardBean.data.content;
                    }

                    if (!TextUtils.isEmpty(shareCardBean.data.img)) {
                        shareImage = shareCardBean.data.img;
                    }

                    if (!TextUtils.isEmpty(shareCardBean.data.preview_url)) {
                        shareUrl = shareCardBean.data.preview_url;
                    }

                    // Sharing opens only when all four values are non-empty; otherwise nothing is
                    // shown to the user.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)
                            && !TextUtils.isEmpty(shareImage) && !TextUtils.isEmpty(shareUrl)) {
                        shareCard(shareTitle, shareContent, shareImage, shareUrl, shareListener, false);
                    }
                }
            } else {
                ToastUtil.show(V3WebViewCardOldActivity.this, shareCardBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int status, String info, BaseHaloBean data) {
        // Re-enables the right title for any failed request, then shows an error tip only for the
        // share request.
        mTopBarRightTitle.setEnabled(true);
        switch (url) {
            case requestCardShareTag:
                showErrorTip(status, info);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (cardBean != null) {
            // MyCardBeanDataList cards are tracked by parent_id and other cards by id; onPause
            // uses the same split, so each resume pairs with a pause under the same key.
            if (cardBean instanceof MyCardBeanDataList) {
                MyCardBeanDataList tempBean = (MyCardBeanDataList) cardBean;
                PageTracker.onMyCardResume(this, tempBean.parent_id, tempBean.title);
            } else {
                PageTracker.onCardResume(this, cardBean.id, cardBean.title);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (cardBean != null) {
            if (cardBean instanceof MyCardBeanDataList) {
                MyCardBeanDataList tempBean = (MyCardBeanDataList) cardBean;
                PageTracker.onMyCardPause(this, tempBean.parent_id, tempBean.title);
            } else {
                PageTracker.onCardPause(this, cardBean.id, cardBean.title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView; unregisterStopReceiver skips this when no
        // receiver was made.
        unregisterStopReceiver();
    }

    private void unregisterStopReceiver() {
        if (stopMusicReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, stopMusicReceiver);
        }
    }
}
