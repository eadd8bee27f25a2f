/*
 * Builds the home feed as a multi-type recycler list and fills it through three chained requests.
 * The video request runs first, its success starts the home request, and the home success starts
 * the first page of the case feed. Each success handler stores its response in a field, and
 * updateList rebuilds items from those fields: it adds the home panels only while isFirstPage is
 * set, then appends the current feed page. Scrolling drives two things: the summed vertical offset
 * decides which top-bar event is posted, and when scrolling stops, the item after the first
 * visible one may start its video. Later pages come from loadMoreData, and a pull refresh restarts
 * the whole chain.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.eventbus.HomeDateGetEvent;
import com.peltebex.wedqq.homepage.BrandWebViewActivity;
import com.peltebex.wedqq.homepage.bean.HomeAllBean;
import com.peltebex.wedqq.homepage.bean.HomeAllData;
import com.peltebex.wedqq.homepage.bean.ImageVideoBean;
import com.peltebex.wedqq.homepage.bean.ImageVideoData;
import com.peltebex.wedqq.homepage.bean.ImageVideoItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.OfflineStoreItem;
import com.peltebex.wedqq.homepage.bean.PanelMoreItem;
import com.peltebex.wedqq.homepage.bean.WeddingAIVideoData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.bean.WeddingCateItem;
import com.peltebex.wedqq.homepage.bean.WeddingServiceItem;
import com.peltebex.wedqq.homepage.viewbinder.ImageVideoViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.BannerViewBinder2;
import com.peltebex.wedqq.homepage.viewbinder.WeddingAiVideoBinder;
import com.peltebex.wedqq.homepage.viewbinder.PanelMoreV2ViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCasePanelBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCateServiceBinder;
import com.peltebex.wedqq.homepage.viewbinder.HotServiceViewBinder;
import com.peltebex.wedqq.manager.MineAdviseManager;
import com.peltebex.wedqq.view.SampleCoverVideo;

import app.core.AppConfig;

import app.share.PrivacyVersion;

import app.network.BaseHttpClient;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import screen.StatusBarUtils;

import library.bean.BannerData;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import event.HomeBarChangeEvent;

import bus.EventBusHelper;

import utils.ImageSizeUtils;

import util.ListUtils;

/**
 * 首页
 */
public class HomeFragmentV3 extends HaloBaseRecyclerFragment {
    /**
     * Action keys passed at enqueue time and matched in onRequestSuccess to route each response.
     */
    public static final String REQUEST_HOME_DATA = "request_home_data";// 首页
    public static final String REQUEST_VIDEO_DATA = "request_video_data";// AI视频
    public static final String REQUEST_CASE_DATA = "request_case_data";// 热门案例
    public TextView titleView;
    /**
     * Holds three values in turn: the top view's height, then dp_430, then the banner's scaled
     * height once home data is bound; the last two are the scroll threshold for the top bar.
     */
    public int barHeight = 76;// 首页条幅高度
    /**
     * Running sum of every dy seen by the scroll listener; nothing here resets it.
     */
    public int scrollOffset = 0;//滚动距离
    public View topView;// 顶部view

    /**
     * Set by requestCaseData and read by updateList to decide whether the home panels are rebuilt.
     */
    public boolean isFirstPage;// 是不是第一页
    public HomeAllData homeAllData;// 首页数据
    /**
     * Static, so it is shared by every instance of this fragment; each loaded feed page is
     * appended, and it is cleared when a first-page response arrives.
     */
    public static List<ImageVideoItem> imageVideoList = new ArrayList<>();
    public WeddingCaseData weddingCaseData;// AI视频

    /**
     * Last feed page received; updateList appends its list on every call while it is non-null.
     */
    public ImageVideoData imageVideoData;

