/*
 * Shows the invite-with-gift page: it fills a reward summary line, opens the rule page and shares
 * an invite link. initData reads the rule URL from the launch intent and, when it is empty or the
 * exact string "coupon", asks the links API for it instead. requestData fetches the invite record
 * and the share link, but only for a logged-in user. All three responses come back to
 * onRequestSuccess, which tells them apart by tag and stores recordData, shareData/shareUrl and
 * activityDetailUrl for onClick to use. Actions that need login send the user to LoginActivity
 * with request code 8230, and onActivityResult refetches the two user requests when it returns.
 */
package com.peltebex.wedqq.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.base.HaloBaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.setting.bean.InviteRecordBean;
import com.peltebex.wedqq.setting.bean.InviteShareBean;
import com.peltebex.wedqq.setting.bean.LinksBean;
import com.peltebex.wedqq.user.login.LoginActivity;

import utils.ImageSizeUtils;
import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.WebViewWebsiteActivity;

/**
 * 传单分享
 */

public class ShareGiftActivity extends HaloBaseActivity {

    /**
     * Tags sent with each request and matched in onRequestSuccess to route the response, so each
     * one must stay distinct.
     */
    private static final String REQUEST_COUPON_RECORD = "request_coupon_record";
    private static final String REQUEST_COUPON_SHARE = "request_coupon_share";
    /**
     * Intent extra key shared by start and initData.
     */
    private static final String ACTIVITY_DETAIL_URL_KEY = "activity_detail_url";
    private static final String REQUEST_LINKS = "request_links";

    /**
     * Starts as the intent extra and may be replaced by the links response's coupon_rule; onClick
     * opens whatever value it holds at click time, so a click before that response arrives uses
     * the intent value.
     */
    private String activityDetailUrl;

    /**
     * Launches the page with the given rule URL and plays a right-to-left slide; passing null, an
     * empty string or "coupon" makes initData fetch the URL from the links API instead.
     */
    public static void start(Activity context, String activityDetailUrl) {
        Intent intent = new Intent(context, ShareGiftActivity.class);
        intent.putExtra(ACTIVITY_DETAIL_URL_KEY, activityDetailUrl);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Both stay null until their request succeeds with iRet "1" and non-null data; onClick checks
     * shareData before sharing but passes recordData on as it is.
     */
    private InviteShareBean.InviteShareData shareData;
    private InviteRecordBean.InviteRecordData recordData;
    private TextView inviteDescView;
    /**
     * Format string from R.string.invite_desc3, filled with the invite count and amount; set in
     * initData and read again by each record response.
     */
    private String inviteDescFormat;

    /**
     * Each of the three request methods sends an empty parameter set and names this activity as
     * callback, so the reply reaches onRequestSuccess with the tag given here.
     */
    private void requestCouponRecord() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.with(ShareGiftActivity.this).request(2001, 4001, REQUEST_COUPON_RECORD, entity, ApiUrls.COUPON_RECORD, InviteRecordBean.class, this);
    }

