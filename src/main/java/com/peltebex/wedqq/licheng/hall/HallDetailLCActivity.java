/*
 * Shows one banquet hall's detail page and lets the user collect it, share it and reserve through
 * a dialog. start() puts the hall and hotel ids into the intent, initView reads them back and sets
 * up a RecyclerView with three binders, and requestNetData shows a loading view and asks for the
 * detail. onRequestSuccess dispatches each response by its request tag; a good detail response is
 * stored in hallDetail, triggers the hotel summary request and is bound into the header, bottom
 * banner and list items. A scroll listener fades the title bar in and switches it between
 * transparent and white styles, and the shared flags isCollected and isWhiteTitleBar together
 * decide which collect icon is shown.
 */
package com.peltebex.wedqq.licheng.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import screen.StatusBarUtils;
import com.peltebex.app.util.ToastUtil;
import screen.ScreenUtils;
import com.peltebex.haloui.view.HLTextView;
import library.util.JsonUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHotelActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.Analytics;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import app.core.UserInfoStore;
import com.peltebex.wedqq.homepage.bean.home.BaseHallData;
import com.peltebex.wedqq.hotel.adapter.DiscountAdapter;
import com.peltebex.wedqq.hotel.binder.TopCoverBinder;
import com.peltebex.wedqq.hotel.bean.TopCoverBean;
import com.peltebex.wedqq.licheng.dialog.ReserveDialog;
import com.peltebex.wedqq.licheng.hall.bean.HallAttachData;
import com.peltebex.wedqq.licheng.hall.bean.HallDetailLCBean;
import com.peltebex.wedqq.licheng.hall.bean.HallDetailLCData;
import com.peltebex.wedqq.licheng.hall.bean.HallTopInfoItem;
import com.peltebex.wedqq.licheng.hall.binder.HallAttachDataBinder;
import com.peltebex.wedqq.licheng.hall.binder.HallTopInfoItemBinder;
import com.peltebex.wedqq.licheng.store.manager.StoreManager;
import com.peltebex.wedqq.plan.bean.CollectionBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.taobao.library.VerticalBannerView;

import util.ListUtils;
import util.PreferenceUtil;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Lifecycle overrides at the bottom wrap the base calls with instrumentation hooks; onCreate
 * starts tracing before super runs.
 */
@NBSInstrumented
public class HallDetailLCActivity extends HaloBaseHotelActivity {


    /**
     * These tags are passed to HttpRequest and come back as the url argument of onRequestSuccess,
     * where the switch dispatches on them, so they must stay distinct.
     */
    private static final String HALL_DETAIL_REQUEST_TAG = "REQUEST_HALL_DETAIL";
    private static final String COLLECTION_REQUEST_TAG = "REQUEST_COLLECTION";
    private static final String CANCEL_COLLECT_REQUEST_TAG = "REQUEST_CANCEL_COLLECT";

    private TextView reserveView;

    private MultiTypeAdapter multiTypeAdapter;

    private String hallId;//宴会厅id
    private String hotelId;//酒店id
    /**
     * Set only from a successful detail response and null until then; the reserve click returns
     * early while it is null.
     */
    private HallDetailLCBean hallDetail;//宴会厅详情
    /**
     * Backing list handed to multiTypeAdapter through setItems; bindHallDetail clears and refills
     * this same instance, so it must not be replaced by a new list.
     */
    private Items items = new Items();
    //UI
    private FrameLayout titleBarLayout;
    private HLTextView hallNameView;//场馆名字
    private View backgroundTopView;
    private LinearLayout tabLayout;
    private View topLine; //tab阴影


    //标题部分按钮
    ImageView backButton;
    ImageView collectionButton;
    ImageView shareButton;

    /**
     * Running sum of every dy the scroll listener receives, in pixels; drives the title bar fade.
     */
    private int scrollY = 0;

    /**
     * Mirrors data.is_favorite; every icon update reads it first, so the pink icon wins over both
     * title bar styles.
     */
    private boolean isCollected;//是否已经收藏
    /**
     * True while the white style is shown; the scroll listener checks it so each style switch runs
     * once per crossing of the 0.5 threshold rather than on every scroll event.
     */
    private boolean isWhiteTitleBar = false;//标题栏是否已经是白色背景

    /**
     * Status bar height plus 44dp, in pixels; set in setView and used both for the title bar's
     * height and as the fade distance in the scroll listener.
     */
    private int titleBarHeight;

    private LinearLayout floatBottomLayout;
    private VerticalBannerView notifyBanner;

