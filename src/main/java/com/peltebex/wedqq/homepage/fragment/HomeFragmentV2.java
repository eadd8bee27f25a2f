/*
 * A deprecated home-page list fragment. It requests home data from the server, turns the reply
 * into an ordered list of typed items and shows them through a MultiTypeAdapter. The items are a
 * banner, recommendation cards, titled panels with "see all" rows and a footer. loadData,
 * loadMoreData and onRefreshData all go through requestHomeData. The reply arrives in
 * onRequestSuccess, which is keyed by the request tag, stores the data in fields and calls
 * renderPanels to rebuild the whole list. A scroll listener fades in the top bar and switches the
 * status bar font, and event-bus messages trigger a reload now or when the page is next visible.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bus.EventBusHelper;

import util.ListUtils;

import com.peltebex.haloui.view.HLLoadingImageView;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.GuestFilmsDetailActivity;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.eventbus.HomeDateGetEvent;
import com.peltebex.wedqq.homepage.bean.HomeAllBean;
import com.peltebex.wedqq.homepage.bean.HomeAllData;
import com.peltebex.wedqq.homepage.bean.HomeShopVideoBean;
import com.peltebex.wedqq.homepage.bean.HomeShopVideoItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.OfflineStoreBean;
import com.peltebex.wedqq.homepage.bean.OfflineStoreData;
import com.peltebex.wedqq.homepage.bean.PanelMoreItem;
import com.peltebex.wedqq.homepage.bean.PanelTitleItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.bean.WeddingCateItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.BannerViewBinder2;
import com.peltebex.wedqq.homepage.viewbinder.PanelMoreViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.PanelTitleViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCasePanelBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCateSimpleBinder;
import com.peltebex.wedqq.manager.MineAdviseManager;
import com.peltebex.wedqq.manager.moudle.VideoViewMoudle;

import common.ActivityHelper;
import app.core.AppConfig;

import dateformat.DateFormatUtils;

import event.ChangeEvent;
import event.EventMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.bean.BannerData;
import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import app.network.BaseHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import screen.StatusBarUtils;

import com.peltebex.app.util.ToastUtil;

/**
 * 首页
 */
@Deprecated
public class HomeFragmentV2 extends HaloBaseRecyclerFragment {
    public TextView titleView;

    public View topView;

    /**
     * Starting value only; initPresenter replaces it with the status bar height plus the dp_44
     * dimension, in pixels, before any scrolling happens.
     */
    public int topHeight = 76;

    /**
     * Running sum of every vertical scroll delta since the listener was attached; it drives the
     * top bar alpha.
     */
    public int scrollOffset = 0;

    /**
     * Uses the device's default locale and a pattern with literal year, month and day characters.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");


    public static HomeFragmentV2 newInstance() {
        HomeFragmentV2 homeFragment = new HomeFragmentV2();
        return homeFragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ActivityHelper.init(getActivity());
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        DateFormatUtils.format(date, dateFormat);
    }


    /**
     * Single entry point shared by loadData, loadMoreData and onRefreshData, so all three
     * re-request only the home data.
     */
    private void loadData2() {
        requestHomeData();
    }

    public HomeAllData homeData;
    /**
     * Passed as the request tag and matched again in the onRequestSuccess switch, so the two must
     * stay identical.
     */
    public final static String KEY_HOME_DATA = "request_home_data";

