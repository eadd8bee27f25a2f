/*
 * Shows a hotel detail screen whose rows are built from server replies and drawn in a multi-type
 * RecyclerView. requestNetData sends the detail request. onRequestSuccess routes each reply by its
 * request tag. A successful detail reply rebuilds the rows through bindHotelDetail and then
 * requests the wedding feast menu, whose data is appended as the last row. Scrolling fades the
 * title bar background and hotel name and swaps the nav icons between light and dark sets, reading
 * favoriteFlag, which the collect reply toggles. The lifecycle and key overrides wrap their super
 * calls with NBS instrumentation calls.
 */
package com.peltebex.wedqq.licheng.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLTextView;
import library.util.JsonUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.baserooter.HaloBaseHotelActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.Analytics;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import app.core.UserInfoStore;
import com.peltebex.wedqq.eventbus.FacilitiesEvent;
import com.peltebex.wedqq.homepage.bean.BannerBean;
import com.peltebex.wedqq.homepage.binder.BannerBinder;
import com.peltebex.wedqq.hotel.FacilitiesDetailActivity;
import com.peltebex.wedqq.hotel.adapter.DiscountBannerAdapter;
import com.peltebex.wedqq.hotel.binder.HotelOtherBinder;
import com.peltebex.wedqq.hotel.binder.TopCoverBinder;
import com.peltebex.wedqq.hotel.bean.HotelDetailBean;
import com.peltebex.wedqq.hotel.bean.HotelDetailData;
import com.peltebex.wedqq.hotel.bean.HotelHallBean;
import com.peltebex.wedqq.hotel.bean.HotelOtherData;
import com.peltebex.wedqq.hotel.bean.HotelTopBean;
import com.peltebex.wedqq.hotel.bean.TopCoverBean;
import com.peltebex.wedqq.licheng.dialog.HotelOrderDialog;
import com.peltebex.wedqq.licheng.homepage.binder.HotelTopBinder;
import com.peltebex.wedqq.licheng.hotel.binder.HotelHallBinder;
import com.peltebex.wedqq.licheng.hotel.binder.WeddingFeastMenuBinder;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingFeastHotelMenuBeanV2;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingFeastHotelMenuDataV2;
import com.peltebex.wedqq.licheng.store.manager.StoreManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.taobao.library.VerticalBannerView;
import com.taobao.library.c_2;

import java.util.ArrayList;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 酒店详情 界面
 */
@NBSInstrumented
public class HotelDetailLcActivity extends HaloBaseHotelActivity {
    public NBSTraceUnit _nbs_trace;

    private ImageView collectButton;
    private ImageView shareButton;
    private String hotelId;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private LinearLayoutManager layoutManager;
    private HotelDetailBean hotelDetail;
    private HLTextView hotelNameView;
    private LinearLayout floatBottomLayout;
    private HLTextView reserveButton;
    private VerticalBannerView notifyBannerView;

    /**
     * Tags passed with each request and matched in onRequestSuccess to route the reply.
     */
    private static final String HOTEL_ID_EXTRA = "HOTEL_ID";
    private static final String REQUEST_HOTEL_DETAIL_TAG = "REQUEST_HOTEL_DETAIL";
    private static final String REQUEST_HOTEL_COLLECT_TAG = "REQUEST_HOTEL_COLLECT";
    private static final String REQUEST_WEDDING_FEAST_MENU_TAG = "request_wedding_feast_hotel_detail_menu_data";