    public static HomeFragmentV3 newInstance() {
        return new HomeFragmentV3();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void loadData() {
        // Shows the loading layout and starts the request chain with the video request; the list
        // appears only when a later response calls updateList, which calls showContent.
        super.loadData();
        // 显示loading
        showLoadingLayout();
        loadVideoData();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Relies on rootView and recyclerView already being set by the base class when this runs.
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        topView = rootView.findViewById(R.id.view_top);
        // Status bar height plus dp_44, used only to size the top view before barHeight is
        // reassigned below.
        barHeight = (int) (StatusBarUtils.getStatusBarHeight(getActivity()) + getResources().getDimension(R.dimen.dp_44));
        topView.getLayoutParams().height = barHeight;

        // From here on barHeight is the scroll threshold, dp_430 until bindHomeData replaces it
        // with the banner's scaled height.
        barHeight = (int) getResources().getDimension(R.dimen.dp_430);
        Logger.debug("-barHeight-" + barHeight);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 模拟焦点检测
                int centerY = recyclerView.getHeight() / 2; // 屏幕中心线
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int d_firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                    // Checks the item after the first visible one: when position 3 is partly
                    // visible at the top, position 4 is the playback candidate.
                    d_firstPos = d_firstPos + 1;
                    //滑动停止后必须找到目标player 所以播放只能在 SCROLL_STATE_IDLE 滑动后做处理
                    if (d_firstPos < 0 || d_firstPos >= layoutManager.getItemCount())
                        return;
                    // Null when that position has no bound view, and then nothing plays.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(d_firstPos);
                    // allItems is indexed by adapter position, so only feed items with a non-empty
                    // video string can start playback; banners and panels are skipped.
                    if (allItems.get(d_firstPos) instanceof ImageVideoItem) {
                        //要播放的目标视频
                        ImageVideoItem imageVideoItem = (ImageVideoItem) allItems.get(d_firstPos);
                        if (holder != null && imageVideoItem != null && !TextUtils.isEmpty(imageVideoItem.video)) {
                            View coverView = holder.itemView.findViewById(R.id.cv_video);
                            View iv_play = holder.itemView.findViewById(R.id.iv_play);
                            if (coverView != null && coverView instanceof SampleCoverVideo) {
                                SampleCoverVideo coverVideo = (SampleCoverVideo) coverView;
                                int[] location = new int[2];
                                coverVideo.getLocationOnScreen(location);
                                int viewTop = location[1];
                                // Playback needs the view's span to cover the center line: for a
                                // list 1600 high, centerY is 800, so a video from 500 to 1100
                                // qualifies and one from 900 to 1400 does not.
                                int viewBottom = viewTop + coverVideo.getHeight();
                                // 判断 View 中心线是否经过屏幕中心线
                                if (viewTop <= centerY && viewBottom >= centerY) {
                                    // Playback starts only in SCROLL_STATE_IDLE, never while
                                    // dragging or settling, and the play icon is hidden once it
                                    // starts.
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        coverVideo.startPlayLogic();
                                        if (iv_play != null && iv_play instanceof ImageView) {
                                            ((ImageView) iv_play).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // An event is posted on every scroll callback, not only when the threshold is
                // crossed; with barHeight 600, an offset of 601 posts true and 600 posts false.
                if (scrollOffset > barHeight) {
                    showTopBar();
                } else if (scrollOffset <= barHeight) {
                    hideTopBar();
                }
            }
        });
    }

    private void hideTopBar() {
        // Subscribers to HomeBarChangeEvent get false here and true from showTopBar.
        EventBusHelper.getDefault().post(new HomeBarChangeEvent(false));
    }

    private void showTopBar() {
        EventBusHelper.getDefault().post(new HomeBarChangeEvent(true));
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // Each registration maps an item class to its binder, so the class of each object added to
        // the list picks how it is drawn; every class added by bindHomeData, updateList and
        // addListEnd is registered here.
        adapter.register(BannerData.class, new BannerViewBinder2());
        adapter.register(HomeAllData.class, new HotServiceViewBinder());
        adapter.register(WeddingCateItem.class, new WeddingCateServiceBinder());
        adapter.register(PanelMoreItem.class, new PanelMoreV2ViewBinder());
        // 案例上新
        WeddingCasePanelBinder binder = new WeddingCasePanelBinder();
        binder.setItemClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onItemClick(WeddingCaseItem item) {
                // Items without a referer_url ignore the click. After privacy consent the branded
                // page opens, with share data if present or else with cover and date; before
                // consent a plain web view opens.
                if (!TextUtils.isEmpty(item.referer_url)) {
                    if (PrivacyVersion.hasAcceptedPrivacy()) {
                        if (item.share != null) {
                            BrandWebViewActivity.openWebSiteWithShare(getActivity(), item.referer_url, item.title, item.share);
                        } else {
                            BrandWebViewActivity.startWithCover(getActivity(), item.referer_url, item.title, item.cover, item.date);
                        }
                    } else {
                        WebViewActivity.launch(getActivity(), item.referer_url, item.title);
                    }
                }
            }
        });
        adapter.register(WeddingCaseData.class, binder);
        // AI视频
        WeddingAiVideoBinder aiVideoBinder = new WeddingAiVideoBinder();
        aiVideoBinder.setItemClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onItemClick(WeddingCaseItem item) {
                // Wraps the tapped item in a one-element list and opens the player at index 0,
                // using the title for both the item and the screen.
                List<VideoItem> videoItems = new ArrayList<>();
                VideoItem videoItem = new VideoItem(item.title);
                videoItem.cover = item.video_cover;
                videoItem.url = item.video_src;
                videoItem.title = item.title;
                videoItems.add(videoItem);
                VideoActivity.start(getContext(), videoItems, 0, item.title);
            }
        });
        adapter.register(WeddingAIVideoData.class, aiVideoBinder);
        adapter.register(ImageVideoItem.class, new ImageVideoViewBinder().setActivity(getActivity()));

        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void loadMoreData() {
        // Requests the next feed page as page + 1: after the first response sets page to 1, this
        // sends page 2.
        requestCaseData(false);
    }

