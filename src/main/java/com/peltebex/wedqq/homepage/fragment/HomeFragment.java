/*
 * Builds the home page as one mixed RecyclerView list from four separate server replies: the main
 * home data, a page of wedding cases, offline stores and shop visit videos. Each successful reply
 * is stored in its own field. tryRenderAll then clears the list and adds, in order, the banner and
 * recommendations, the video panel, the case panel and a closing item, and no panel appears
 * without the home data. setAdapter registers a view binder for each item class placed in the
 * list. Scrolling fades in a top bar and title and switches the status bar font. Change events
 * from the event bus reload the page when it is resumed, or mark it for reload otherwise.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.UserInfoStore;
import app.network.BaseHttpClient;
import app.recycler.item.HomeShopVideoBinder;

import com.peltebex.haloui.view.HLLoadingImageView;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.CaseDetailActivity;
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
import com.peltebex.wedqq.homepage.bean.QuestionData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.bean.WeddingCateItem;
import com.peltebex.wedqq.homepage.viewbinder.BannerBinder;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.OfflineStoreViewBinder2;
import com.peltebex.wedqq.homepage.viewbinder.PanelMoreViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.PanelTitleViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.QuestionPanelViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCasePanelViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCateSimpleBinder;
import com.peltebex.wedqq.manager.MineAdviseManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import library.bean.BannerData;
import library.util.ItemCallback;

import dateformat.DateFormatUtils;

import me.drakeet.multitype.MultiTypeAdapter;

import screen.StatusBarUtils;

import com.peltebex.app.util.ToastUtil;

import event.ChangeEvent;
import event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;

import util.ListUtils;

/**
 * 首页
 */
@Deprecated
public class HomeFragment extends HaloBaseRecyclerFragment {

    /**
     * Tags for the four requests; onRequestSuccess switches on them to pick the reply type.
     */
    public final static String request_home_data = "request_home_data";
    public final static String request_case_data = "request_case_data";
    public final static String REQUEST_HOME_SHOP_VIDEO_DATA = "REQUEST_HOME_SHOP_VIDEO_DATA";
    public final static String request_store_data = "request_store_data";

