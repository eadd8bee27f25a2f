/*
 * Shows the signed-in user's saved wishes, grouped as wedding cases and banquet venues, and lets
 * the user cancel a wish or share the list. requestWishData sends a tagged HTTP request,
 * onRequestSuccess picks a branch by that tag, and showWishData rebuilds cateList, passes it to
 * the adapter and prepares the share image. A cancel request that succeeds triggers
 * requestWishData again, so the list is always reloaded from the server rather than edited
 * locally. initView must run before initListener, because initListener registers its callbacks on
 * the adapter that initView creates.
 */
package com.peltebex.wedqq.user.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;
import com.peltebex.base.HaloBaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.homepage.adapter.WishAdapter;
import com.peltebex.wedqq.homepage.bean.BaseWishData;
import com.peltebex.wedqq.homepage.bean.WishBean;
import com.peltebex.wedqq.homepage.bean.WishCateBean;
import com.peltebex.wedqq.homepage.bean.WishHotelData;
import com.peltebex.wedqq.homepage.bean.WishWeddingData;
import com.peltebex.wedqq.homepage.view.BetterXRecyclerView;
import com.peltebex.wedqq.user.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import library.app.base.util.ClickUtils;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

/**
 * 心愿
 */
public class WishActivity extends HaloBaseActivity {
    /**
     * Action tags passed with each request and matched in onRequestSuccess to route the response;
     * a request sent with any other tag falls through the switch unhandled.
     */
    private static final String REQUEST_WISH_DATA = "request_wish_data";
    private static final String CANCEL_WEDDING_WISH_REQUEST = "request_cancel_wedding_wish";
    private static final String CANCEL_HOTEL_WISH_REQUEST = "request_cancel_hotel_wish";
    private BetterXRecyclerView recyclerView;
    private WishAdapter adapter;
    /**
     * Rebuilt from scratch on every successful load; the share button also reads it to refuse
     * sharing when the user has no wishes.
     */
    private List<WishCateBean> cateList = new ArrayList<>();
    /**
     * Stays null until a list response arrives, and the server may also leave it empty; the share
     * button checks it and shows a toast instead of sharing.
     */
    private String shareUrl;
    private String shareTitle = "礼成  |  心愿";
    private String shareDesc = "所有的鲜花礼乐都朝一处飘散，那对期待憧憬小鹿乱撞的人儿笑红了脸，心愿完满。";

    @Override
    public void initListener() {
        super.initListener();
        // The adapter reports cancel taps and changes between having and not having wishes; these
        // drive the network calls and the status layout.
        adapter.setOnWishClickListener(new WishAdapter.OnWishClickListener() {
            @Override
            public void onCancelWish(BaseWishData wish) {
                // The runtime subtype picks the cancel endpoint; any other BaseWishData subtype
                // sends no request.
                if (wish instanceof WishWeddingData) {
                    requestCancelWeddingWish(wish.id);
                } else if (wish instanceof WishHotelData) {
                    requestCancelHotelWish(wish.id);
                }
            }

            @Override
            public void onWishStateChanged(boolean hasWish) {
                if (hasWish) {
                    statusLayout.showContent();
                } else {
                    statusLayout.showEmpty(R.string.wish_none_has_login, R.drawable.wish_img_blankpage, R.string.wish_none_has_login_desc);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        requestWishData();
    }

    /**
     * Clearing first keeps a reload from appending duplicate categories. Up to two categories are
     * built in a fixed order, wedding cases (type 0) and then venues (type 1). shareImageUrl and
     * shareBitmap are inherited fields.
     */
    private void showWishData(WishBean.WishData data) {
        cateList.clear();
        shareUrl = data.share_url;
        if (!ListUtils.isEmpty(data.goods)) {
            WishCateBean catBean = new WishCateBean();
            catBean.title = "婚礼案例";
            catBean.type = 0;
            catBean.baseWishDataList.addAll(data.goods);
            cateList.add(catBean);
        }
        if (!ListUtils.isEmpty(data.hotel)) {
            WishCateBean hotelBean = new WishCateBean();
            hotelBean.title = "婚宴场地";
            hotelBean.type = 1;
            hotelBean.baseWishDataList.addAll(data.hotel);
            cateList.add(hotelBean);
        }
        // The count is 2 only when both lists have items, otherwise 1. For example, 3 goods and no
        // hotels gives one category and a count of 1. Both lists empty also gives 1, with cateList
        // empty.
        if (!ListUtils.isEmpty(data.goods) && !ListUtils.isEmpty(data.hotel)) {
            adapter.setCateCount(2);
        } else {
            adapter.setCateCount(1);
        }
        adapter.setData(cateList);
        if (!ListUtils.isEmpty(cateList)) {
            statusLayout.showContent();
            // Index 0 of the first category always exists, because a category is added only when
            // its source list is non-empty. The cover therefore comes from a wedding case when
            // there is one, otherwise from a venue.
            String cover = cateList.get(0).baseWishDataList.get(0).cover;
            if (!TextUtils.isEmpty(cover)) {
                shareImageUrl = cover;
                // Glide loads asynchronously, so shareBitmap is set only when the callback runs,
                // and keeps its previous value until then. The result is scaled to 300 by 300.
                com.bumptech.glide.Glide.with(WishActivity.this).asBitmap().load(cateList.get(0).baseWishDataList.get(0).cover).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        shareBitmap = BitmapUtils.scaleBitmap(resource, 300, 300, false);
                    }
                });
            } else {
                // With no cover, the launcher icon scaled to 300 by 300 is used instead;
                // shareImageUrl is not changed here and keeps any earlier value.
                shareBitmap = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 300, 300, false);
            }
        } else {
            statusLayout.showEmpty(R.string.wish_none_has_login, R.drawable.wish_img_blankpage, R.string.wish_none_has_login_desc);
        }
    }