    @Override
    public void onRefreshData() {
        // A refresh restarts the chain from the video request, so home data and the first feed
        // page are reloaded as well.
        loadVideoData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's lifecycle to GSYVideoManager so feed playback pauses and resumes
        // with it; onDestroy releases all players.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    private void loadVideoData() {
        requestVideoData();
    }

    // 请求模板数据
    private void requestCaseData(boolean isFirstPage) {
        // Stored for the response handler and updateList; a first-page call sends page 0 whatever
        // the page field holds.
        this.isFirstPage = isFirstPage;
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isFirstPage ? "0" : String.valueOf(page + 1))
                .add("per_page", "10")
                .add("is_all", "1")
                .add("is_company_avatar", "1")
                .build();
        // The response comes back through onRequestSuccess under REQUEST_CASE_DATA and is parsed
        // as ImageVideoBean.
        BaseHttpClient.getInstance(getActivity())
                .enqueueRequest(
                        2001,
                        4002,
                        3002,
                        5004,
                        REQUEST_CASE_DATA,
                        entity,
                        AppConfig.topicAlt3Url,
                        ImageVideoBean.class,
                        this
                );
    }

    // 请求首页数据
    private void requestHomeData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // Sent only after the video request succeeds; its success clears the list and starts the
        // first feed page.
        BaseHttpClient
                .getInstance(getActivity())
                .enqueueRequest(
                        2001,
                        4002,
                        3002,
                        5004,
                        REQUEST_HOME_DATA,
                        entity,
                        AppConfig.indexV4Url,
                        HomeAllBean.class,
                        this
                );
    }

    // 请求首页AI视频
    private void requestVideoData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // First step of the chain: the home request waits for this response, and a failure ends
        // the chain with the empty layout.
        BaseHttpClient
                .getInstance(getActivity())
                .enqueueRequest(
                        2001,
                        4002,
                        3002,
                        5004,
                        REQUEST_VIDEO_DATA,
                        entity,
                        AppConfig.aiPostEffectVideoUrl,
                        WeddingCaseBean.class,
                        this
                );
    }

    @Override
    public void onRequestSuccess(String action, int requestcode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(action, requestcode, message, baseHaloBean);
        // Responses are routed by their action key; any iRet other than "1" shows the content and
        // then the empty layout, and toasts the server's info text.
        switch (action) {
            case REQUEST_HOME_DATA:
                if ("1".equals(baseHaloBean.iRet)) {
                    // Starting the first feed page here also sets isFirstPage, so the updateList
                    // call below binds the home panels.
                    requestCaseData(true);
                    HomeAllBean homeAllBean = (HomeAllBean) baseHaloBean;
                    homeAllData = homeAllBean.data;
                    // store h5_custom_url
                    MineAdviseManager.save(homeAllData.h5_custom_url);

                    // 通知各个模块数据更新了
                    EventBusHelper.getDefault().postSticky(new HomeDateGetEvent(homeAllBean.data));
                    // Rebuilds the list with the home panels; any imageVideoData still held from
                    // an earlier load is appended as well, until the first-page feed response
                    // replaces it.
                    clearItems();
                    updateList();
                } else {
                    showContent();
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_VIDEO_DATA:
                if ("1".equals(baseHaloBean.iRet)) {
                    // The home request is chained from here, so weddingCaseData is already set
                    // when bindHomeData reads it.
                    requestHomeData();
                    WeddingCaseBean caseBean = (WeddingCaseBean) baseHaloBean;
                    weddingCaseData = caseBean.data;

                } else {
                    showContent();
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_CASE_DATA:
                if ("1".equals(baseHaloBean.iRet)) {
                    // The page value sent with the request picks the branch. On the first page the
                    // counter is reset to 1, and both the list and the shared static list are
                    // emptied before the home panels are rebuilt.
                    if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                        if (!ListUtils.isEmpty(imageVideoList)) {
                            imageVideoList.clear();
                        }
                    } else {
                        // Later pages advance the counter by one, matching the page + 1 sent by
                        // loadMoreData.
                        page++;
                    }
                    ImageVideoBean imageVideoBean = (ImageVideoBean) baseHaloBean;
                    imageVideoData = imageVideoBean.data;
                    updateList();
                } else {
                    showContent();
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    private void updateList() {
        // Skips all work once the activity is gone, since a response can arrive after it is
        // destroyed.
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        showContent();
        // Home panels are added only for a first-page load; later pages only append feed items.
        if (homeAllData != null && isFirstPage) {
            bindHomeData(homeAllData);
        }
        if (imageVideoData != null && !ListUtils.isEmpty(imageVideoData.list)) {
            if (isFirstPage) {
                // Only the first item of a first-page response is flagged; items from later pages
                // keep their parsed value.
                imageVideoData.list.get(0).is_first = true;
            }
            // Items go both to the shared static list, which outlives this instance, and to the
            // adapter.
            imageVideoList.addAll(imageVideoData.list);
            addAllItems(imageVideoData.list);
            // Runs after every page; addListEnd compares the item count with total to decide
            // whether the end marker is added.
            addListEnd(imageVideoData.total);// 增加列表结束item项
        }
        autoRefresh();
        notifyAdapterChanged();
    }

    private void bindHomeData(HomeAllData homeAllData) {
        // banner
        if (!ListUtils.isEmpty(homeAllData.slide)) {
            // When slides exist, the scroll threshold becomes the height ImageSizeUtils returns
            // for the first slide's source size at screen width; with no slides it keeps its
            // earlier value.
            barHeight = ImageSizeUtils.getScaledHeight(
                    homeAllData.slide.get(0).src_width,
                    homeAllData.slide.get(0).src_height,
                    ScreenUtils.getScreenWidth(getContext()));
            Logger.debug("-barHeight-" + barHeight);
            Logger.debug("-getScreenWidth-" + ScreenUtils.getScreenWidth(getContext()));
            Logger.debug("-getScreenHeight-" + ScreenUtils.getScreenHeight(getContext()));
        }

        // The banner item is added on every bind, even when slide is empty.
        BannerData bannerData = new BannerData();
        bannerData.list = homeAllData.slide;
        bannerData.h5_brand_url = homeAllData.h5_brand_url;
        bannerData.default_img_type = HLLoadingImageView.Type.BIG;
        addItem(bannerData);

        // 海报营销
        if (!ListUtils.isEmpty(homeAllData.recommend_poster))
            addItem(homeAllData);

        // 主题
        if (!ListUtils.isEmpty(homeAllData.subject)) {
            // Topics are used as-is, and first marks this as the first category panel.
            WeddingCateItem weddingCateItem = new WeddingCateItem();
            weddingCateItem.record = homeAllData.subject;
            weddingCateItem.first = true;
            weddingCateItem.is_need_line = true;
            weddingCateItem.title = "主题旅行婚礼";
            addItem(weddingCateItem);
        }

        // 线下直营店
        if (!ListUtils.isEmpty(homeAllData.shop_list)) {
            WeddingCateItem weddingCateItem = new WeddingCateItem();
            weddingCateItem.first = false;
            weddingCateItem.is_need_line = true;
            weddingCateItem.title = "婚悦线下直营门店";
            weddingCateItem.record = new ArrayList<>();
            // Each store is copied into a service item, and every copy also holds the full
            // shop_list.
            for (OfflineStoreItem offlineStoreItem : homeAllData.shop_list) {
                WeddingServiceItem serviceItem = new WeddingServiceItem();
                serviceItem.shop_list = homeAllData.shop_list;
                serviceItem.title = offlineStoreItem.title;
                serviceItem.cover = offlineStoreItem.cover;
                serviceItem.video = offlineStoreItem.video;
                serviceItem.address = offlineStoreItem.address;
                serviceItem.pano_url = offlineStoreItem.pano_url;
                serviceItem.is_open = offlineStoreItem.is_open;
                serviceItem.share = offlineStoreItem.share;
                serviceItem.id = offlineStoreItem.id;
                weddingCateItem.record.add(serviceItem);
            }
            addItem(weddingCateItem);
        }
        // Makes video point at the same object as article, and this object is also the one carried
        // by the sticky event.
        homeAllData.video = homeAllData.article;

        // The AI video panel appears only when the video response was stored; its header count is
        // the list size, so 12 entries show 12.
        if (weddingCaseData != null) {
            PanelMoreItem panelMoreItem = new PanelMoreItem();
            panelMoreItem.content = "AI主题视频请柬·" + weddingCaseData.list.size() + "套";
            panelMoreItem.type = "video";
            addItem(panelMoreItem);
            WeddingAIVideoData vd = new WeddingAIVideoData();
            vd.list = weddingCaseData.list;
            addItem(vd);
        }

        // The case header uses the server total rather than the list size, so with total 40 and 6
        // items listed it shows 40.
        if (homeAllData.article != null) {
            // 案例
            PanelMoreItem panelMoreItem = new PanelMoreItem();
            panelMoreItem.content = "案例上新·" + homeAllData.article.total + "套";
            panelMoreItem.type = "article";
            addItem(panelMoreItem);
            WeddingCaseData cd = new WeddingCaseData();
            cd.list = homeAllData.article.list;
            addItem(cd);
        }
    }

    public final void addListEnd(int total) {
        // The end item is added only when the adapter holds at least total + 4 items: with total
        // 30, 33 items return early and 34 add it.
        if (getItemCount() < total + 4)
            return;
        ListEndItem endItem = new ListEndItem();
        endItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
        endItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        endItem.setBackgroundColor(Color.WHITE);
        showEndItem(endItem);
        // The same item goes to both showEndItem and addEndItemWithLayoutCheck, and then the list
        // scrolls back to the top.
        addEndItemWithLayoutCheck(endItem);
        scrollToTop();
    }
}