    //切换到白色标题栏
    private void showWhiteTitleBar() {
        // Dark icons for the white bar; the collect icon stays pink while collected, the same rule
        // updateCollectIcon follows.
        backButton.setImageResource(R.drawable.navbar_btn_back_black);
        if (isCollected) {
            collectionButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectionButton.setImageResource(R.drawable.navbar_btn_collect_black);
        }
        shareButton.setImageResource(R.drawable.navbar_btn_share_black);
        // With mImmersionBar null only the icons and visibility change; otherwise the status bar
        // text turns dark to stay readable on white.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
        isWhiteTitleBar = true;

        // The tab row and its shadow line appear only with the white bar and are hidden again in
        // hideWhiteTitleBar.
        tabLayout.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
    }

    //白色标题栏切换到透明标题栏
    private void hideWhiteTitleBar() {
        // Light icons and light status bar text for the transparent bar at the top of the page.
        backButton.setImageResource(R.drawable.navbar_btn_back);
        if (isCollected) {
            collectionButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectionButton.setImageResource(R.drawable.navbar_btn_collect);
        }
        shareButton.setImageResource(R.drawable.navbar_btn_share);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
        isWhiteTitleBar = false;

        tabLayout.setVisibility(View.GONE);
        topLine.setVisibility(View.GONE);
    }

    /**
     * Picks the collect icon from isCollected first, then from the title bar style: pink when
     * collected, black on the white bar, otherwise the light variant.
     */
    private void updateCollectIcon() {
        if (isCollected) {
            collectionButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else if (isWhiteTitleBar) {
            collectionButton.setImageResource(R.drawable.navbar_btn_collect_black);
        } else {
            collectionButton.setImageResource(R.drawable.navbar_btn_collect);
        }
    }

    /**
     * Keeps light status bar text after the base setup, matching the transparent title bar the
     * page starts with.
     */
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }

    /**
     * Returns false; the title bar style is switched here by showWhiteTitleBar and
     * hideWhiteTitleBar as the list scrolls.
     */
    @Override
    public boolean isSetWhiteTitleBar() {
        return false;
    }

    //获取宴会厅详情接口
    private void requestHallDetail() {
        // Sends hall_id as a URL part; the response comes back to onRequestSuccess under
        // HALL_DETAIL_REQUEST_TAG, parsed as HallDetailLCBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("hall_id", hallId)
                .build();
        HttpRequest.with(this)
                .request(2001, 4002, 3002, 5002, HALL_DETAIL_REQUEST_TAG, entity, ApiUrls.LC_HALL_DETAIL, HallDetailLCBean.class, this);
    }