    /**
     * 请求首页数据
     */
    private void requestHomeData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        // This fragment is passed as the callback, so the parsed HomeAllBean comes back through
        // onRequestSuccess with KEY_HOME_DATA as its tag.
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002, 5004, KEY_HOME_DATA, entity, AppConfig.miniIndexV3Url, HomeAllBean.class, this);
    }

    public WeddingCaseData caseData;
    public final static String KEY_CASE_DATA = "request_case_data";

    /**
     * 请求案例数据
     */
    private void requestCaseData() {
        // Asks for the first page of cases with six items per page.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "6")
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002, 5004, KEY_CASE_DATA, entity, AppConfig.topicUrl, WeddingCaseBean.class, this);
    }

    public final static String KEY_STORE_DATA = "request_store_data";

    public HomeShopVideoBean shopVideoData;
    public final static String KEY_HOME_SHOP_VIDEO_DATA = "REQUEST_HOME_SHOP_VIDEO_DATA";

    private void requestShopVideoData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("per_page", "3")
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002, 5004, KEY_HOME_SHOP_VIDEO_DATA, entity, AppConfig.hotelVisitVideoUrl, HomeShopVideoBean.class, this);

    }

    public OfflineStoreData storeData;

    private void requestStoreData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002, 5004, KEY_STORE_DATA, entity, AppConfig.shopUrl, OfflineStoreBean.class, this);
    }

    /**
     * 渲染所有的面板
     */
    private void renderPanels() {
        // Replies can arrive after the host activity is gone, and building the footer calls
        // getResources, so rendering stops here instead.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // The list is always rebuilt from scratch. If homeData is still null, only the footer is
        // added and showContent is not called.
        clearItems();
        if (homeData != null) {
            showContent();
            addHomeSections(homeData);
        }
        addListEnd();
        autoRefresh();
        notifyAdapterChanged();
    }

    /**
     * 渲染新版面板内容
     */
    private void addHomeSections(HomeAllData homeData) {
        BannerData bannerData = new BannerData();
        // Assumes homeData.banner is non-null; a missing banner object would throw here before any
        // other section is added.
        bannerData.list = homeData.banner.slide;
        bannerData.h5_brand_url = homeData.h5_brand_url;
        bannerData.default_img_type = HLLoadingImageView.Type.BIG;
        addItem(bannerData);
        if (!ListUtils.isEmpty(homeData.recommend)) {
            // Sets a flag on the first card of the shared list itself. Every re-render sets it
            // again on the same object, which stays harmless.
            homeData.recommend.get(0).first = true;
            addAllItems(homeData.recommend);
            PanelMoreItem moreItem = new PanelMoreItem();
            moreItem.content = "查看全部案例";
            // The type string tells the "see all" rows apart; each section gets its own value.
            moreItem.type = "recommend";
            addItem(moreItem);
        }
        if (!ListUtils.isEmpty(homeData.recommend_images)) {
            PanelTitleItem guestTitle = new PanelTitleItem();
            guestTitle.custom = false;
            guestTitle.title = "精选客片";
            guestTitle.sub_title = "在这里，发现不一样的目的地婚礼";
            addItem(guestTitle);
            // The images are wrapped in a WeddingCaseData so the whole group becomes one list
            // item, drawn by WeddingCasePanelBinder with the click handler registered in
            // setAdapter.
            WeddingCaseData tempGuest = new WeddingCaseData();
            tempGuest.list = homeData.recommend_images;
            addItem(tempGuest);
            PanelMoreItem moreItem = new PanelMoreItem();
            moreItem.content = "查看全部客片";
            moreItem.type = "recommend_images";
            addItem(moreItem);
        }
        if (!ListUtils.isEmpty(homeData.recommend_videos)) {
            PanelTitleItem caseTitle = new PanelTitleItem();
            caseTitle.custom = false;
            caseTitle.title = "精选视频";
            caseTitle.sub_title = "在这里，发现不一样的目的地婚礼";
            addItem(caseTitle);
            // Videos reuse the same wrapper and binder as the images; the click handler in
            // setAdapter decides between video and detail page from each item's video field.
            WeddingCaseData tempCase2 = new WeddingCaseData();
            tempCase2.list = homeData.recommend_videos;
            addItem(tempCase2);
            PanelMoreItem moreItem = new PanelMoreItem();
            moreItem.content = "查看全部视频";
            moreItem.type = "recommend_videos";
            addItem(moreItem);
        }
    }

    /**
     * 添加探店视频面板
     */
    private void addShopVideoPanel(List<HomeShopVideoItem> videoData) {
        PanelTitleItem caseTitle = new PanelTitleItem();
        caseTitle.custom = false;
        caseTitle.title = "探店视频";
        addItem(caseTitle);
        // Each video item becomes its own row between the title row and the "see all" row.
        addAllItems(videoData);
        PanelMoreItem moreItem = new PanelMoreItem();
        moreItem.content = "查看全部视频";
        moreItem.type = "shop_video";
        addItem(moreItem);
    }

    /**
     * 添加精选案例面板
     */
    private void addCasePanel(WeddingCaseData caseData) {
        PanelTitleItem caseTitle = new PanelTitleItem();
        caseTitle.custom = false;
        caseTitle.title = "精选视频";
        caseTitle.sub_title = "在这里，发现不一样的目的地婚礼";
        addItem(caseTitle);
        addItem(caseData);
        PanelMoreItem moreItem = new PanelMoreItem();
        moreItem.content = "查看全部婚礼";
        moreItem.type = "case";
        addItem(moreItem);
    }

    /**
     * 添加列表底部
     */
    private void addListEnd() {
        ListEndItem listEndItem = new ListEndItem();
        // getDimension returns pixels, so the cast truncates any fraction, for example 120.5
        // becomes 120.
        listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        listEndItem.setBackgroundColor(Color.WHITE);
        addItem(listEndItem);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays until onRequestSuccess either renders content or shows the
        // empty layout.
        showLoadingLayout();
        loadData2();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        setEventBusEnabled(true);
        // Pull-to-refresh is switched off; a reload comes from loadMoreData, onRefreshData or the
        // event-bus handlers.
        refreshLayout.setEnableRefresh(false);
        titleView = rootView.findViewById(R.id.tv_title);
        topView = rootView.findViewById(R.id.view_top);
        // Example: a 72 px status bar plus a dp_44 of 132 px gives topHeight 204. The top view is
        // resized to match so the bar covers the status bar area.
        topHeight = (int) (StatusBarUtils.getStatusBarHeight(getActivity()) + getResources().getDimension(R.dimen.dp_44));
        topView.getLayoutParams().height = topHeight;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = scrollOffset + dy;
                // With topHeight 200, alpha stays 0 until scrollOffset reaches 200, is 0.5 at 300
                // and is clamped to 1 from 400 on. The first topHeight pixels of scrolling keep
                // the bar fully clear.
                float alpha = (scrollOffset - topHeight) * 1.0f / topHeight;
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                // The font flips only when alpha crosses 0.5, so the bar turns dark text once it
                // is more than half opaque. The second branch covers every other value.
                if (alpha > 0.5) {
                    showStatusBarDark();
                } else if (alpha <= 0.5) {
                    showStatusBarLight();
                }
                topView.setAlpha(alpha);
                titleView.setAlpha(alpha);

            }
        });

    }

    @Override
    public void loadMoreData() {
        loadData2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(ChangeEvent event) {
        // A hidden page does not reload now; it only records that it must reload when it becomes
        // visible.
        if (isPageVisible()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int what, String url, final BaseHaloBean bean) {
        super.onRequestSuccess(tag, what, url, bean);


        switch (tag) {
            case KEY_HOME_DATA:
                // The list is cleared before the result code is checked, so a failed reply leaves
                // an empty list behind the empty layout.
                clearItems();
                // The server marks success with the string "1"; any other value shows the server's
                // info message as a toast.
                if ("1".equals(bean.iRet)) {
                    HomeAllBean tempData = (HomeAllBean) bean;
                    homeData = tempData.data;
                    // The custom page URL is stored, and the data is posted to other event-bus
                    // subscribers, before this list is rendered.
                    MineAdviseManager.save(homeData.h5_custom_url);
                    EventBusHelper.getDefault().post(new HomeDateGetEvent(((HomeAllBean) bean).data));
                    renderPanels();

                } else {
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
            // Each of the other tags stores its result and calls renderPanels, which builds its
            // sections from homeData.
            case KEY_CASE_DATA:
                if ("1".equals(bean.iRet)) {
                    WeddingCaseBean tempData = (WeddingCaseBean) bean;
                    caseData = tempData.data;
                    renderPanels();
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
            case KEY_STORE_DATA:
                if ("1".equals(bean.iRet)) {
                    OfflineStoreBean tempData = (OfflineStoreBean) bean;
                    storeData = tempData.data;
                    renderPanels();
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
            case KEY_HOME_SHOP_VIDEO_DATA:
                if ("1".equals(bean.iRet)) {
                    HomeShopVideoBean tempData = (HomeShopVideoBean) bean;
                    // Keeps the whole bean rather than its data field, unlike the other cases.
                    shopVideoData = tempData;
                    renderPanels();
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), bean.info);

                }
                break;
        }
    }

    @Override
    public void onRefreshData() {
        loadData2();
    }

    @Override
    public void setAdapter(MultiTypeAdapter multiTypeAdapter) {
        // MultiTypeAdapter needs a binder for every item class added to the list, and it throws on
        // any item whose class has none registered.
        multiTypeAdapter.register(BannerData.class, new BannerViewBinder2());
        multiTypeAdapter.register(PanelTitleItem.class, new PanelTitleViewBinder());
        multiTypeAdapter.register(WeddingCateItem.class, new WeddingCateSimpleBinder());
        multiTypeAdapter.register(WeddingCaseData.class, new WeddingCasePanelBinder().setItemCallback(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onItemClick(final WeddingCaseItem item) {
                // An item without a video opens the guest films detail page. An item with one
                // plays it as a one-entry playlist starting at index 0 and then records a view of
                // type "visit".
                if (TextUtils.isEmpty(item.video)) {
                    GuestFilmsDetailActivity.start(getActivity(), item.id, item.title);
                } else {
                    List<VideoItem> list = new ArrayList<>();
                    list.add(new VideoItem(item.video, item.title, item.cover));
                    VideoActivity.start(getContext(), list, 0, item.title);
                    VideoViewMoudle videoViewMoudle = new VideoViewMoudle();
                    // The view-count call is fire-and-forget; both callbacks are empty, so neither
                    // a success nor a failure changes anything on screen.
                    videoViewMoudle.viewAdd(getContext(), item.id, "visit", new VideoViewMoudle.CallBack() {
                        @Override
                        public void onSuccess(BaseHaloBean baseHaloBean) {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }
            }
        }));
        multiTypeAdapter.register(PanelMoreItem.class, new PanelMoreViewBinder());
        multiTypeAdapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(EventMessage eventMessage) {
        if (isPageVisible()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    /**
     * Light status bar text suits the top bar while it is mostly transparent. The null check skips
     * the change when no immersion bar was set up.
     */
    private void showStatusBarLight() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }


    /**
     * Dark status bar text is used once the top bar is more than half opaque; init applies the new
     * setting.
     */
    private void showStatusBarDark() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }
}