    private void requestCancelWeddingWish(String id) {
        // The id and the literal path part are put into the URL; the response comes back to this
        // activity through onRequestSuccess, tagged for the wedding branch.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("zhb", "zhb").addUrlPart("id", id).addUrlPart("favorite").build();
        HttpRequest.getInstance(this).request(2002, 4001, CANCEL_WEDDING_WISH_REQUEST, entity, ApiUrls.URL_CANCEL_WEDDING_WISH, BaseHaloBean.class, this);
    }

    private void requestCancelHotelWish(String id) {
        // Same request shape as the wedding cancel, but sent to the hotel endpoint with the hotel
        // tag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("zhb", "zhb").addUrlPart("id", id).addUrlPart("favorite").build();
        HttpRequest.getInstance(this).request(2002, 4001, CANCEL_HOTEL_WISH_REQUEST, entity, ApiUrls.URL_CANCEL_HOTEL_WISH, BaseHaloBean.class, this);
    }


    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_wish);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (BetterXRecyclerView) findViewById(R.id.pull_refresh_recycler_wish);
        initRecyclerView();
        adapter = new WishAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.image_wish_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 600 ms of the previous one are ignored, so a double tap cannot open
                // two share or login screens.
                if (ClickUtils.isFastClick(600)) return;
                if (!LoginChecker.isLogin()) {
                    // A user who is not signed in is sent to login instead of sharing.
                    LoginActivity.startForResult(WishActivity.this, 8230);
                } else {
                    if (ListUtils.isEmpty(cateList)) {
                        ToastUtil.show(WishActivity.this, "您还没有心愿，请先添加心愿再分享！");
                        return;
                    }
                    if (!TextUtils.isEmpty(shareUrl)) {
                        share(shareTitle, shareDesc, shareImageUrl, shareUrl);
                    } else {
                        ToastUtil.show(WishActivity.this, "分享链接不存在");
                    }
                }
            }
        });

    }

    private void initRecyclerView() {
        // Vertical list; pull-to-refresh is turned off, so the list is reloaded only by initData
        // and after a successful cancel.
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(false);
    }

    private void initLoadingListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // When a refresh is triggered, the whole list is requested again.
                requestWishData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    private void requestWishData() {
        // Without a login, no request is sent and the not-logged-in page is shown instead.
        if (!LoginChecker.isLogin()) {
            statusLayout.showNoLogin(R.string.not_login, R.drawable.wish_img_blankpage, R.string.wish_none_no_login_desc);
        } else {
            HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
            // The response returns to this activity's onRequestSuccess, tagged REQUEST_WISH_DATA,
            // and is parsed as WishBean.
            HttpRequest.getInstance(this).requestWithStatus(2001, 4001, 3002, 5003, REQUEST_WISH_DATA, entity, ApiUrls.URL_WISH_LIST, WishBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String action, int statusCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(action, statusCode, msg, baseHaloBean);
        // Runs before the switch, for every action, so the refresh indicator always stops.
        recyclerView.refreshComplete();

        switch (action) {
            case REQUEST_WISH_DATA:
                // iRet "1" marks success and the cast response's data is displayed; any other
                // value shows the server's info text as a toast.
                if ("1".equals(baseHaloBean.iRet)) {
                    if (baseHaloBean != null) {
                        WishBean wishBean = (WishBean) baseHaloBean;
                        showWishData(wishBean.data);
                    }
                } else {
                    ToastUtil.show(WishActivity.this, baseHaloBean.info);
                }
                break;
            case CANCEL_WEDDING_WISH_REQUEST:
                if ("1".equals(baseHaloBean.iRet)) {
                    // The list is reloaded only when info exactly matches the server's success
                    // text. A response with iRet "1" and any other info produces neither a reload
                    // nor a toast.
                    if (baseHaloBean != null && "取消心愿单操作成功".equals(baseHaloBean.info)) {
                        requestWishData();
                        ToastUtil.show(WishActivity.this, baseHaloBean.info);
                    }
                } else {
                    ToastUtil.show(WishActivity.this, baseHaloBean.info);
                }
                break;
            case CANCEL_HOTEL_WISH_REQUEST:
                if ("1".equals(baseHaloBean.iRet)) {
                    if (baseHaloBean != null && "取消心愿单操作成功".equals(baseHaloBean.info)) {
                        requestWishData();
                        ToastUtil.show(WishActivity.this, baseHaloBean.info);
                    }
                } else {
                    ToastUtil.show(WishActivity.this, baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        // Failures are left entirely to the base class; the list and status layout are not changed
        // here.
        super.onRequestFailed(tag, code, msg, baseHaloBean);
    }

}