    //收藏接口
    private void requestCollect() {
        // The loading dialog is hidden in the COLLECTION_REQUEST_TAG branch of onRequestSuccess.
        // hallDetail must already be loaded, since the only listener calling this is set in
        // bindHallDetail.
        showTranLoadingDialog();
        // Round-trips the detail through JSON to reshape it into a BaseHallData, which is then
        // sent as the record JSON string.
        BaseHallData baseHallData = JsonUtil.fromJson(JsonUtil.toJson(hallDetail.data), BaseHallData.class);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_id", hallId)
                .add("module", "hall")
                .add("record", JsonUtil.toJson(baseHallData)).build();
        // The request carries no wanted state; onRequestSuccess sets isCollected and the icon from
        // the is_favorite value the response returns.
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002,
                COLLECTION_REQUEST_TAG, entity, ApiUrls.COLLECT, CollectionBean.class, this);
    }

    private void bindHallDetail() {
        // Does nothing until a detail with data has arrived; onRequestSuccess calls it after a
        // successful detail response.
        if (hallDetail != null && hallDetail.data != null) {
            final HallDetailLCData detail = hallDetail.data;
            showContentView();
            //刷新顶部收藏按钮状态
            if (detail.is_favorite.equals("1")) {//已收藏
                isCollected = true;
            } else {
                isCollected = false;
            }
            updateCollectIcon();

            //刷新名字
            hallNameView.setText(detail.name);

            //分享
            final ShareData share = detail.share;
            // The share container is shown and the button wired only when share_is_able is "1";
            // otherwise both keep their state from the layout.
            if (share != null && share.share_is_able.equals("1")) {
                findViewById(R.id.fl_sale_btn_share).setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        showShare(share);
                        // Records a hall_share event with the hall id and name after the share UI
                        // is opened.
                        Analytics.onEvent(getContext(), "hall_share", new DataEventParams().putParams("package_record_id", hallId).putParams("hall_name", detail.name));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            //收藏按钮点击
            collectionButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Holds no collect state of its own; the server's reply decides what the icon
                    // shows.
                    requestCollect();
                }
            });
            Log.e("hall_detail_count1",PreferenceUtil.getInt(this, "hall_detail_count",0)+"");
            // Reserve tap: logged-out users go to login; logged-in users also need hotelSimple,
            // requested through requestHotelSimple in onRequestSuccess, and see a toast if it is
            // still null.
            reserveView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (hallDetail == null) {
                        return;
                    }
                    if (!BaseLoginBean.isLogin()) {
                        LoginNavigator.getInstance().startLogin(HallDetailLCActivity.this);
                    } else {
                        if (hotelSimple == null) {
                            ToastUtil.show(HallDetailLCActivity.this, "无法预约");
                            return;
                        }

                        // The dialog gets the user's phone, the "hotel" type, the hall's hotel id,
                        // the current store id and the hotel summary data.
                        new ReserveDialog<>(
                                getContext(), mDecorView, "TAG_HOTEL_LC"
                        ).setListener(new ReserveDialog.DialogListener() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                // Sets the window to keep the soft keyboard hidden once the dialog
                                // closes.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        }).show(
                                UserInfoStore.getUserInfo(getContext()).phone,
                                "hotel",
                                hallDetail.data.hotel.id,
                                StoreManager.getCurrentStore(getContext()).id,
                                hotelSimple.data
                        );
                    }
                }
            });

            //recyclerView 的UI
            items.clear();
            // List order is fixed: cover carousel, then the top info block, then attachments; each
            // type is drawn by the binder registered for its class in initView.
            HallDetailLCData hallData = hallDetail.data;
            TopCoverBean cover = new TopCoverBean();
            cover.cover_list = hallData.cover_list;
            cover.type = "hall";
            items.add(cover);
            items.add(new HallTopInfoItem(hallData));

            HallAttachData attachData = new HallAttachData();
            attachData.list = hallDetail.data.attach;
            items.add(attachData);

            // Full refresh, since the list was cleared and rebuilt in place.
            multiTypeAdapter.notifyDataSetChanged();

            // The bottom banner is shown only when ListUtils.isEmpty reports discounts present,
            // and the banner then gets a DiscountAdapter over that list.
            if (ListUtils.isEmpty(hallDetail.data.discount)) {
                floatBottomLayout.setVisibility(View.GONE);
            } else {
                floatBottomLayout.setVisibility(View.VISIBLE);
                notifyBanner.setAdapter(new DiscountAdapter(getActivity(), hallDetail.data.discount));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared list and drops the adapter reference when the activity is destroyed.
        if (items != null) items.clear();
        if (multiTypeAdapter != null) multiTypeAdapter = null;
    }

    //带入id跳转的方法
    public static void start(Context context, String hallId, String hotelId) {
        // The keys "id" and "hotel_id" must match the ones initView reads back.
        Intent intent = new Intent(context, HallDetailLCActivity.class);
        intent.putExtra("id", hallId);
        intent.putExtra("hotel_id", hotelId);
        ActivityLauncher.start(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_detail_lc);
        // Example: with a 72px status bar and a density of 3, 44dp is 132px, so titleBarHeight is
        // 204px.
        titleBarHeight = StatusBarUtils.getStatusBarHeight((Context) getActivity()) + ScreenUtils.dp2px(this, 44.0f);
    }

    @Override
    public void initView() {
        super.initView();
        // Either extra is null when the intent lacks it; hallId goes into every request here and
        // hotelId into the info binder.
        hallId = getIntent().getStringExtra("id");
        hotelId = getIntent().getStringExtra("hotel_id");
        //初始化列表
        RecyclerView view = (RecyclerView) findViewById(R.id.recycler_hotel);
        multiTypeAdapter = new MultiTypeAdapter();
        if (view != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            view.setLayoutManager(linearLayoutManager);
            view.setItemAnimator(new DefaultItemAnimator());
            view.setHasFixedSize(true);

            multiTypeAdapter = new MultiTypeAdapter();
            multiTypeAdapter.register(TopCoverBean.class, new TopCoverBinder());
            multiTypeAdapter.register(HallTopInfoItem.class, new HallTopInfoItemBinder(hotelId));
            multiTypeAdapter.register(HallAttachData.class, new HallAttachDataBinder());
            // The adapter keeps this items instance, so later changes show once
            // notifyDataSetChanged runs.
            multiTypeAdapter.setItems(items);
            view.setAdapter(multiTypeAdapter);
        }

        //初始化控件
        titleBarLayout = (FrameLayout) findViewById(R.id.fl_titlebar);
        hallNameView = (HLTextView) findViewById(R.id.tv_hall_name);
        backgroundTopView = findViewById(R.id.bg_top);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
        topLine = findViewById(R.id.top_line);

        reserveView = (TextView) findViewById(R.id.tv_reserve);

        //标题栏按钮
        backButton = (ImageView) findViewById(R.id.iv_sale_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        collectionButton = (ImageView) findViewById(R.id.iv_sale_btn_collection);
        shareButton = (ImageView) findViewById(R.id.iv_sale_btn_share);

        floatBottomLayout = (LinearLayout) findViewById(R.id.ll_float_bottom);
        notifyBanner = (VerticalBannerView) findViewById(R.id.vb_notify);

        // Sizes the title bar to the status bar plus 44dp, so its content sits below the status
        // bar.
        titleBarLayout.getLayoutParams().height = titleBarHeight;

        //滚动监听器
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // RecyclerView reports only deltas, so the offset is kept by summing dy.
                scrollY += dy;

                // The fade starts after 200px of scroll and completes one title bar height later.
                // Example: titleBarHeight 204 and scrollY 302 give 102/204 = 0.5, still
                // transparent; scrollY 400 gives about 0.98.
                float percent = (scrollY - 200) * 1.0f / titleBarHeight;
                // Clamped to 0..1 because the value is used as an alpha.
                if (percent > 1) percent = 1;
                else if (percent < 0) percent = 0;

                //设置标题栏背景
                if (percent > 0.5 && !isWhiteTitleBar) {
                    // Styles switch at the halfway point; the isWhiteTitleBar checks keep each
                    // switch from repeating on later scroll events.
                    showWhiteTitleBar();
                } else if (percent <= 0.5 && isWhiteTitleBar) {
                    hideWhiteTitleBar();
                }
                //设置标题栏内容
                if (percent != backgroundTopView.getAlpha()) {
                    // Background and hall name fade together, and only when the alpha actually
                    // changed.
                    backgroundTopView.setAlpha(percent);
                    hallNameView.setAlpha(percent);
                }
            }
        });

        // Starts fully transparent with light icons, matching a scrollY of 0.
        backgroundTopView.setAlpha(0);
        hideWhiteTitleBar();
    }


    @Override
    public void onRequestSuccess(String url, int code, String msg, BaseHaloBean returnData) {
        // Each branch handles the request named by the tag it was sent with.
        super.onRequestSuccess(url, code, msg, returnData);
        switch (url) {
            case HALL_DETAIL_REQUEST_TAG:
                // iRet "1" marks success; anything else shows the no-network view and toasts the
                // server's info text.
                if ("1".equals(returnData.iRet)) {
                    hallDetail = (HallDetailLCBean) returnData;
                    if (hallDetail.data != null) {
                        // The hotel summary is fetched by the hall's hotel_id for the reserve
                        // dialog; bindHallDetail runs without waiting for it.
                        requestHotelSimple(hallDetail.data.hotel_id);
                    }
                    bindHallDetail();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), returnData.info);
                }
                break;
            case COLLECTION_REQUEST_TAG:
                // Hidden first so the dialog opened in requestCollect closes on either outcome.
                hideTranLoadingDialog();
                if ("1".equals(returnData.iRet)) {
                    ToastUtil.show(getContext(), returnData.info);
                    CollectionBean collection = (CollectionBean) returnData;
                    // The reply's is_favorite overwrites the cached detail, so a later bind shows
                    // the same state.
                    hallDetail.data.is_favorite = collection.data.is_favorite;

                    // Here only "0" counts as not collected, while bindHallDetail treats only "1"
                    // as collected.
                    if (hallDetail.data.is_favorite.equals("0")) {
                        isCollected = false;
                        if (isWhiteTitleBar) {
                            collectionButton.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectionButton.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        isCollected = true;
                        collectionButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    ToastUtil.show(getContext(), returnData.info);
                }
                break;
            case CANCEL_COLLECT_REQUEST_TAG:
                // The server's info text is toasted whether or not the request succeeded.
                ToastUtil.show(getContext(), returnData.info);
                if ("1".equals(returnData.iRet)) {
                    isCollected = false;
                    updateCollectIcon();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestNetData() {
        // Shows the loading view, then requests the detail; the list stays empty until
        // onRequestSuccess binds it.
        super.requestNetData();
        showLoadingView();
        requestHallDetail();
    }

    public NBSTraceUnit traceUnit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Reports this activity's start and stop to the app state monitor around the base
        // lifecycle calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

}