    private void requestCouponShare() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.with(ShareGiftActivity.this).request(2001, 4001, REQUEST_COUPON_SHARE, entity, ApiUrls.COUPON_SHARE, InviteShareBean.class, this);
    }

    private void requestLinks() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.with(ShareGiftActivity.this).request(2001, 4001, REQUEST_LINKS, entity, ApiUrls.LINKS, LinksBean.class, this);

    }

    private ImageView shareImage;

    @Override
    public void initView() {
        super.initView();
        shareImage = (ImageView) findViewById(R.id.image_share);
        LinearLayout.LayoutParams shareImageParams = (LinearLayout.LayoutParams) shareImage.getLayoutParams();
        // Sets the banner height from the current screen width through ImageSizeUtils, with 1125
        // and 375 as the other inputs; the params object is changed in place before layout.
        shareImageParams.height = ImageSizeUtils.scaleHeight(1125, 375, ScreenUtils.getScreenWidth(ShareGiftActivity.this));

        // All three views route clicks to onClick below; the two detail links are then underlined
        // by OR-ing UNDERLINE_TEXT_FLAG into their existing paint flags.
        findViewById(R.id.tv_activity_detail).setOnClickListener(this);
        findViewById(R.id.tv_look_detail).setOnClickListener(this);
        findViewById(R.id.tv_invite_ms).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_activity_detail)).getPaint().setAntiAlias(true);
        ((TextView) findViewById(R.id.tv_activity_detail)).getPaint().setFlags(((TextView) findViewById(R.id.tv_activity_detail)).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ((TextView) findViewById(R.id.tv_look_detail)).getPaint().setAntiAlias(true);
        ((TextView) findViewById(R.id.tv_look_detail)).getPaint().setFlags(((TextView) findViewById(R.id.tv_look_detail)).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // initData writes into this view, so it must be found here before initData runs.
        inviteDescView = (TextView) findViewById(R.id.tv_invite_desc3);
    }

    @Override
    public void initLayout(Bundle mBundle) {
        super.initLayout(mBundle);
        setContentView(R.layout.activity_share_gift);
    }

    @Override
    public void onRequestSuccess(String tag, int reqeuestCode, String result, BaseHaloBean mBaseHaloBean) {
        super.onRequestSuccess(tag, reqeuestCode, result, mBaseHaloBean);
        // Each branch acts only when iRet is "1"; any other value leaves the stored fields and
        // views as they were.
        if (tag.equals(REQUEST_COUPON_RECORD)) {
            InviteRecordBean mInviteRecordBean = (InviteRecordBean) mBaseHaloBean;
            if (mInviteRecordBean.iRet.equals("1")) {
                recordData = mInviteRecordBean.data;
                if (recordData != null) {
                    // Replaces the "0"/"0" placeholder from initData, e.g. num 3 and amount "30"
                    // fill the two format slots in that order; needs inviteDescFormat to have been
                    // set by initData first.
                    inviteDescView.setText(String.format(inviteDescFormat, recordData.num, recordData.amount));
                }
            }
        } else if (tag.equals(REQUEST_COUPON_SHARE)) {
            InviteShareBean mInviteShareBean = (InviteShareBean) mBaseHaloBean;
            if (mInviteShareBean.iRet.equals("1")) {
                shareData = mInviteShareBean.data;
                if (shareData != null) {
                    // shareUrl is not declared in this class, so it comes from the parent; onClick
                    // passes it to share.
                    shareUrl = shareData.url;
                }
            }
        } else if (tag.equals(REQUEST_LINKS)) {
            LinksBean mLinksBean = (LinksBean) mBaseHaloBean;
            if (mLinksBean.iRet.equals("1")) {
                // Overwrites the intent value with the rule link that the activity detail click
                // opens.
                activityDetailUrl = mLinksBean.data.coupon_rule;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        activityDetailUrl = getIntent().getStringExtra(ACTIVITY_DETAIL_URL_KEY);

        // Null, empty or the exact string "coupon" all count as no usable URL; any other value is
        // kept and no links request is made.
        if (TextUtils.isEmpty(activityDetailUrl) || activityDetailUrl.equals("coupon")) {
            requestLinks();
        }

        inviteDescFormat = getResources().getString(R.string.invite_desc3);
        // Shows zeros until a record response arrives, and stays that way for a logged-out user,
        // since requestData then sends no record request.
        inviteDescView.setText(String.format(inviteDescFormat, "0", "0"));
    }

    @Override
    public void requestData() {
        super.requestData();
        // Logged-out users get no record or share request here; those are sent after login by
        // onActivityResult.
        if (LoginChecker.isLogin()) {
            requestCouponRecord();
            requestCouponShare();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录页返回登录成功后重新请求
        if (requestCode == 8230 && resultCode == 8213) {
            // Only this pair refetches: 8230 is the request code both login launches in onClick
            // use, and 8213 is the returned result code; the links request is not repeated.
            requestCouponRecord();
            requestCouponShare();
        }
    }

    private Bitmap shareBitmap = null;
    /**
     * Fixed title and text passed to share together with the fetched shareUrl.
     */
    private String shareTitle = "礼成  |  婚礼自由主义";
    private String shareContent = "偷偷攒了好久的结婚礼金，想在你最幸福的时刻交予你，还请笑纳。";

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_activity_detail:
                WebViewWebsiteActivity.openWebsite(this, activityDetailUrl, getString(R.string.activity_detail));
                break;
            case R.id.tv_look_detail:
                if (LoginChecker.isLogin()) {
                    // recordData is still null here if the record request has not succeeded yet.
                    ShareAwardDetailActivity.start(this, recordData);
                } else {
                    LoginActivity.startForResult(ShareGiftActivity.this, 8230);
                }
                break;
            case R.id.tv_invite_ms:
                if (LoginChecker.isLogin()) {
                    // Without a successful share response the tap does nothing and shows no
                    // message.
                    if (shareData != null) {
                        // shareUrl、shareImage 为父类中的分享数据
                        share(shareTitle, shareContent, shareUrl, shareImage);
                    }
                } else {
                    LoginActivity.startForResult(ShareGiftActivity.this, 8230);
                }
                break;
        }
    }
}