    /**
     * A value of "1" means favorited. bindHotelDetail sets it from the detail reply, the collect
     * reply toggles it, and the scroll listener reads it to pick the collect icon.
     */
    private String favoriteFlag;
    private FrameLayout titleBar;
    private View topBackground;
    /**
     * Set when scrolling switches to the dark icon set. The collect reply uses it to pick which
     * unfilled collect icon to show.
     */
    private boolean isTitleBarWhite = false;

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        mRecyclerView = findViewById(R.id.recycler_hotel);
        adapter = new MultiTypeAdapter();
        if (mRecyclerView != null) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // Each registered bean class is drawn by its binder, so any item of one of these
            // classes added to items becomes a row.
            adapter.register(TopCoverBean.class, new TopCoverBinder());
            adapter.register(HotelTopBean.class, new HotelTopBinder());
            adapter.register(HotelHallBean.class, new HotelHallBinder());
            adapter.register(WeddingFeastHotelMenuDataV2.class, new WeddingFeastMenuBinder());
            adapter.register(HotelOtherData.class, new HotelOtherBinder());
            adapter.register(BannerBean.class, new BannerBinder());
            adapter.setItems(items);
            mRecyclerView.setAdapter(adapter);
        }

        titleBar = findViewById(R.id.fl_titlebar);
        topBackground = findViewById(R.id.bg_top);
        // Title bar height is the status bar height plus the dp_44 dimension in pixels, so the bar
        // content sits below the status bar.
        int paddingStatusHeight = (int) (ScreenUtils.getStatusBarHeight((Context) getActivity()) + getResources().getDimension(R.dimen.dp_44));
        titleBar.getLayoutParams().height = paddingStatusHeight;
        collectButton = findViewById(R.id.iv_nav_collect);
        collectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Disabled so repeat taps send no second request. The collect reply, or an early
                // return in collectHotel, enables it again.
                collectButton.setEnabled(false);
                collectHotel();
            }
        });
        shareButton = findViewById(R.id.iv_nav_share);
        hotelNameView = findViewById(R.id.tv_hotel_name);
        floatBottomLayout = findViewById(R.id.ll_float_bottom);
        notifyBannerView = findViewById(R.id.vb_notify);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Alpha is offset/150, so the icon set flips at offset 75. For example, offset 60
                // gives alpha 0.4 and light icons, while offset 90 gives alpha 0.6 and dark icons.
                if (getScrollOffset() >= 0 && getScrollOffset() <= 300) {
                    topBackground.setAlpha(getScrollOffset() / 150f);
                    hotelNameView.setAlpha(getScrollOffset() / 150f);
                    if (getScrollOffset() / 150f < 0.5) {
                        isTitleBarWhite = false;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back);
                        if (favoriteFlag.equals("1")) {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect);
                        }
                        shareButton.setImageResource(R.drawable.navbar_btn_share);
                        // A null immersion bar skips only the status bar font change, because the
                        // icons above are already set.
                        if (mImmersionBar == null) {
                            return;
                        }
                        mImmersionBar.statusBarDarkFont(false).init();
                    } else {
                        isTitleBarWhite = true;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                        if (favoriteFlag.equals("1")) {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                        }
                        shareButton.setImageResource(R.drawable.navbar_btn_share_black);
                        if (mImmersionBar == null) {
                            return;
                        }
                        mImmersionBar.statusBarDarkFont(true).init();
                    }
                } else if (getScrollOffset() > 150) {
                    topBackground.setAlpha(1);
                    hotelNameView.setAlpha(1);
                    isTitleBarWhite = true;
                    mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                    if (favoriteFlag.equals("1")) {
                        collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                    } else {
                        collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                    }
                    shareButton.setImageResource(R.drawable.navbar_btn_share_black);
                    if (mImmersionBar == null) {
                        return;
                    }
                    mImmersionBar.statusBarDarkFont(true).init();
                }
            }
        });
        // Starts transparent so that the title bar background is hidden while the list is at the
        // top.
        topBackground.setAlpha(0);
        reserveButton = findViewById(R.id.tv_reserve);
        reserveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A logged-out user is sent to login. Either way the code falls through to the
                // tracking call below.
                if (!BaseLoginBean.isLogin()) {
                    LoginNavigator.getInstance().toLogin(HotelDetailLcActivity.this);
                } else {
                    if (hotelSimple == null) {
                        ToastUtil.show(HotelDetailLcActivity.this, "无法预约");
                        return;
                    }
                    // The order dialog gets the user's phone, the "hotel" module, hotelId, the
                    // current store id and hotelSimple.data.
                    new HotelOrderDialog<>(getContext(), mDecorView, "TAG_HOTEL_LC").setCallback(new HotelOrderDialog.Callback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            // Sets the keyboard state to always hidden when the dialog closes.
                            HotelDetailLcActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }).show(UserInfoStore.getUser(getContext()).phone, "hotel", hotelId, StoreManager.getStore(getContext()).id, hotelSimple.data);
                }
                // hotelDetail is only set on a successful detail reply, so a tap before then
                // sends no tracking event.
                if (hotelDetail != null && hotelDetail.data != null) {
                    Analytics.track(getContext(), "hall_order_btn", new DataEventParams().putParams("package_record_id", hotelId).putParams("hotel_name", hotelDetail.data.name));
                }
            }
        });
    }

    @Override
    public boolean isSetWhiteTitleBar() {
        return false;
    }

    /**
     * Estimates scroll distance from the first visible row alone, treating each row above it as
     * having that row's height. For example, position 1 with height 500 and top -100 gives
     * 1*500+100 = 600.
     */
    public int getScrollOffset() {
        int pos = layoutManager.findFirstVisibleItemPosition();
        //取当前页的首个可视View
        View itemView = layoutManager.findViewByPosition(pos);
        int itemHeight = itemView.getHeight();
        int scrollY = pos * itemHeight - itemView.getTop();
        return scrollY;
    }

    /**
     * A FacilitiesEvent delivered on the main thread opens the facilities screen with the loaded
     * hotel's facilities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacilitiesEvent(FacilitiesEvent event) {
        FacilitiesDetailActivity.start(this, hotelDetail.data.facilities);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_detail_lc);
    }

    @Override
    public void initData() {
        super.initData();
        // The id comes from the extra that start() puts under HOTEL_ID_EXTRA.
        hotelId = getIntent().getStringExtra(HOTEL_ID_EXTRA);
    }

    @Override
    public void onRequestSuccess(String t, int status, String message, BaseHaloBean data) {
        super.onRequestSuccess(t, status, message, data);
        switch (t) {
            case REQUEST_HOTEL_DETAIL_TAG:
                // An iRet of "1" marks success. Comparing with "1".equals sends a null iRet to the
                // error branch.
                if ("1".equals(data.iRet)) {
                    hotelDetail = (HotelDetailBean) data;
                    bindHotelDetail();
                    // The menu is requested only after the rows have been rebuilt, so its reply is
                    // appended after the cover, top and hall rows rather than being wiped by
                    // items.clear().
                    requestWeddingFeastMenu(hotelId);
                    if (hotelDetail.data != null) {
                        // Uses the id from the detail reply, not the intent's hotelId.
                        requestHotelSimple(hotelDetail.data.id);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(getContext(), data.info);
                }
                break;
            case REQUEST_HOTEL_COLLECT_TAG:
                // Closes the loading dialog that collectHotel opened.
                hideTranLoadingDialog();
                // The button is re-enabled on both outcomes.
                collectButton.setEnabled(true);
                if ("1".equals(data.iRet)) {
                    ToastUtil.show(getContext(), data.info);
                    // Toggles the flag. Leaving favorite shows the unfilled icon that matches the
                    // current title bar style, while becoming favorite always shows the pink icon.
                    if (favoriteFlag.equals("1")) {
                        favoriteFlag = "0";
                        if (isTitleBarWhite) {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        favoriteFlag = "1";
                        collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    ToastUtil.show(getContext(), data.info);
                }
                break;
            case REQUEST_WEDDING_FEAST_MENU_TAG:
                WeddingFeastHotelMenuBeanV2 mWeddingFeastBean = (WeddingFeastHotelMenuBeanV2) data;
                if ("1".equals(mWeddingFeastBean.iRet)) {
                    // The menu data becomes the last row, drawn by WeddingFeastMenuBinder.
                    items.add(mWeddingFeastBean.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, mWeddingFeastBean.info);
                }
                break;
        }
    }

    /**
     * Rebuilds the list from the detail reply with a cover row, a top row and, when halls exist, a
     * hall row. It also sets the title, the collect icon, the share button and the discount bar.
     */
    private void bindHotelDetail() {
        if (hotelDetail == null || hotelDetail.data == null) {
            return;
        }
        showContentView();
        final HotelDetailData detailData = hotelDetail.data;
        hotelNameView.setText(detailData.name);
        favoriteFlag = detailData.is_favorite;
        if (favoriteFlag.equals("1")) {
            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectButton.setImageResource(R.drawable.navbar_btn_collect);
        }
        final ShareData shareData = detailData.share;
        // The share button is shown and wired only when share_is_able is "1". Otherwise its
        // visibility is left as the layout sets it.
        if (shareData != null && shareData.share_is_able.equals("1")) { // 可分享
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    HotelDetailLcActivity.this.share(shareData);
                    Analytics.track(getContext(), "hotel_share", new DataEventParams().putParams("package_record_id", hotelId).putParams("hotel_name", detailData.name));
                }
            });
        }
        // Clearing first keeps a repeated detail reply from duplicating rows.
        items.clear();
        TopCoverBean topCoverBean = new TopCoverBean();
        topCoverBean.cover_list = detailData.cover_list;
        topCoverBean.type = "hotel";
        items.add(topCoverBean);
        HotelTopBean topBean = new HotelTopBean();
        topBean.id = detailData.id;
        topBean.name = detailData.name;
        topBean.hotel_cover = detailData.hotel_cover;
        topBean.cate_name = detailData.cate_name;
        topBean.table_num = detailData.table_num;
        topBean.price_min = detailData.price_min;
        topBean.price_max = detailData.price_max;
        topBean.address = detailData.address;
        topBean.lat = detailData.lat;
        topBean.lng = detailData.lng;
        topBean.has_pano = detailData.has_pano;
        topBean.desc = detailData.desc;
        topBean.pano_url = detailData.pano_url;
        topBean.tags = detailData.tags;
        items.add(topBean);
        // The hall row is added only when the halls list is non-empty.
        if (!ListUtils.isEmpty(detailData.halls)) {
            HotelHallBean hallBean = new HotelHallBean();
            hallBean.id = detailData.id;
            hallBean.name = detailData.name;
            hallBean.hall = detailData.halls;
            items.add(hallBean);
        }
        adapter.notifyDataSetChanged();
        // An empty discount list hides the bottom bar. Otherwise the bar is shown and the banner
        // view, the discounts and a DiscountBannerAdapter over an empty list are handed to c_2.a.
        if (ListUtils.isEmpty(hotelDetail.data.discount)) { // 优惠券列表为空 不显示
            floatBottomLayout.setVisibility(View.GONE);
        } else { // 优惠券列表非空，显示出来
            floatBottomLayout.setVisibility(View.VISIBLE);
            c_2.a(HotelDetailLcActivity.this, notifyBannerView, hotelDetail.data.discount, new DiscountBannerAdapter(HotelDetailLcActivity.this, new ArrayList<>()));
        }
    }

    /**
     * Sends the hotel id as a URL path part to ApiUrls.HOTEL. The reply comes back to
     * onRequestSuccess under REQUEST_HOTEL_DETAIL_TAG as a HotelDetailBean.
     */
    private void requestHotelDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();
        HttpRequest.with(getActivity()).request(2001, 4002, 3002, 5002, REQUEST_HOTEL_DETAIL_TAG, entity, ApiUrls.HOTEL, HotelDetailBean.class, this);
    }

    /**
     * Adds the hotel id and then "menu" as URL path parts, and the reply is parsed as
     * WeddingFeastHotelMenuBeanV2.
     */
    private void requestWeddingFeastMenu(String hotel_id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotel_id)
                .addUrlPart("menu")
                .build();
        HttpRequest.with(this).request(2001, 4002, 3002, 5001, REQUEST_WEDDING_FEAST_MENU_TAG, entity, ApiUrls.HOTEL, WeddingFeastHotelMenuBeanV2.class, this);
    }

    /**
     * Without hotelSimple it re-enables the button and sends nothing. Otherwise it shows the
     * loading dialog and posts the record id, the "hotel" module and hotelSimple.data serialized
     * as JSON.
     */
    private void collectHotel() {
        if (hotelSimple == null) {
            collectButton.setEnabled(true);
            return;
        }
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_id", hotelId)
                .add("module", "hotel")
                .add("record", JsonUtil.toJson(hotelSimple.data))
                .build();
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002, REQUEST_HOTEL_COLLECT_TAG, entity, ApiUrls.COLLECT, BaseHaloBean.class, this);
    }

    /**
     * Entry point for opening the screen, which carries the hotel id in the intent extra that
     * initData reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, HotelDetailLcActivity.class);
        intent.putExtra(HOTEL_ID_EXTRA, id);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared row list when the screen is destroyed.
        if (items != null) {
            items.clear();
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view shows until the detail reply replaces it with content or the no network
        // view.
        showLoadingView();
        // The detail request is skipped when the "hladcode" config value is empty, and the no
        // network view is shown instead.
        if (!TextUtils.isEmpty(LocationStore.get("hladcode"))) {
            requestHotelDetail();
        } else {
            showNoNetworkView();
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end mark follows it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
