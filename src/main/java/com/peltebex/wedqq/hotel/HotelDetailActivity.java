/*
 * Shows one hotel's detail page. start puts the hotel id into the intent, initData reads it back,
 * initView builds the list, title bar and bottom actions, and requestNetData asks for the detail.
 * A successful detail reply is turned by bindData into an ordered list of typed items that a
 * multi-type adapter renders, and it then loads hotelSimple, which the collect and reserve actions
 * need. Scrolling fades in the title background and hotel name and swaps the bar icons between
 * light and dark sets. isFavorite and isTitleDark are shared with the collect reply handler so the
 * collect icon matches both the favorite state and the title shade.
 */
package com.peltebex.wedqq.hotel;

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
import screen.StatusBarUtils;
import com.peltebex.haloui.view.HLTextView;
import library.util.JsonUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHotelActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.Analytics;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import app.core.UserInfoStore;
import com.peltebex.wedqq.baserooter.manager.module.ModuleRouter;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.eventbus.FacilitiesEvent;
import com.peltebex.wedqq.homepage.bean.BannerBean;
import com.peltebex.wedqq.homepage.binder.BannerBinder;
import com.peltebex.wedqq.hotel.adapter.DiscountBannerAdapter;
import com.peltebex.wedqq.hotel.binder.FacilitiesBinder;
import com.peltebex.wedqq.hotel.binder.HotelDescBinder;
import com.peltebex.wedqq.hotel.binder.HotelHallBinder;
import com.peltebex.wedqq.hotel.binder.HotelOtherBinder;
import com.peltebex.wedqq.hotel.binder.HotelTopBinder;
import com.peltebex.wedqq.hotel.binder.TopCoverBinder;
import com.peltebex.wedqq.hotel.bean.FacilitiesBean;
import com.peltebex.wedqq.hotel.bean.FacilitiesItem;
import com.peltebex.wedqq.hotel.bean.HotelDescData;
import com.peltebex.wedqq.hotel.bean.HotelDetailBean;
import com.peltebex.wedqq.hotel.bean.HotelDetailData;
import com.peltebex.wedqq.hotel.bean.HotelHallBean;
import com.peltebex.wedqq.hotel.bean.HotelOtherData;
import com.peltebex.wedqq.hotel.bean.HotelTopBean;
import com.peltebex.wedqq.hotel.bean.TopCoverBean;
import com.peltebex.wedqq.licheng.store.manager.StoreManager;
import com.peltebex.wedqq.view.ConsultDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.taobao.library.VerticalBannerView;
import com.taobao.library.c_2;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import util.ListUtils;
import util.PhoneUtils;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 酒店详情
 */
@NBSInstrumented
public class HotelDetailActivity extends HaloBaseHotelActivity {
    /**
     * Created in initView and given the items list; bindData refreshes it with
     * notifyDataSetChanged after refilling items.
     */
    private MultiTypeAdapter adapter;
    /**
     * This single list instance is handed to the adapter with setItems, so bindData must clear and
     * refill it in place rather than assign a new list.
     */
    private Items items = new Items();
    /**
     * Set only when the recycler view is found; getScrollOffset reads the visible positions from
     * it.
     */
    private LinearLayoutManager layoutManager;
    private FrameLayout titleBar;
    /**
     * Request tags that onRequestSuccess switches on to tell the detail reply from the collect
     * reply; being constants lets them serve as case labels.
     */
    private static final String requestDetailTag = "REQUEST_HOTEL_DETAIL";
    private static final String requestCollectTag = "REQUEST_HOTEL_COLLECT";

    /**
     * Intent extra key shared by start, which writes the hotel id, and initData, which reads it.
     */
    private static final String hotelIdKey = "HOTEL_ID";
    private String hotelId;
    private HotelDetailBean detailBean;
    private View topBgView;
    private ImageView collectButton;
    private HLTextView nameText;
    /**
     * "1" means the hotel is a favorite. bindData sets it from the detail reply, a successful
     * collect reply flips it, and the scroll listener reads it to choose the collect icon.
     */
    private String isFavorite;
    private ImageView shareButton;
    /**
     * True while the title bar shows dark icons; the collect reply handler uses it to pick the
     * black or the white unfavorited icon.
     */
    private boolean isTitleDark = false;
    private LinearLayout bottomLayout;
    private VerticalBannerView noticeBanner;
    private HLTextView reserveText;
    private LinearLayout serviceLayout;
    private LinearLayout phoneLayout;

    /**
     * Puts the hotel id under hotelIdKey and passes the intent to ActivityLauncher.
     */
    public static void start(Context _activity, String _data) {
        Intent intent = new Intent(_activity, HotelDetailActivity.class);
        intent.putExtra(hotelIdKey, _data);
        ActivityLauncher.start(_activity, intent, false);
    }

