/*
 * Shows a hotel detail screen. It reads a hotel id from the launching intent and sends two network
 * requests, one for the hall/service list and one for the hotel detail. The results fill a
 * collapsing header, description, tag row, media banner and two service lists. Both responses
 * return through onRequestSuccess, told apart by their method key: the service list fills two
 * adapters at once, and the detail drives the title, text lines, tags and banner. The banner puts
 * an optional video page before the posters, and page changes, the video click handlers and
 * onPause call into JZVideoPlayer while sharing videoPageState and currentPage. Two tab icons
 * switch which service list is visible, and a loading overlay is shown before the requests and
 * hidden on content or error.
 */
package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.detail.adapter.ImageViewPagerAdapter;
import com.peltebex.wedqq.detail.bean.HotelInfoBean;
import com.peltebex.wedqq.detail.bean.HotelInfoData;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.adapter.BannerAdapter;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBean;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBigItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceData;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.homepage.helper.HLFilteSinglerHelper;
import com.peltebex.wedqq.homepage.helper.PopChooseNormalItem;
import com.peltebex.wedqq.homepage.view.AppBarStateChangeListener;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.UserPathManager;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import com.peltebex.wedqq.view.LCGridLayoutManager;

import util.ListUtils;

import net.NetStateHelper;

import screen.StatusBarUtils;

import screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import library.http.HttpRequest;

import expandtext.ExpandableText;

import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import app.core.Analytics;

import com.peltebex.app.listener.OnSingleClickListener;

import com.peltebex.app.util.ToastUtil;

import binder.HotelServiceBigItemBinder;
import binder.HotelServiceItemBinder;

/**
 * Activity whose public view fields are looked up in initView from the activity_scrolling_v3
 * layout that initContentView sets, so they stay null until that lookup has run.
 */
@Deprecated
public class CateHotelDetailActivityNew extends HaloBaseShareActivity {
    public static final String TAG = "CateHotelDetailActivityNew";
    /**
     * Method keys sent with each request and matched in onRequestSuccess to tell the service-list
     * response from the detail response.
     */
    public static final String REQUEST_DATA_KEY = "request_data";
    public static final String REQUEST_DETAIL_DATA_KEY = "request_detail_data";

    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public HLLoadingImageView coverImage;
    public TextView subTitleView;
    public TextView addressView, regionNameView, cateNameView;
    public ImageView shareIcon, backIcon;
    public TextView topTitleView;

    public ImageView smallImageTab;
    public ImageView bigImageTab;

    public TextView moreView;
    public ImageView moreIcon;
    public NestScrollRecyclerView smallRecycler;
    public NestScrollRecyclerView bigRecycler;

    public LinearLayout chooseLayout;

    public MultiTypeAdapter smallAdapter;
    public MultiTypeAdapter bigAdapter;
    public Items smallItems;
    public Items bigItems;
    /**
     * Replaced in initContentView by the hotel_id intent extra (getStringExtra gives null when the
     * extra is absent) and then sent as a URL part in both requests.
     */
    public String hotelId = "";
    public HLFilteSinglerHelper filterHelper;
    /**
     * Set from the selected item in the filter popup callback, and reset to empty when no item is
     * selected.
     */
    public String filterValue = "";
    /**
     * Passed to the filter helper the first time the popup opens; the helper is built only once.
     */
    public List<PopChooseNormalItem> filterItems = new ArrayList<>();

    public FrameLayout maxHeightFrame;
    public FrameLayout topBarFrame;
    public FrameLayout loadingFrame;

    public TextView numView;
    public TextView descView;
    public LinearLayout tagsLayout;

    public ViewPager viewPager;
    /**
     * Index of the banner page last selected; it stays 0 until the user swipes, and poster taps
     * read it to choose which image opens in the photo viewer.
     */
    public int currentPage = 0;
    public ImageView videoPlayIcon;

    public ImageViewPagerAdapter posterAdapter;
    /**
     * Placeholder in px; initView overwrites it with the header height derived from a dimension
     * plus the status bar.
     */
    public int headerHeight = 76; //px
    /**
     * Last successful detail response; while it is null the share tap does nothing.
     */
    public HotelInfoBean hotelInfoBean;
    /**
     * Once a tap expands the description, this becomes true and later taps are ignored;
     * bindHotelInfo also reads it to pick the starting state.
     */
    public boolean descExpanded = false;
    /**
     * Set by page selection (0 on page 0, 1 on any other page) and toggled by the video area click
     * handler.
     */
    public int videoPageState = 0; // 0 视频播放中，1 暂停或非视频页
    /**
     * Cancelled in onDestroy when it is non-null.
     */
    public Timer timer;
    /**
     * Banner pages built in bindBanner in the same order as its data list, video first when
     * present, and handed to BannerAdapter.
     */
    public List<View> bannerViews = new ArrayList<>();

