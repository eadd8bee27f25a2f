/*
 * Screen that shows a new-user coupon fetched from the server and a claim button whose look
 * follows the login state. bindViews gives the button the claimed look when the user is logged in
 * and the unclaimed look otherwise; loadData then requests the coupon, and onRequestSuccess fills
 * the title, remark, deadline and amount and loads the banner image. Tapping the button while
 * logged out opens login for a result, and onActivityResult repaints the button from the login
 * state again.
 */
package com.peltebex.wedqq.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.homepage.bean.NewTicketBean;
import com.peltebex.wedqq.user.login.LoginActivity;
import com.peltebex.wedqq.login.bean.UserLoginBean;
import com.peltebex.wedqq.view.LoadingImageView;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import com.peltebex.app.util.ToastUtil;
import utils.ImageSizeUtils;
import screen.ScreenUtils;

/**
 * 新用户优惠券界面
 */
public class NewUserTicketActivity extends BaseActivity2 {

    /**
     * Tag passed with the coupon request so onRequestSuccess can tell its reply apart from others.
     */
    private static final String TAG_REQUEST_TICKET_DATA = "request_ticket_data";
    /**
     * Request code for the login screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 1617;
    private TextView ticketTypeView;// 优惠券大类详情
    private TextView remarkView;// 优惠券详情
    private TextView deadlineView;// 优惠券有效期
    private TextView priceView;// 优惠金额
    private TextView getButton;// 领取
    /**
     * Container of the coupon text views; it is made visible once the banner image has loaded.
     */
    private LinearLayout ticketLayout;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_new_user_ticket);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        ticketTypeView = (TextView) findViewById(R.id.tv_ticket_type);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);
        priceView = (TextView) findViewById(R.id.tv_ticket_price);

        getButton = (TextView) findViewById(R.id.tv_get);
        ticketLayout = (LinearLayout) findViewById(R.id.ll_ticket);
        getButton.setOnClickListener(this);
        // Being logged in is shown as the coupon already being claimed.
        if (UserLoginBean.isLogin(NewUserTicketActivity.this)) {
            showClaimedState();
        } else {
            showUnclaimedState();
        }
    }

    /**
     * 显示未领取状态
     */
    private void showUnclaimedState() {
        getButton.setBackgroundColor(ContextCompat.getColor(this, R.color.fe3e62));
        getButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        getButton.setText(getResources().getString(R.string.get_ticket));
    }

    /**
     * 显示已领取状态
     */
    private void showClaimedState() {
        getButton.setText(getResources().getString(R.string.get_ticket_success));
        getButton.setBackgroundColor(ContextCompat.getColor(this, R.color.e3e4e6));
        getButton.setTextColor(ContextCompat.getColor(this, R.color.a999999));
    }

    @Override
    public void loadData() {
        super.loadData();
        requestTicketData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get:
                // Only a logged-out user triggers anything; when already logged in the tap does
                // nothing.
                if (!UserLoginBean.isLogin(NewUserTicketActivity.this)) {
                    LoginActivity.startForResult(this, REQUEST_CODE_LOGIN);
                }
                break;
        }
    }

    /**
     * 优惠券数据请求
     */
    private void requestTicketData() {
        // Sends no parameters; the reply is parsed as NewTicketBean and delivered to this
        // activity's onRequestSuccess.
        HttpRequest.with(NewUserTicketActivity.this).request(TAG_REQUEST_TICKET_DATA, null, ApiConfig.BASE_URL + "/v1/coupon/news", NewTicketBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String url, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, url, baseBean);
        if (tag.equals(TAG_REQUEST_TICKET_DATA)) {
            NewTicketBean bean = (NewTicketBean) baseBean;
            // iRet "1" shows the coupon, "0" shows the server's info text as a toast, and any
            // other value is ignored. A null iRet would make this equals call throw.
            if (bean.iRet.equals("1")) {
                showTicket(bean);
            } else if (bean.iRet.equals("0")) {
                ToastUtil.show(this, bean.info);
            }
        }

    }

    /**
     * 接口请求成功显示优惠券界面
     */
    private void showTicket(final NewTicketBean bean) {
        // When data is null the views keep their current contents.
        if (bean.data != null) {
            final NewTicketBean.NewTicketInfo info = bean.data;
            // 设置顶部广告图
            View topBannerView = findViewById(R.id.iv_top_banner);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBannerView.getLayoutParams();
            layoutParams.height = ImageSizeUtils.getScaledHeight(1125, 642, ScreenUtils.getScreenWidth(this));
            // Same view as topBannerView, looked up again as a LoadingImageView to load the image.
            LoadingImageView bannerImageView = (LoadingImageView) findViewById(R.id.iv_top_banner);
            bannerImageView.loadUrlWithPicassoListener(info.cover, LoadingImageView.Type.BIG, new LoadingImageView.LoadListener() {
                @Override
                public void onLoadSuccess() {
                    //当图片加载完成后，显示 优惠券布局 ticketLayout
                    if (!ticketLayout.isShown()) {
                        ticketLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
            // Each text field falls back to an empty string when its value is null or empty,
            // clearing any earlier text.
            if (!TextUtils.isEmpty(info.title)) {
                ticketTypeView.setText(info.title);
            } else {
                ticketTypeView.setText("");
            }
            if (!TextUtils.isEmpty(info.remark)) {
                remarkView.setText(info.remark);
            } else {
                remarkView.setText("");
            }
            if (!TextUtils.isEmpty(info.date)) {
                deadlineView.setText(info.date);
            } else {
                deadlineView.setText("");
            }
            if (!TextUtils.isEmpty(info.amount)) {
                priceView.setText(info.amount);
            } else {
                priceView.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, the button is redrawn from the current login state after
        // returning from login.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (UserLoginBean.isLogin(NewUserTicketActivity.this)) {
                showClaimedState();
            } else {
                showUnclaimedState();
            }
        }
    }
}