    /**
     * Sends the hotel id as the "id" URL part. The reply comes back to onRequestSuccess under
     * requestDetailTag, parsed as HotelDetailBean; the numeric codes are passed through to
     * HttpRequest as they are.
     */
    private void requestDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", hotelId).build();
        HttpRequest.with(getActivity()).request(2001, 4002, 3002, 5002, requestDetailTag, entity, ApiUrls.HOTEL_DETAIL, HotelDetailBean.class, this);
    }

    /**
     * Shows a translucent loading dialog that the reply handler hides. The request sends the hotel
     * id, the module "hotel" and hotelSimple.data as JSON, so callers must make sure hotelSimple
     * is loaded, as the collect click does.
     */
    private void requestCollect() {
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_id", hotelId)
                .add("module", "hotel")
                .add("record", JsonUtil.toJson(hotelSimple.data))
                .build();
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002, requestCollectTag, entity, ApiUrls.COLLECT, BaseHaloBean.class, this);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view goes up first, so either the detail reply or the no network branch
        // below replaces it.
        showLoadingView();
        // Without a stored "hladcode" the detail is never requested, and the no network view is
        // shown instead.
        if (TextUtils.isEmpty(LocationStore.get("hladcode"))) {
            showNoNetworkView();
            return;
        }
        requestDetail();
    }

    @Override
    public void onRequestSuccess(String _id, int _what, String _url, BaseHaloBean bean) {
        super.onRequestSuccess(_id, _what, _url, bean);
        switch (_id) {
            case requestDetailTag:
                if ("1".equals(bean.iRet)) {
                    detailBean = (HotelDetailBean) bean;
                    bindData();
                    // hotelSimple is only loaded after the detail succeeds. The collect and
                    // reserve actions read hotelSimple.data, so they do nothing before that
                    // request completes.
                    if (detailBean.data != null) {
                        requestHotelSimple(detailBean.data.id);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(getContext(), bean.info);
                }
                break;
            case requestCollectTag:
                hideTranLoadingDialog();
                // The button is enabled again once the collect reply arrives, whether it
                // succeeded or failed.
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(getContext(), bean.info);
                    collectButton.setEnabled(true);
                    // Toggles the local favorite state. For example, if isFavorite is "1" and
                    // isTitleDark is true, it becomes "0" and shows the black unfavorited icon; if
                    // it was "0", it becomes "1" and shows the pink icon whatever the title shade.
                    if (isFavorite.equals("1")) {
                        isFavorite = "0";
                        if (isTitleDark) {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        isFavorite = "1";
                        collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    collectButton.setEnabled(true);
                    ToastUtil.show(getContext(), bean.info);
                }
                break;
        }
    }

    private void bindData() {
        // With no detail or no data, nothing is bound and the loading view stays up. The order of
        // the items.add calls below is the order in which the sections appear on screen.
        if (detailBean != null && detailBean.data != null) {
            showContentView();
            final HotelDetailData data = detailBean.data;
            nameText.setText(data.name);
            // isFavorite is set here, before any scroll event can read it; the first icon is the
            // light variant, which matches isTitleDark starting as false.
            isFavorite = data.is_favorite;
            if (isFavorite.equals("1")) {
                collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
            } else {
                collectButton.setImageResource(R.drawable.navbar_btn_collect);
            }
            final ShareData shareData = data.share;
            // The share button is shown and wired only when share_is_able is "1"; otherwise its
            // visibility is left as the layout sets it.
            if (shareData != null && "1".equals(shareData.share_is_able)) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showShare(shareData);
                        Analytics.track(getContext(), "hotel_share",
                                new DataEventParams().putParams("package_record_id", hotelId).putParams("hotel_name", data.name));
                    }
                });
            }
            // Cleared before refilling so that binding again does not duplicate sections.
            items.clear();
            TopCoverBean topCoverBean = new TopCoverBean();
            topCoverBean.cover_list = data.cover_list;
            topCoverBean.type = "hotel";
            items.add(topCoverBean);
            // The header bean is filled field by field from the detail data.
            HotelTopBean topBean = new HotelTopBean();
            topBean.id = data.id;
            topBean.name = data.name;
            topBean.hotel_cover = data.hotel_cover;
            topBean.cate_name = data.cate_name;
            topBean.table_num = data.table_num;
            topBean.price_min = data.price_min;
            topBean.price_max = data.price_max;
            topBean.address = data.address;
            topBean.lat = data.lat;
            topBean.lng = data.lng;
            topBean.has_pano = data.has_pano;
            topBean.desc = data.desc;
            topBean.pano_url = data.pano_url;
            topBean.tags = data.tags;
            items.add(topBean);
            HotelDescData hotelDescData = new HotelDescData();
            hotelDescData.desc = data.desc;
            hotelDescData.description_img_arr = data.description_img_arr;
            items.add(hotelDescData);
            FacilitiesBean hotelBean = new FacilitiesBean();
            hotelBean.name = "酒店设施";
            List<FacilitiesItem> facilityList = new ArrayList<>();
            // For example, with facility groups of 3 and 4 items, all 3 of the first group are
            // taken, then 2 of the second; at 5 the fifth is marked is_last and need turns false,
            // so every later inner loop breaks at once. With fewer than 5 items in total, none is
            // marked. The flag is set on the same item objects held in data.facilities, which
            // onFacilitiesEvent later passes on.
            boolean need = true;
            // 最多取前 5 项设施，并标记最后一项
            for (int i = 0; i < data.facilities.size(); i++) {
                for (int k = 0; k < data.facilities.get(i).list.size(); k++) {
                    if (!need) {
                        break;
                    }
                    facilityList.add(data.facilities.get(i).list.get(k));
                    if (facilityList.size() == 5) {
                        facilityList.get(facilityList.size() - 1).is_last = true;
                        need = false;
                    }
                }
            }
            // The facilities section is added only when at least one item was collected.
            if (!ListUtils.isEmpty(facilityList)) {
                hotelBean.list = facilityList;
                this.items.add(hotelBean);
            }
            if (!ListUtils.isEmpty(data.halls)) {
                HotelHallBean hotelHallBean = new HotelHallBean();
                hotelHallBean.id = detailBean.data.id;
                hotelHallBean.name = detailBean.data.name;
                hotelHallBean.hall = data.halls;
                items.add(hotelHallBean);
            }
            if (!ListUtils.isEmpty(data.same_list)) {
                HotelOtherData otherData = new HotelOtherData();
                otherData.title = "相似酒店";
                otherData.list = data.same_list;
                items.add(otherData);
            }
            // The bottom banner section is always added, even when bottom_img is empty.
            BannerBean bannerBean = new BannerBean();
            bannerBean.banner = data.bottom_img;
            bannerBean.default_img_type = LoadingImageView.Type.BIG;
            items.add(bannerBean);

            // One full refresh after all sections are added.
            adapter.notifyDataSetChanged();

            // The floating bottom layout is hidden when there are no discounts; otherwise it is
            // shown, and the discounts, noticeBanner and an adapter built on an empty list are
            // passed to c_2.a.
            if (ListUtils.isEmpty(detailBean.data.discount)) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                c_2.a(this, noticeBanner, detailBean.data.discount, new DiscountBannerAdapter(this, new ArrayList()));
            }
        }
    }

    /**
     * 计算滚动的距离
     */
    public int getScrollOffset() {
        // Gets the scrolled distance as the first visible position times that child's height,
        // minus its top, treating every earlier row as that tall. For example, position 0 with top
        // -120 gives 120; position 2 with height 400 and top -50 gives 850.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * 显示所有设施
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacilitiesEvent(FacilitiesEvent event) {
        // Receiving this event depends on setOpenEventBus(true) in initView; it opens the full
        // facility list from the loaded detail.
        FacilitiesDetailActivity.start(this, detailBean.data.facilities);
    }

    @Override
    public void initData() {
        super.initData();
        // Read once here; requestDetail, requestCollect and the analytics calls all use it.
        hotelId = getIntent().getStringExtra(hotelIdKey);

    }

    @Override
    public void setView(Bundle savedInstanceState) {

        // initView looks up its views by id in this layout.
        setContentView(R.layout.activity_hotel_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // Turns on the event bus so that onFacilitiesEvent receives facility events.
        setOpenEventBus(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_hotel);

        // The adapter is created before the null check, so the field is set even without a
        // recycler view; inside the branch a fresh adapter is made again, and only that one gets
        // the binders and the items.
        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // Each item class that bindData adds is mapped to its binder here; bindData should add
            // only classes registered here.
            adapter.register(TopCoverBean.class, new TopCoverBinder());
            adapter.register(HotelTopBean.class, new HotelTopBinder());
            adapter.register(HotelDescData.class, new HotelDescBinder());
            adapter.register(FacilitiesBean.class, new FacilitiesBinder());
            adapter.register(HotelHallBean.class, new HotelHallBinder());
            adapter.register(HotelOtherData.class, new HotelOtherBinder());
            adapter.register(BannerBean.class, new BannerBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }

        titleBar = (FrameLayout) findViewById(R.id.fl_titlebar);
        topBgView = findViewById(R.id.bg_top);
        // The title bar is as tall as the status bar plus the dp_44 dimension, which puts its
        // content below the status bar; for example, 72 px plus 132 px gives 204 px.
        int height = (int) (StatusBarUtils.getStatusBarHeight((Context) getActivity()) + getResources().getDimension(R.dimen.dp_44));
        titleBar.getLayoutParams().height = height;
        collectButton = (ImageView) findViewById(R.id.iv_nav_collect);
        collectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tap is ignored until hotelSimple has loaded. Disabling the button blocks
                // repeat taps until the collect reply enables it again.
                if (hotelSimple == null) {
                    return;
                }
                collectButton.setEnabled(false);
                requestCollect();
            }
        });
        shareButton = (ImageView) findViewById(R.id.iv_nav_share);
        nameText = (HLTextView) findViewById(R.id.tv_hotel_name);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_float_bottom);
        noticeBanner = (VerticalBannerView) findViewById(R.id.vb_notify);
        //recyclerView的滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //根据已经滚动的距离设置渐变值
                if (getScrollOffset() >= 0 && getScrollOffset() <= 300) {
                    topBgView.setAlpha(getScrollOffset() / 150F);
                    nameText.setAlpha(getScrollOffset() / 150F);
                    if (getScrollOffset() / 150F >= 0.5) {
                        isTitleDark = true;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                        if (isFavorite.equals("1")) {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                        }
                        shareButton.setImageResource(R.drawable.navbar_btn_share_black);
                        // Without an immersion bar, the method returns after the icons are set and
                        // leaves the status bar font unchanged.
                        if (mImmersionBar == null)
                            return;
                        mImmersionBar.statusBarDarkFont(true).init();
                    } else {
                        isTitleDark = false;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back);
                        if (isFavorite.equals("1")) {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect);
                        }
                        shareButton.setImageResource(R.drawable.navbar_btn_share);
                        if (mImmersionBar == null)
                            return;
                        mImmersionBar.statusBarDarkFont(false).init();
                    }
                } else if (getScrollOffset() > 150) {
                    topBgView.setAlpha(1);
                    nameText.setAlpha(1);
                    isTitleDark = true;
                    mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                    if (isFavorite.equals("1")) {
                        collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                    } else {
                        collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                    }
                    shareButton.setImageResource(R.drawable.navbar_btn_share_black);
                    if (mImmersionBar == null)
                        return;
                    mImmersionBar.statusBarDarkFont(true).init();
                }
            }
        });

        // The title background starts fully transparent and only fades in through the scroll
        // listener.
        topBgView.setAlpha(0);

        reserveText = (HLTextView) findViewById(R.id.tv_reserve);
        reserveText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Users who are not logged in are sent to login, and the consult dialog is shown
                // only to logged-in users once hotelSimple has loaded. In both cases the click is
                // tracked when the detail has loaded.
                if (!BaseLoginBean.isLogin()) {
                    LoginNavigator.getInstance().goLogin(HotelDetailActivity.this);
                } else if (hotelSimple != null) {
                    new ConsultDialog<>(getContext(), mDecorView, "TAG_COMMON")
                            .setDialogListener(new ConsultDialog.ConsultDialogListener() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onDismiss() {
                                    // When the consult dialog is dismissed, the soft keyboard is
                                    // set to stay hidden.
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                }
                            })
                            .show(UserInfoStore.getUser(getContext()).phone, "hotel", hotelId, StoreManager.getStore(getContext()).id, hotelSimple.data);
                }
                if (detailBean != null && detailBean.data != null) {
                    Analytics.track(getContext(), "hall_order_btn", new DataEventParams().putParams("package_record_id", hotelId).putParams("hotel_name", detailBean.data.name));
                }
            }
        });
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        serviceLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The card route opens only when detail data with a card exists. The tracking call
                // after it runs only when detail data exists.
                if (detailBean != null && detailBean.data != null && detailBean.data.card != null) {
                    new ModuleRouter(HotelDetailActivity.this).setData(detailBean.data.card)
                            .setType("hl_card")
                            .start("hall_detail");
                }
                if (detailBean != null && detailBean.data != null) {
                    Analytics.track(getContext(), "hall_consult_click", new DataEventParams().putParams("package_record_id", hotelId).putParams("hotel_name", detailBean.data.name));
                }
            }
        });
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        phoneLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dials the tel from the loaded detail reply.
                PhoneUtils.call(getContext(), detailBean.data.tel);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported to the instrumentation library before normal handling, whose
        // result is returned.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // items is cleared after the base class teardown; the adapter holds the same list.
        super.onDestroy();
        if (items != null) {
            items.clear();
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create end mark follows it, so the base
        // class's creation work falls between them.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        // Restart, start and resume are each wrapped between begin and end marks around their
        // super call in the same way.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        // Stops are reported to the state monitor before super.onStop, matching activityStarted in
        // onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