    /**
     * Puts the id under the hotel_id extra that initContentView reads back; the slide transition
     * is applied only when the caller is an Activity, because other contexts have no
     * overridePendingTransition.
     */
    public static void start(Context context, String cateId) {
        Intent starter = new Intent(context, CateHotelDetailActivityNew.class);
        starter.putExtra("hotel_id", cateId);
        context.startActivity(starter);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Makes the layout toolbar the action bar, so its home item reaches onOptionsItemSelected.
        setSupportActionBar(toolbar);
    }

    @Override
    public void initView() {
        super.initView();
        coverImage = findViewById(R.id.iv_cover);
        subTitleView = findViewById(R.id.tv_sub_title);

        appBarLayout = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.toolbar);
        smallImageTab = findViewById(R.id.iv_small);
        bigImageTab = findViewById(R.id.iv_big);
        moreView = findViewById(R.id.tv_more);
        smallRecycler = findViewById(R.id.rv_small);
        bigRecycler = findViewById(R.id.rv_big);
        chooseLayout = findViewById(R.id.ll_choose);
        moreIcon = findViewById(R.id.iv_more);
        tagsLayout = findViewById(R.id.ll_tags);
        addressView = findViewById(R.id.tv_address);
        topBarFrame = findViewById(R.id.fl_topbar_main);
        topTitleView = findViewById(R.id.tv_top_title);

        // The small-image tab starts selected; the tab click handlers then keep exactly one tab
        // selected, with the matching list visible.
        smallImageTab.setSelected(true);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setStatusBarScrimColor(Color.WHITE);

        // Small list: a two-column grid of HotelServiceItem cells closed by a ListEndItem footer;
        // the grid manager receives the same Items instance the adapter shows.
        smallAdapter = new MultiTypeAdapter();
        smallAdapter.register(HotelServiceItem.class, new HotelServiceItemBinder());
        smallAdapter.register(ListEndItem.class, new ListEndViewBinder());
        smallItems = new Items();
        smallAdapter.setItems(smallItems);
        smallRecycler.setLayoutManager(new LCGridLayoutManager(getActivity(), 2).setItems(smallItems));
        smallRecycler.setAdapter(smallAdapter);

        // Big list: a single column of HotelServiceBigItem cells with the same kind of footer,
        // kept in its own Items so each list owns its footer.
        bigAdapter = new MultiTypeAdapter();
        bigAdapter.register(HotelServiceBigItem.class, new HotelServiceBigItemBinder());
        bigAdapter.register(ListEndItem.class, new ListEndViewBinder());
        bigItems = new Items();
        bigAdapter.setItems(bigItems);
        bigRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        bigRecycler.setAdapter(bigAdapter);

        cateNameView = findViewById(R.id.tv_cate_name);

        maxHeightFrame = findViewById(R.id.fl_max_height);
        viewPager = findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current page attached.
        viewPager.setOffscreenPageLimit(3);

        numView = findViewById(R.id.tv_num);
        videoPlayIcon = findViewById(R.id.iv_video_play);
        shareIcon = findViewById(R.id.iv_share_white);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // Header height is the 44dp dimension plus the status bar height, e.g. 132 px + 72 px =
        // 204 px.
        headerHeight = (int) (getResources().getDimension(R.dimen.dp_44) + statusBarHeight);

        descView = findViewById(R.id.tv_desc);

