/*
 * Screen showing the new-user coupon: it fetches the coupon data, fills the banner and ticket
 * texts, and styles one button by login state. initLayout sets the content view, initView looks up
 * the views and picks the button style, and initData sends the request. The view fields must be
 * assigned before a response reaches bindTicketData. A response tagged REQUEST_TICKET_DATA is
 * bound when iRet is "1" and shown as a toast when it is "0". Tapping the button while logged out
 * opens LoginActivity for a result, and onActivityResult then re-applies the style from the login
 * state.
 */
package com.peltebex.wedqq.user.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.user.login.LoginActivity;
import com.peltebex.wedqq.user.recommend.bean.NewTicketBean;
import com.peltebex.wedqq.view.LoadingImageView;

import library.base.bean.BaseHaloBean;
import screen.ScreenUtils;
import utils.ImageSizeUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 新用户注册好礼代金券
 */
public class NewUserTicketActivity extends BaseActivity {
    /**
     * Tag sent with the request and matched in onRequestSuccess to pick out this response.
     */
    private static final String REQUEST_TICKET_DATA = "request_ticket_data";
    /**
     * Request code for LoginActivity. onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_LOGIN = 1617;
    private TextView tvTicketType;
    private TextView tvRemark;
    private TextView tvDeadline;
    private TextView tvTicketPrice;
    private TextView tvGet;
    private LinearLayout llTicket;

    /**
     * Does nothing without data. Each text is set to the server value, or cleared to an empty
     * string when that value is null or empty, so a missing field never leaves older text showing.
     */
    private void bindTicketData(NewTicketBean newTicketBean) {
        if (newTicketBean.data != null) {
            NewTicketBean.NewTicketInfo ticketInfo = newTicketBean.data;
            // The banner height comes from the screen width and the 1125 and 642 arguments, and is
            // written into the banner's existing params before the image loads. The cast requires
            // the banner's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams banerImageViewLP = (RelativeLayout.LayoutParams) findViewById(R.id.iv_top_banner).getLayoutParams();
            banerImageViewLP.height = ImageSizeUtils.getScaledHeight(1125, 642, ScreenUtils.getScreenWidth(this));
            ((LoadingImageView) findViewById(R.id.iv_top_banner)).loadUrlWithPicassoListener(ticketInfo.cover, LoadingImageView.Type.BIG, new LoadingImageView.LoadListener() {
                @Override
                public void onLoadSuccess() {
                    // The ticket block is made visible only from this success callback. With an
                    // empty cover, or a failed load, this code never shows it.
                    if (!llTicket.isShown()) {
                        llTicket.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
            if (!TextUtils.isEmpty(ticketInfo.title)) {
                tvTicketType.setText(ticketInfo.title);
            } else {
                tvTicketType.setText("");
            }

            if (!TextUtils.isEmpty(ticketInfo.remark)) {
                tvRemark.setText(ticketInfo.remark);
            } else {
                tvRemark.setText("");
            }

            if (!TextUtils.isEmpty(ticketInfo.date)) {
                tvDeadline.setText(ticketInfo.date);
            } else {
                tvDeadline.setText("");
            }

            if (!TextUtils.isEmpty(ticketInfo.amount)) {
                tvTicketPrice.setText(ticketInfo.amount);
            } else {
                tvTicketPrice.setText("");
            }
        }
    }

    /**
     * Style for a logged-out user, whose click leads to login.
     */
    private void showGetTicketButton() {
        tvGet.setBackgroundColor(ContextCompat.getColor(this, R.color.fe3e62));
        tvGet.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvGet.setText(getResources().getString(R.string.get_ticket));
    }

    /**
     * Style for a logged-in user. For such a user onClick does nothing.
     */
    private void showTicketReceivedButton() {
        tvGet.setText(getResources().getString(R.string.get_ticket_success));
        tvGet.setBackgroundColor(ContextCompat.getColor(this, R.color.e3e4e6));
        tvGet.setTextColor(ContextCompat.getColor(this, R.color.a999999));
    }

    private void requestTicketData() {
        // No parameters are added here. The response is parsed as NewTicketBean and comes back to
        // this activity's callbacks under the REQUEST_TICKET_DATA tag.
        final HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_TICKET_DATA, entity, ApiUrls.BASE_URL + "/v1/coupon/news", NewTicketBean.class, this);
    }

    @Override
    public void initView() {
        super.initView();
        tvTicketType = (TextView) findViewById(R.id.tv_ticket_type);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvDeadline = (TextView) findViewById(R.id.tv_deadline);
        tvTicketPrice = (TextView) findViewById(R.id.tv_ticket_price);
        tvGet = (TextView) findViewById(R.id.tv_get);
        llTicket = (LinearLayout) findViewById(R.id.ll_ticket);
        tvGet.setOnClickListener(this);
        // The button style depends only on login state, not on the coupon data fetched later.
        if (LoginChecker.isLogin()) {
            showTicketReceivedButton();
        } else {
            showGetTicketButton();
        }
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_new_user_ticket);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, id, msg, baseBean);
        // The tag check keeps responses to other requests from being cast to NewTicketBean.
        if (tag.equals(REQUEST_TICKET_DATA)) {
            NewTicketBean newTicketBean = (NewTicketBean) baseBean;
            // Any iRet other than "1" or "0" is ignored.
            if (newTicketBean.iRet.equals("1")) {
                bindTicketData(newTicketBean);
            } else if (newTicketBean.iRet.equals("0")) {
                ToastUtil.show(this, newTicketBean.info);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        requestTicketData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the login state is read again instead. Cancelling login
        // therefore restores the get style, and a completed login switches to the received style.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (LoginChecker.isLogin()) {
                showTicketReceivedButton();
            } else {
                showGetTicketButton();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get:
                // When the user is already logged in, the click does nothing.
                if (!LoginChecker.isLogin()) {
                    LoginActivity.startForResult(this, REQUEST_CODE_LOGIN);
                }
                break;
            default:
                break;
        }
    }
}