    /**
     * Scroll distance in pixels before the top bar starts to fade in. It is also the extra
     * distance over which the bar reaches full opacity. initPresenter replaces it with the status
     * bar height plus dp_44.
     */
    public int topThreshold = 76;
    /**
     * Latest vertical scroll offset of the list, in pixels.
     */
    public int scrollOffset = 0;
    public TextView tv_title;
    public View view_top;
    /**
     * Reply data is kept between replies so tryRenderAll can rebuild the whole list from whichever
     * replies have arrived.
     */
    public HomeAllData mAllData;
    public WeddingCaseData caseData;
    public OfflineStoreData storeData;
    public HomeShopVideoBean shopVideoBean;
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays until tryRenderAll finds home data and calls showContent, or a
        // failed home reply shows the empty layout.
        showLoadingLayout();
        loadAllData();

    }

    /**
     * Sends four independent requests. Their replies can come back in any order, and tryRenderAll
     * draws the panels once the home data has been stored, adding the others as they arrive.
     */
    public final void loadAllData() {
        requestHomeData();
        requestCaseData();
        requestStoreData();
        requestShopVideoData();
    }

    private void requestHomeData() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                request_home_data,
                params,
                AppConfig.homeDataUrl,
                HomeAllBean.class,
                this);
    }

    private void requestCaseData() {
        // Asks for the first page, index 0, with six cases per page.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "6")
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                request_case_data,
                params,
                AppConfig.caseListUrl,
                WeddingCaseBean.class,
                this);
    }

    public final void requestStoreData() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                request_store_data,
                params,
                AppConfig.offlineStoreUrl,
                OfflineStoreBean.class,
                this);
    }

    public final void requestShopVideoData() {
        // Asks for three shop videos.
        HLRequestParamsEntity params =new HLRequestParamsEntity()
                .add("per_page","3")
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                REQUEST_HOME_SHOP_VIDEO_DATA,
                params,
                AppConfig.hotelVisitVideoUrl,
                HomeShopVideoBean.class,
                this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        UserInfoStore.getUserInfo(getActivity());
        Date data = new Date();
        data.setTime(System.currentTimeMillis());
        DateFormatUtils.format(data, sdf);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Event bus delivery is needed for the two onChangeEvent subscribers below.
        setEventBusEnabled(true);
        // Pull to refresh is switched off for this list.
        refreshLayout.setEnableRefresh(false);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        view_top = rootView.findViewById(R.id.view_top);
        // The threshold equals the top bar height (status bar plus dp_44, in pixels), and the top
        // view is sized to match.
        topThreshold = (int) (StatusBarUtils.getStatusBarHeight(getActivity()) + getResources().getDimension(R.dimen.dp_44));
        view_top.getLayoutParams().height = topThreshold;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll position is read from the RecyclerView itself, so it stays right
                // when the list is rebuilt.
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                // Alpha rises from 0 to 1 as the offset goes from one threshold to two thresholds,
                // and is clamped to that range. With topThreshold 150, an offset of 150 gives 0,
                // 225 gives 0.5, and 300 or more gives 1.
                float alpha = (float) (scrollOffset - topThreshold) * 1f / (float) topThreshold;
                if (alpha > 1) {
                    alpha = 1;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                // Above half opacity the status bar switches to dark text; at 0.5 or below it uses
                // light text. With topThreshold 150, the switch happens past an offset of 225.
                if (alpha > 0.5) {
                    applyDarkStatusBar();
                } else if (alpha <= 0.5) {
                    applyLightStatusBar();
                }
                view_top.setAlpha(alpha);
                tv_title.setAlpha(alpha);

            }

        });
    }

    private void applyLightStatusBar() {
        // immersionBar comes from the base class and may be null; the status bar call is skipped
        // then.
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    private void applyDarkStatusBar() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    @Override
    public void onRefreshData() {
        loadAllData();
    }

    /**
     * Loading more sends all four requests again rather than asking for a next page.
     */
    @Override
    public void loadMoreData() {
        loadAllData();
    }

    public final void addBannerPanel(HomeAllData allData) {
        BannerData data = new BannerData();
        // Banner slides and the brand link go into a single BannerData item, drawn by
        // BannerBinder.
        data.list = allData.banner.slide;
        data.h5_brand_url = allData.h5_brand_url;
        data.default_img_type = HLLoadingImageView.Type.BIG;
        addItem(data);

        if (!ListUtils.isEmpty(allData.recommend)) {
            // Only the first recommendation gets the first flag; an empty list skips this.
            allData.recommend.get(0).first = true;
        }
        addAllItems(allData.recommend);
        PanelMoreItem moreItem = new PanelMoreItem();
        moreItem.content = "查看全部服务";
        // type marks which panel this more item closes.
        moreItem.type = "recommend";
        addItem(moreItem);

    }


    /**
     * 添加探店视频items
     */
    public final void addShopVideoPanel(List<HomeShopVideoItem> data) {
        PanelTitleItem panelTitleItem = new PanelTitleItem();
        panelTitleItem.custom = false;
        panelTitleItem.title = "探店视频";
        addItem(panelTitleItem);

        // Each video becomes its own row, drawn by HomeShopVideoBinder.
        addAllItems(data);

        PanelMoreItem moreItem = new PanelMoreItem();
        moreItem.content = "查看全部视频";
        moreItem.type = "shop_video";
        addItem(moreItem);

    }

    private void addCasePanel(WeddingCaseData data) {
        PanelTitleItem item = new PanelTitleItem();
        item.custom = false;
        item.title = "在这里， \n发现不一样的目的地婚礼";
        addItem(item);

        // The whole case page is one list item, drawn as a single panel by
        // WeddingCasePanelViewBinder.
        addItem(data);

        PanelMoreItem moreItem = new PanelMoreItem();
        moreItem.content = "查看全部婚礼";
        moreItem.type = "case";
        addItem(moreItem);
    }


    private void addListEnd() {
        ListEndItem endItem = new ListEndItem();
        // A bottom margin of dp_40 leaves space below the last panel.
        endItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        endItem.setBackgroundColor(Color.WHITE);
        addItem(endItem);
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(BannerData.class, new BannerBinder());
        adapter.register(PanelTitleItem.class, new PanelTitleViewBinder());
        adapter.register(PanelMoreItem.class, new PanelMoreViewBinder());
        adapter.register(WeddingCateItem.class, new WeddingCateSimpleBinder());
        adapter.register(HomeShopVideoItem.class, new HomeShopVideoBinder());
        // Tapping a case opens its detail screen by id.
        adapter.register(WeddingCaseData.class, new WeddingCasePanelViewBinder().setItemClickListener(
                new ItemCallback<WeddingCaseItem>() {
                    @Override
                    public void onItemClick(WeddingCaseItem item) {
                        CaseDetailActivity.start(getActivity(), item.id);
                    }
                }
        ));
        adapter.register(QuestionData.class, new QuestionPanelViewBinder());
        adapter.register(OfflineStoreData.class, new OfflineStoreViewBinder2());
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String message, BaseHaloBean model) {
        super.onRequestSuccess(tag, statusCode, message, model);
        switch (tag) {
            case request_home_data: {
                // The list is cleared before the result is checked. A failed home reply therefore
                // leaves an empty list, the empty layout and a toast.
                clearItems();
                if ("1".equals(model.iRet)) {
                    HomeAllBean bean = (HomeAllBean) model;
                    mAllData = bean.data;
                    // Hands the custom page link to MineAdviseManager and posts the home data on
                    // the event bus for other subscribers.
                    MineAdviseManager.save(mAllData.h5_custom_url);
                    //发送首页数据获取事件
                    EventBusHelper.getEventBus().post(new HomeDateGetEvent(bean.data));
                    tryRenderAll();

                } else {
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), model.info);
                }
            }
            break;
            case request_case_data: {
                // A failed secondary reply only shows a toast; the list drawn from earlier replies
                // stays.
                if ("1".equals(model.iRet)) {
                    WeddingCaseBean bean = (WeddingCaseBean) model;
                    caseData = bean.data;
                    tryRenderAll();
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), model.info);
                }
            }
            break;
            case request_store_data: {
                if ("1".equals(model.iRet)) {
                    OfflineStoreBean bean = (OfflineStoreBean) model;
                    storeData = bean.data;
                    tryRenderAll();

                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), model.info);
                }
            }
            break;
            case REQUEST_HOME_SHOP_VIDEO_DATA: {
                if ("1".equals(model.iRet)) {
                    // Keeps the whole bean; tryRenderAll reads its data list.
                    shopVideoBean = (HomeShopVideoBean) model;
                    tryRenderAll();
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), model.info);
                }
            }
            break;
        }

    }

    /**
     * Every reply calls this method, so it rebuilds the list from nothing each time. Until the
     * home data is present, only the list-end item is shown.
     */
    public final void tryRenderAll() {
        // A reply that lands after the activity is gone is dropped without touching the list.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        clearItems();

        if (mAllData != null) {
            showContent();
            addBannerPanel(mAllData);
            //主页也把探店视频加上
            if (shopVideoBean != null && !ListUtils.isEmpty(shopVideoBean.data.list)) {
                addShopVideoPanel(shopVideoBean.data.list);
            }
            if (caseData != null) {
                addCasePanel(caseData);
            }
        }
        addListEnd();

        // autoRefresh and notifyAdapterChanged come from the base class; the adapter is told of
        // the change once, after all items are added.
        autoRefresh();
        notifyAdapterChanged();
    }

    /**
     * Reloads at once when the page is showing. Otherwise the page is only marked, and the base
     * class handles the reload later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(ChangeEvent event) {
        if (isPageResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    /**
     * EventMessage is handled the same way as ChangeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(EventMessage event) {
        if (isPageResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

}