        loadingFrame = findViewById(R.id.fl_loading);
        backIcon = findViewById(R.id.iv_back_loading);
        regionNameView = findViewById(R.id.tv_region_name);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Three looks for the header chrome. Expanded: white back and share icons, light
        // status-bar text, hidden top title. Collapsed: dark icons, dark status-bar text, visible
        // title. Any other state half-fades the toolbar, title and share icon and leaves the
        // status-bar font as it was last set.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int percent) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar.setAlpha(1);
                    toolbar.setNavigationIcon(R.drawable.nav_detail_btn_back_white);
                    statusBar.statusBarDarkFont(false).init();
                    topTitleView.setAlpha(0);
                    shareIcon.setAlpha(1);
                    shareIcon.setImageResource(R.drawable.icon_detail_share_white);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbar.setAlpha(1);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    statusBar.statusBarDarkFont(true).init();
                    topTitleView.setAlpha(1);
                    shareIcon.setAlpha(1);
                    shareIcon.setImageResource(R.drawable.icon_detail_share_black);
                } else {
                    //中间状态
                    toolbar.setAlpha(0.5f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    topTitleView.setAlpha(0.5f);
                    shareIcon.setAlpha(0.5f);
                    shareIcon.setImageResource(R.drawable.icon_detail_share_black);
                }
            }
        });

        // The two tab handlers are mirror images: each selects its own tab, deselects the other
        // and swaps which recycler is VISIBLE and which is GONE.
        smallImageTab.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                smallImageTab.setSelected(true);
                bigImageTab.setSelected(false);
                smallRecycler.setVisibility(View.VISIBLE);
                bigRecycler.setVisibility(View.GONE);
            }
        });
        bigImageTab.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                smallImageTab.setSelected(false);
                bigImageTab.setSelected(true);
                smallRecycler.setVisibility(View.GONE);
                bigRecycler.setVisibility(View.VISIBLE);
            }
        });

        // The text and the arrow both open the same filter popup.
        moreView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showFilterPopup();
            }
        });
        moreIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showFilterPopup();
            }
        });

        // Shares only once the detail response has arrived and carries share data; an earlier tap
        // is ignored.
        shareIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (hotelInfoBean != null && hotelInfoBean.data != null && hotelInfoBean.data.share != null) {
                    showShare(hotelInfoBean.data.share);
                }
            }
        });
        backIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Starts with light status-bar text to suit the expanded header; the app bar listener
        // switches it as the header collapses.
        statusBar.statusBarDarkFont(false).init();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scrolling_v3);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is missing, which then replaces the empty
            // default.
            hotelId = getIntent().getStringExtra("hotel_id");
        }
    }

    // -----------------数据请求-----------------

    @Override
    public void initData() {
        super.initData();
        // Shows the loading overlay and sends both requests without waiting, so either may answer
        // first. Only the detail response hides the overlay on success, through showContentView;
        // the service response hides it only on failure, through showErrorView.
        showLoadingView();
        loadServiceData();
        loadHotelDetail();
    }

    private void loadServiceData() {
        // URL parts are hotel_id with the current id, followed by a bare hall part.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("hotel_id", hotelId).addUrlPart("hall")
                .build();
        // The numeric arguments are passed as they stand; the answer comes back to this activity's
        // onRequestSuccess with REQUEST_DATA_KEY as its method key.
        HttpRequest.with(getContext())
                .request(2001, 4002, 3002, 5004,
                        REQUEST_DATA_KEY, entity, ApiUrls.HOTEL_HALL, HotelServiceBean.class, this);
    }

    private void loadHotelDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();
        HttpRequest.with(getContext())
                .request(2001, 4002, 3002, 5004,
                        REQUEST_DETAIL_DATA_KEY, entity, ApiUrls.HOTEL_DETAIL, HotelInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String method_key, int requestCode, String responseCode,
                                 BaseHaloBean data) {
        // Runs the base handling first, then routes on the method key given with the request.
        super.onRequestSuccess(method_key, requestCode, responseCode, data);
        switch (method_key) {
            case REQUEST_DATA_KEY:
                // 服务列表
                if ("1".equals(data.iRet)) {
                    HotelServiceData cateData = ((HotelServiceBean) data).data;
                    if (cateData == null || cateData.hotel == null) {
                        return;
                    }
                    bindServiceData(cateData);
                } else {
                    // On failure the server's info text is toasted and the error view is shown,
                    // which also hides the loading overlay.
                    ToastUtil.show(PelteBexApplication.getContext(), data.info);
                    showErrorView();
                }
                break;
            case REQUEST_DETAIL_DATA_KEY:
                // 酒店详情
                showContentView();
                if ("1".equals(data.iRet)) {
                    hotelInfoBean = (HotelInfoBean) data;
                    HotelInfoData detail = hotelInfoBean.data;
                    // A null data block returns after the overlay is already gone, leaving the
                    // header unfilled.
                    if (detail == null) {
                        return;
                    }
                    bindHotelInfo(detail);
                } else {
                    ToastUtil.show(PelteBexApplication.getContext(), data.info);
                    showErrorView();
                }
                break;
            default:
                break;
        }
    }

    // --------------UI数据填充处理--------------

    private void bindServiceData(HotelServiceData data) {
        // The response can arrive after the activity is destroyed; binding views is skipped in
        // that case.
        if (isDestroyed()) {
            return;
        }

        // Both lists get the same service entries. Each list is cleared, refilled from data.list
        // and closed with its own footer (20dp above, 40dp below), so a repeated response replaces
        // the items instead of appending.
        smallItems.clear();
        smallItems.addAll(data.list);
        ListEndItem endItem = new ListEndItem();
        endItem.margin_top = (int) getResources().getDimension(R.dimen.dp_20);
        endItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        smallItems.add(endItem);
        smallAdapter.notifyDataSetChanged();

        bigItems.clear();
        bigItems.addAll(data.list);
        ListEndItem endItem_2 = new ListEndItem();
        endItem_2.margin_top = (int) getResources().getDimension(R.dimen.dp_20);
        endItem_2.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        bigItems.add(endItem_2);
        bigAdapter.notifyDataSetChanged();
    }

    private void bindHotelInfo(HotelInfoData detail) {
        if (isDestroyed()) {
            return;
        }
        // Records the visit and sends a hoteldetail_show analytics event with the hotel name and
        // id before any views are filled.
        UserPathManager.postHotel(this, detail.name);
        DataEventParams params = new DataEventParams();
        params.putParams("hotel_name", detail.name);
        params.putParams("hotel_ID", detail.id);
        Analytics.onEvent(this, "hoteldetail_show", params);

        // Spaces are stripped from the name, e.g. "Sea View" becomes "SeaView"; the same text goes
        // to the collapsing layout, the toolbar and the top title view.
        String cateName = detail.name.replaceAll(" ", "");
        collapsingToolbar.setTitle(cateName);
        toolbar.setTitle(cateName);
        // Both built-in titles are drawn transparent, so the only visible title is topTitleView,
        // whose alpha the app bar listener controls.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        topTitleView.setText(cateName);
        coverImage.loadImage(detail.cover, HLLoadingImageView.Type.BIG);
        String subTitle = detail.name.replaceAll(" ", "");
        subTitleView.setText(subTitle);
        // Builds three info lines in Chinese: the region, the airport distance with driving
        // minutes, and the category with the build year, e.g. build_year 2010 ends the last line
        // with "·2010年建成".
        regionNameView.setText("场地位于" + detail.region_name + "，详细地址请联系平台顾问");
        addressView.setText("距" + detail.airport + detail.airport_distance + "公里 | 驾车约" + detail.driving_time + "分钟");
        cateNameView.setText(detail.cate_name + "·" + detail.build_year + "年建成");

        // The description wrapper is measured against the screen width minus 40dp and starts in
        // whatever state descExpanded holds, so a rebind keeps an earlier expansion.
        final ExpandableText expandable = new ExpandableText(descView, detail.desc,
                (int) (ScreenUtils.getScreenWidth(getActivity()) - getActivity().getResources().getDimension(R.dimen.dp_40)),
                2);
        if (descExpanded) {
            expandable.expand();
        } else {
            expandable.collapse();
        }
        descView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Expansion is one-way: after the first expansion taps do nothing, and a tap
                // expands only when the wrapper reports that the text can expand.
                if (descExpanded) {
                    return;
                }
                if (expandable.canExpand()) {
                    descExpanded = true;
                    if (descExpanded) {
                        expandable.expand();
                    } else {
                        expandable.collapse();
                    }
                }
            }
        });

        // With no tags the row is hidden. Otherwise old chips are removed and each tag becomes a
        // "#tag" chip, the first with no left margin and the rest 8dp apart.
        if (ListUtils.isEmpty(detail.tags)) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.removeAllViews();
            for (int i = 0; i < detail.tags.size(); i++) {
                tagsLayout.addView(createTagView(getActivity(), "#" + detail.tags.get(i), i == 0 ? 0 :
                        (int) getResources().getDimension(R.dimen.dp_8)));
            }
        }

        bindPosters(detail);
    }

    /**
     * 创建热词标签TextView
     */
    private View createTagView(Context context, String tagName, int leftMargin) {
        // Chip sizes come from dimens and are applied in px: 11dp text, 3dp side padding, 18dp
        // height, wrap-content width and an eeeeee background.
        TextView tagView = new TextView(context);
        tagView.setTextColor(Color.parseColor("#323038"));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, //单位是px
                context.getResources().getDimension(R.dimen.dp_11));
        tagView.setGravity(Gravity.CENTER);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_3);
        tagView.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)
                context.getResources().getDimension(R.dimen.dp_18));
        fp.leftMargin = leftMargin;
        tagView.setLayoutParams(fp);
        tagView.setText(tagName);
        tagView.setBackgroundResource(R.color.eeeeee);
        return tagView;
    }

    private void bindPosters(final HotelInfoData detail) {
        // With neither a video nor a poster, the banner and counter are left untouched. Past this
        // check data always holds at least one item, which bindBanner relies on.
        if (TextUtils.isEmpty(detail.video) && ListUtils.isEmpty(detail.posters)) {
            return;
        }
        final List<ImageItem> data = new ArrayList<>();
        // A video, when present, becomes the first item: its cover as path, its stream as url, a
        // 0×0 size and type "video". All posters follow it.
        if (!TextUtils.isEmpty(detail.video)) {
            ImageItem videoPosterItem = new ImageItem();
            videoPosterItem.path = detail.video_cover;
            videoPosterItem.url = detail.video;
            videoPosterItem.width = 0;
            videoPosterItem.height = 0;
            videoPosterItem.type = "video";
            data.add(videoPosterItem);
        }
        if (detail.posters != null) {
            data.addAll(detail.posters);
        }
        // The counter starts on the first page.
        numView.setText("1/" + data.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                if (i == 0) {
                    JZVideoPlayer.m();
                    videoPageState = 0;
                } else {
                    JZVideoPlayer.l();
                    videoPageState = 1;
                }
                // The counter is 1-based, e.g. page index 2 of 3 items shows "3/3".
                numView.setText((i % data.size() + 1) + "/" + data.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        bindBanner(data);
    }

    /**
     * Finds the largest height/width ratio among the items, sizes the banner frame to that ratio
     * at full screen width, then builds one page per item.
     */
    public final void bindBanner(List<ImageItem> data) {
        // 动态确定LayoutParams，给定最合适
        int layout_height = 0;
        int layout_width = 0;
        float maxRatio = 0f;
        for (ImageItem item : data) {
            int current_height = item.height;
            int current_width = item.width;
            // A 0×0 video item gives 0/0 = NaN, which never passes the > test, so it cannot win. A
            // 0-width item with a positive height gives Infinity and wins, with layout_width left
            // at 0.
            float currentRatio = current_height * 1.0f / current_width;
            if (currentRatio > maxRatio) {
                maxRatio = currentRatio;
                layout_height = current_height;
                layout_width = current_width;
            }
        }
        // If nothing beat 0 (e.g. a video item alone), the first item's size is used; data must
        // not be empty here.
        if (maxRatio == 0f) {
            layout_height = data.get(0).height;
            layout_width = data.get(0).width;
        }
        int width = ScreenUtils.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) maxHeightFrame.getLayoutParams();
        // Height scales with screen width in integer math: a 1080×720 poster on a 1080 px screen
        // gives 720*1080/1080 = 720. With width 0 the frame keeps its layout height.
        if (layout_width > 0) {
            layoutParams.height = layout_height * width / layout_width;
        }

        for (int i = 0; i < data.size(); i++) {
            if ("video".equals(data.get(i).type)) {
                // 视频处理，并且自动播放
                final View videoView = LayoutInflater.from(this).inflate(R.layout.view_guide_video, null);
                final JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) videoView.findViewById(R.id.videoplayer);
                String url = data.get(i).url;
                String title = "";
                videoPlayer.U(url, 0, title);
                com.bumptech.glide.Glide.with(this).load(data.get(i).path).into(videoPlayer.v2);
                videoPlayer.e0();
                videoPlayer.g.setVisibility(View.GONE);
                videoPlayer.f.setVisibility(View.GONE);
                videoPlayer.h_4.setVisibility(View.GONE);
                videoPlayer.i.setVisibility(View.GONE);

                // Acts only when NetStateHelper reports state 3. It then calls the static d() when
                // the player's b field is 2, and x(7) followed by f0() otherwise.
                videoPlayer.j.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (NetStateHelper.getInstance().state == 3) {
                            if (videoPlayer.b == 2) {
                                JZVideoPlayer.d(); //退出全屏
                            } else {
                                videoPlayer.x(7);
                                videoPlayer.f0();
                            }
                        }
                    }
                });
                // Toggles videoPageState. From 0 it moves to 1, calling JZVideoPlayer.l(), only
                // under network state 3; otherwise it calls e0() and stays at 0. From 1 it returns
                // to 0 and calls JZVideoPlayer.m().
                videoPlayer.e.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoPageState == 0) {
                            if (NetStateHelper.getInstance().state == 3) {
                                videoPageState = 1;
                                JZVideoPlayer.l();
                            } else {
                                videoPlayer.e0();
                            }
                        } else {
                            videoPageState = 0;
                            JZVideoPlayer.m();
                        }
                    }
                });
                bannerViews.add(videoView);
            } else {
                // 普通的Image
                View imageView = LayoutInflater.from(this).inflate(R.layout.view_guide_image, null);
                HLLoadingImageView iv = (HLLoadingImageView) imageView.findViewById(R.id.iv_cover);
                iv.loadImage(data.get(i).path, HLLoadingImageView.Type.BIG);
                iv.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Maps the banner index to a poster index by subtracting one for each
                        // video item, e.g. items [video, p1, p2] with currentPage 2 open p2 at
                        // index 1. The tapped poster itself is in pathList, so the modulo never
                        // divides by 0.
                        int currentIndex = currentPage;
                        List<String> pathList = new ArrayList<>();
                        for (ImageItem item : data) {
                            if ("video".equals(item.type)) {
                                currentIndex--;
                                continue; // 当前页，减去视频
                            }
                            pathList.add(item.path);
                        }
                        HLPhotoViewActivity.start(getActivity(), pathList, currentIndex % pathList.size(), true);
                    }
                });
                bannerViews.add(imageView);
            }
        }
        // All pages are attached at once through BannerAdapter, in data order.
        viewPager.setAdapter(new BannerAdapter(bannerViews));
    }

    /**
     * Builds the filter helper on first use, wiring the more text, arrow, choose layout and
     * filterItems, and reuses it afterwards. Each selection made in the popup triggers
     * loadServiceData.
     */
    public final void showFilterPopup() {
        if (filterHelper == null) {
            filterHelper = HLFilteSinglerHelper.Builder.create(getContext())
                    .setMoreView(moreView).setMoreIcon(moreIcon)
                    .setChooseLayout(chooseLayout).setItems(filterItems, new HLFilteSinglerHelper.OnItemsSelectedListener<PopChooseNormalItem>() {
                        @Override
                        public void onItemsSelected(List<PopChooseNormalItem> items) {
                            // The selected item in the callback sets filterValue, or it stays
                            // empty when none is selected, and one request is sent.
                            filterValue = "";
                            for (PopChooseNormalItem item : items) {
                                if (item.is_selected) {
                                    filterValue = item.value;
                                }
                            }
                            loadServiceData();
                        }
                    }).build();
        }
        filterHelper.show();
    }

    // --------------------------------Activity生命周期

    @Override
    public void onPause() {
        super.onPause();
        // Calls JZVideoPlayer.l() whenever the screen leaves the foreground, the same call made
        // when swiping off page 0.
        JZVideoPlayer.l();
    }

    /**
     * 扩展了 showErrorView() 基础上，增加了将loading图层隐藏的逻辑
     */
    @Override
    public void showErrorView() {
        super.showErrorView();
        loadingFrame.setVisibility(View.GONE);
    }

    /**
     * 扩展了 showContentView() 基础上，增加了 数据请求完成将loading图层隐藏的逻辑
     */
    @Override
    public void showContentView() {
        super.showContentView();
        loadingFrame.setVisibility(View.GONE);
    }

    /**
     * 扩展了 showLoadingView() 基础上，增加了将loading图层显示的逻辑
     */
    @Override
    public void showLoadingView() {
        super.showLoadingView();
        loadingFrame.setVisibility(View.VISIBLE);
    }

    // 返回键和虚拟返回键

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home item closes the screen, and the item is still passed on to the base.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.d() returns true, the back press is consumed and the activity stays
        // open.
        if (JZVideoPlayer.d()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // After the base teardown, cancels the timer if one was set and then calls
        // JZVideoPlayer.P().
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        JZVideoPlayer.P();
    }
}
