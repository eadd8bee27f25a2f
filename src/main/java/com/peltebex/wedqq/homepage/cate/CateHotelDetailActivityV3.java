/*
 * Shows a hotel detail screen. Data comes from two parallel requests sent at start-up: the hall
 * and service list, and the hotel info. Both answers return through onRequestSuccess, keyed by
 * request code, and go to bindHotelServices or bindHotelInfo. The service entries fill two lists
 * at once, a two-column grid and a single-column list, and the small and big icons switch between
 * them. Hotel info fills the titles, address, an expandable description, tags and a carousel of an
 * optional video plus posters. A Timer advances the carousel every four seconds and onDestroy
 * cancels it. The AppBar collapse state drives the toolbar icons, the status bar font colour and
 * the title's visibility.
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
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.adapter.ImageViewPagerAdapter;
import com.peltebex.wedqq.detail.bean.HotelInfoBean;
import com.peltebex.wedqq.detail.bean.HotelInfoData;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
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

import app.core.AppConfig;
import app.core.Analytics;

import app.click.NoDoubleClickListener;

import app.hotel.adapter.HotelServiceAdapter;
import app.hotel.adapter.HotelServiceBigAdapter;

import app.network.BaseHttpClient;

import text.ExpandableTextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import screen.ScreenUtils;
import screen.StatusBarUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;

/**
 * 酒店详情
 */
@Deprecated
public class CateHotelDetailActivityV3 extends HaloBaseShareActivity {
    public static final String TAG = "CateHotelDetailActivityV3";
    /**
     * Request code passed to enqueueRequest for the service list and matched in onRequestSuccess
     * so that the answer reaches bindHotelServices.
     */
    public static final String REQUEST_DATA = "request_data";
    /**
     * Request code for the hotel info request; onRequestSuccess matches it to route the answer to
     * bindHotelInfo.
     */
    public static final String REQUEST_DETAIL_DATA = "request_detail_data";
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public HLLoadingImageView coverImage;
    public TextView topTitle, subTitle;
    public ImageView smallIcon, bigIcon;
    public TextView moreText;
    /**
     * Each recycler has its own adapter and Items list. Both lists receive the same service
     * entries, and the icon toggles keep exactly one recycler visible.
     */
    public NestScrollRecyclerView smallRecycler, bigRecycler;
    public MultiTypeAdapter smallAdapter, bigAdapter;
    public Items smallItems, bigItems;
    /**
     * Replaced in initContentView by the "hotel_id" extra, so it becomes null if the launching
     * intent carries no such extra.
     */
    public String hotelId = "";
    public FrameLayout topBarMain;
    //筛选相关
    public LinearLayout chooseLayout;
    public ImageView moreIcon;
    /**
     * Built lazily on the first filter tap and reused for every later tap.
     */
    public HLFilteSinglerHelper filterHelper;
    /**
     * Holds the value of the selected filter item, or "" when the selection is cleared.
     */
    public String selectedFilter = "";
    /**
     * Handed to the filter helper as its data; this class adds no entries itself.
     */
    public List<PopChooseNormalItem> filterItems = new ArrayList<>();
    //tags
    public LinearLayout tagsLayout;
    //描述
    public TextView descView;
    //地址
    public TextView addressText;
    public CollapsingToolbarLayout collapsingToolbar;

    public TextView cateNameText;
    public FrameLayout maxHeightLayout;
    public ViewPager viewPager;
    /**
     * Created only when the carousel is built, so it stays null if no images arrive; onDestroy
     * cancels it.
     */
    public Timer autoScrollTimer;
    /**
     * Set by onPageSelected and read by the image click handler to find which image the viewer
     * should open.
     */
    public int currentPage = 0;
    /**
     * Stays null until the carousel is first built; the null check in bindHotelInfo stops a later
     * bind from rebuilding it.
     */
    public ImageViewPagerAdapter imageAdapter;
    public TextView numText;
    public ImageView shareWhiteIcon;
    /**
     * Last successful hotel info answer, stored so the share button can reach data.share.
     */
    public HotelInfoBean hotelInfo;

    public ImageView videoPlayIcon;
    /**
     * Replaced in initView by the dp_44 dimension plus the status bar height.
     */
    public int toolbarHeight = 76;
    /**
     * Kept on the activity rather than in the helper, so a rebind that creates a new helper
     * restores the same expanded or collapsed state.
     */
    public boolean descExpanded = false;

    /**
     * Puts the id under "hotel_id", the key initContentView reads. The slide animation runs only
     * for an Activity context because overridePendingTransition is an Activity method.
     */
    public static void launch(Context context, String hotleId) {
        Intent intent = new Intent(context, CateHotelDetailActivityV3.class);
        intent.putExtra("hotel_id", hotleId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * 获取酒店服务数据
     */
    private void requestHotelServices() {
        // The URL carries the hotel id and the fixed "hall" part; the answer is parsed as
        // HotelServiceBean and delivered to this activity under REQUEST_DATA.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("hotel_id", hotelId)
                .addUrlPart("hall")
                .build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001, 4002, 3002, 5004, REQUEST_DATA, params, AppConfig.destinationHotelV2Url, HotelServiceBean.class, this);
    }

    /**
     * 获取酒店信息
     */
    private void requestHotelDetail() {
        // Only the id part is sent; the answer is parsed as HotelInfoBean and returns under
        // REQUEST_DETAIL_DATA.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001, 4002, 3002, 5004, REQUEST_DETAIL_DATA, params, AppConfig.miniHotelUrl, HotelInfoBean.class, this);
    }

    /**
     * 设置酒店服务数据
     */
    private void bindHotelServices(HotelServiceData data) {
        // The answer can arrive after the activity is gone, so binding stops rather than touching
        // views of a destroyed screen.
        if (isDestroyed()) {
            return;
        }
        {
            // Clearing before adding lets repeated calls, such as after a filter change, replace
            // the list instead of appending to it. A fresh footer is added at the end each time.
            smallItems.clear();
            smallItems.addAll(data.list);
            //尾布局
            ListEndItem end = new ListEndItem();
            // getDimension returns pixels as a float, and the cast truncates them to whole pixels
            // for the footer margins.
            end.margin_top = (int) getResources().getDimension(R.dimen.dp_20);
            end.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            end.setBackgroundColor(Color.parseColor("#F7F7F7"));
            smallItems.add(end);
            smallAdapter.notifyDataSetChanged();
        }

        {
            // The big list is rebuilt from the same data.list with its own footer, so both views
            // stay in step whichever one is visible.
            bigItems.clear();
            bigItems.addAll(data.list);
            //尾布局
            ListEndItem end = new ListEndItem();
            end.margin_top = (int) getResources().getDimension(R.dimen.dp_20);
            end.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            end.setBackgroundColor(Color.parseColor("#F7F7F7"));
            bigItems.add(end);
            bigAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        // The layout must be set here because initView looks up its views by id.
        setContentView(R.layout.activity_scrolling_v3);
        if (getIntent() != null) {
            hotelId = getIntent().getStringExtra("hotel_id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        coverImage = (HLLoadingImageView) findViewById(R.id.iv_cover);
        subTitle = (TextView) findViewById(R.id.tv_sub_title);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        smallIcon = (ImageView) findViewById(R.id.iv_small);
        bigIcon = (ImageView) findViewById(R.id.iv_big);
        moreText = (TextView) findViewById(R.id.tv_more);
        smallRecycler = (NestScrollRecyclerView) findViewById(R.id.rv_small);
        bigRecycler = (NestScrollRecyclerView) findViewById(R.id.rv_big);
        chooseLayout = (LinearLayout) findViewById(R.id.ll_choose);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
        addressText = (TextView) findViewById(R.id.tv_address);
        topBarMain = (FrameLayout) findViewById(R.id.fl_topbar_main);
        topTitle = (TextView) findViewById(R.id.tv_top_title);

        // Selected at start to match the default state, in which the small grid is shown.
        smallIcon.setSelected(true);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbar.setStatusBarScrimColor(Color.WHITE);

        smallAdapter = new MultiTypeAdapter();
        smallAdapter.register(HotelServiceItem.class, new HotelServiceAdapter());
        smallAdapter.register(ListEndItem.class, new ListEndViewBinder());
        smallItems = new Items();
        smallAdapter.setItems(smallItems);
        // Two columns. The span lookup is given the same Items instance that the adapter renders,
        // so the positions it sees match the adapter's.
        smallRecycler.setLayoutManager(new LCGridLayoutManager(getContext2(), 2).applySpanSizeLookup(smallItems));
        smallRecycler.setAdapter(smallAdapter);

        bigAdapter = new MultiTypeAdapter();
        bigAdapter.register(HotelServiceBigItem.class, new HotelServiceBigAdapter());
        bigAdapter.register(ListEndItem.class, new ListEndViewBinder());
        bigItems = new Items();
        bigAdapter.setItems(bigItems);
        // The big variant uses a single-column linear layout.
        bigRecycler.setLayoutManager(new LinearLayoutManager(getContext2()));
        bigRecycler.setAdapter(bigAdapter);

        cateNameText = (TextView) findViewById(R.id.tv_cate_name);
        maxHeightLayout = (FrameLayout) findViewById(R.id.fl_max_height);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one attached, which avoids reloading
        // images as the carousel moves.
        viewPager.setOffscreenPageLimit(3);
        numText = (TextView) findViewById(R.id.tv_num);
        videoPlayIcon = (ImageView) findViewById(R.id.iv_video_play);
        shareWhiteIcon = (ImageView) findViewById(R.id.iv_share_white);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(asActivity());
        // Pixel height of the toolbar area. For example, a dp_44 of 132 px plus a 72 px status bar
        // gives 204.
        toolbarHeight = (int) (getResources().getDimension(R.dimen.dp_44) + statusBarHeight);
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // 添加 AppBar 偏移监听器
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    // 展开状态
                    toolbar.setAlpha(1.0f);
                    toolbar.setNavigationIcon(R.drawable.nav_detail_btn_back_white);
                    statusBarHelper.statusBarDarkFont(false).init();
                    topTitle.setVisibility(View.GONE);
                    shareWhiteIcon.setAlpha(1.0f);
                    shareWhiteIcon.setImageResource(R.drawable.icon_detail_share_white);
                } else if (state == State.COLLAPSED) {
                    // 折叠状态
                    toolbar.setAlpha(1.0f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    statusBarHelper.statusBarDarkFont(true).init();
                    topTitle.setVisibility(View.VISIBLE);
                    shareWhiteIcon.setAlpha(1.0f);
                    shareWhiteIcon.setImageResource(R.drawable.icon_detail_share_black);
                } else {
                    // 中间状态，设置透明度
                    toolbar.setAlpha(0.5f); // 设置透明度为 50%
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    topTitle.setVisibility(View.GONE);
                    shareWhiteIcon.setAlpha(0.5f); // 设置透明度为 50%
                    shareWhiteIcon.setImageResource(R.drawable.icon_detail_share_black);
                }
            }
        });

        // Selection state and visibility change together, so exactly one of the two recyclers is
        // shown at a time.
        smallIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                smallIcon.setSelected(true);
                bigIcon.setSelected(false);
                smallRecycler.setVisibility(View.VISIBLE);
                bigRecycler.setVisibility(View.GONE);
            }
        });
        bigIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                smallIcon.setSelected(false);
                bigIcon.setSelected(true);
                smallRecycler.setVisibility(View.GONE);
                bigRecycler.setVisibility(View.VISIBLE);
            }
        });
        // The filter text and the arrow icon both open the same filter popup.
        moreText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onFilterClick();
            }
        });
        moreIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onFilterClick();
            }
        });
        // Tapping share does nothing until a hotel info answer with a share payload has been
        // stored.
        shareWhiteIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (hotelInfo != null && hotelInfo.data != null && hotelInfo.data.share != null) {
                    showWechatShareDialog(hotelInfo.data.share);
                }
            }
        });
    }

    private void onFilterClick() {
        // The helper is bound to the text, arrow and anchor views once; later taps only show it
        // again.
        if (filterHelper == null) {
            filterHelper = HLFilteSinglerHelper.Builder.with(asActivity())
                    .setTextView(moreText).setArrowView(moreIcon)
                    .setAnchorView(chooseLayout)
                    .setData(filterItems, new HLFilteSinglerHelper.OnFilterSelectedListener<PopChooseNormalItem>() {
                        @Override
                        public void onFilterSelected(List<PopChooseNormalItem> selectedList) {
                            // Each entry in the list sets selectedFilter and sends a new service
                            // request. With n entries, n requests go out and the last entry
                            // decides the final value.
                            for (PopChooseNormalItem item : selectedList) {
                                if (item.is_selected) {
                                    selectedFilter = item.value;
                                    requestHotelServices();
                                } else {
                                    selectedFilter = "";
                                    requestHotelServices();
                                }
                            }
                        }
                    }).build();
        }
        filterHelper.show();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Starts with light status bar text to match the expanded app bar over the cover image.
        statusBarHelper.statusBarDarkFont(false).init();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Registering the toolbar as the action bar routes its navigation tap to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
    }

    @Override
    public void initData() {
        super.initData();
        // Only the hotel info answer calls showContent, so the loading layout stays until that
        // answer arrives, whatever the service answer does.
        showLoadingLayout();
        // Both requests are sent without waiting on each other, and their answers can arrive in
        // either order.
        requestHotelServices();
        requestHotelDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers screens where the carousel was never built.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home tap finishes the activity but still passes the item to super and returns its
        // result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSuccess(String requestCode, int status, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, status, url, baseHaloBean);
        switch (requestCode) {
            case REQUEST_DATA:
                // Only an iRet of "1" leads to binding. Otherwise the server's info text is
                // toasted through the application context and the default layout is shown.
                if ("1".equals(baseHaloBean.iRet)) {
                    HotelServiceData data = ((HotelServiceBean) baseHaloBean).data;
                    // A missing data or hotel object returns quietly, with no binding and no error
                    // layout.
                    if (data == null || data.hotel == null) {
                        return;
                    }
                    bindHotelServices(data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                    showDefaultLayout();
                }
                break;
            case REQUEST_DETAIL_DATA:
                // Called before the iRet check, so loading ends on success and failure alike; a
                // failure then switches to the default layout.
                showContent();
                if ("1".equals(baseHaloBean.iRet)) {
                    // Stored before the null check on data, so the share handler can still inspect
                    // it.
                    hotelInfo = (HotelInfoBean) baseHaloBean;
                    HotelInfoData data = hotelInfo.data;
                    if (data == null) {
                        return;
                    }
                    bindHotelInfo(data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                    showDefaultLayout();
                }
                break;
        }
    }

    /**
     * 绑定酒店详情数据
     */
    private void bindHotelInfo(HotelInfoData data) {
        if (isDestroyed()) {
            return;
        }
        UserPathManager.postHotel(this, data.name);
        {
            // Sends a "hoteldetail_show" analytics event carrying the hotel's name and id.
            DataEventParams params = new DataEventParams();
            params.putParams("hotel_name", data.name);
            params.putParams("hotel_ID", data.id);
            Analytics.trackEvent(this, "hoteldetail_show", params);
        }
        // Removes every ASCII space, so "Grand Hotel" becomes "GrandHotel".
        String title = data.name.replaceAll(" ", "");
        collapsingToolbar.setTitle(title);
        toolbar.setTitle(title);
        // The collapsing title is made transparent in both states, so the only visible title is
        // topTitle, which the AppBar listener shows when collapsed.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext2(), R.color.transparent));
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        topTitle.setText(title);
        coverImage.loadImage(data.cover, HLLoadingImageView.Type.BIG);
        subTitle.setText(data.name.replaceAll(" ", ""));
        // Plain concatenation. For example, an airport X at 25 km and 30 minutes gives "距X25公里 |
        // 驾车约30分钟". A null field appears as the text "null".
        addressText.setText("距" + data.airport + data.airport_distance + "公里 | 驾车约" + data.driving_time + "分钟");
        // Joins category and build year, for example a category C and 2010 give "C·2010年建成".
        cateNameText.setText(data.cate_name + "·" + data.build_year + "年建成");

        //描述
        ExpandableTextHelper expandHelper = new ExpandableTextHelper(descView, data.desc, (int) (ScreenUtils.getScreenWidth(getContext2()) - getContext2().getResources().getDimension(R.dimen.dp_42)), 2);
        //描述展开状态记住
        if (descExpanded) {
            expandHelper.expand();
        } else {
            expandHelper.collapse();
        }
        descView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The flag flips only when the helper reports the text can expand, so a tap on a
                // short description changes nothing.
                if (expandHelper.canExpand()) {
                    descExpanded = !descExpanded;
                    if (descExpanded) {
                        expandHelper.expand();
                    } else {
                        expandHelper.collapse();
                    }
                }
            }
        });

        // Old tag views are removed and one view is added per tag, each prefixed with "#". The
        // first has no left margin and the rest get dp_8. An empty tag list leaves any earlier
        // views in place.
        if (!ListUtils.isEmpty(data.tags)) {
            tagsLayout.removeAllViews();
            for (int i = 0; i < data.tags.size(); i++) {
                tagsLayout.addView(createTagView(getContext2(), "#" + data.tags.get(i), i == 0 ? 0 : (int) getResources().getDimension(R.dimen.dp_8)));
            }
        }
        // The carousel is built once; later binds skip this block and keep the existing pages and
        // timer.
        if (imageAdapter == null) {
            final List<ImageItem> images = new ArrayList<>();
            // The video goes in first, so when present it always occupies slot 0. Its width and
            // height are set to 0.
            if (!TextUtils.isEmpty(data.video)) {
                ImageItem item = new ImageItem();
                item.path = data.video_cover;
                item.url = data.video;
                item.width = 0;
                item.height = 0;
                item.type = "video";
                images.add(item);
                // The play icon opens VideoActivity with a one-item list starting at index 0,
                // titled with the hotel name.
                videoPlayIcon.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {

                        List<VideoItem> videoItems = new ArrayList<>();
                        VideoItem videoItem = new VideoItem(data.name);
                        videoItem.cover = data.video_cover;
                        videoItem.url = data.video;
                        videoItem.title = data.name;
                        videoItems.add(videoItem);
                        VideoActivity.start(CateHotelDetailActivityV3.this.asActivity(), videoItems, 0, data.name);
                    }
                });
            }
            //海报图
            if (!ListUtils.isEmpty(data.posters)) {
                images.addAll(data.posters);
            }
            // With no video and no posters, the container is hidden and imageAdapter stays null,
            // so a later bind tries to build the carousel again.
            if (ListUtils.isEmpty(images)) {
                maxHeightLayout.setVisibility(View.GONE);
                return;
            }
            autoScrollTimer = new Timer();
            //第一张图片的宽高
            int coverH = images.get(0).height;
            int coverW = images.get(0).width;

            imageAdapter = new ImageViewPagerAdapter(getContext2(), 0.0f, images);
            viewPager.setAdapter(imageAdapter);

            if (!ListUtils.isEmpty(images)) {
                //设置图片数量
                numText.setText("1/" + images.size());
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        currentPage = i;
                        // The modulo maps any pager position onto the list. With 3 items, position
                        // 4 maps to index 1.
                        if ("video".equals(images.get(i % images.size()).type)) {
                            videoPlayIcon.setVisibility(View.VISIBLE);
                        } else {
                            videoPlayIcon.setVisibility(View.GONE);
                        }
                        // The modulo and +1 are evaluated as integers before the string joins
                        // begin. With i = 4 and 3 items, this gives "2" + "/" + "3" = "2/3".
                        numText.setText(i % images.size() + 1 + "/" + images.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                // The viewer list skips video entries, so viewer indexes lag pager indexes by the
                // number of videos in front of them.
                final List<String> imageUrls = new ArrayList<>();
                for (ImageItem item : images) {
                    if (!"video".equals(item.type)) {
                        imageUrls.add(item.path);
                    }
                }
                imageAdapter.setListener(new ImageViewPagerAdapter.ImageClickListener() {
                    @Override
                    public void onImageClick() {
                        //跳转图片查看
                        if (imageUrls.isEmpty()) {
                            return;
                        }
                        // Counts the non-video items before the current slot. For [video, p1, p2]
                        // at slot 2 the index is 1, which opens p2. On the video slot the index is
                        // 0, so the first poster opens.
                        int pos = currentPage % images.size();
                        int index = 0;
                        for (int j = 0; j < pos; j++) {
                            if (!"video".equals(images.get(j).type)) {
                                index++;
                            }
                        }
                        // Math.min keeps the index within the viewer list's bounds.
                        HLPhotoViewActivity.start(getContext2(), imageUrls, Math.min(index, imageUrls.size() - 1), true);
                    }
                });
            }

            maxHeightLayout.setVisibility(View.VISIBLE);
            // Auto-scroll runs only with more than one item. The first tick comes after 4000 ms
            // and the rest follow every 4000 ms.
            if (autoScrollTimer != null && images.size() > 1) {
                //定时任务播放轮播图
                autoScrollTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (viewPager != null) {
                            // TimerTask runs on the Timer's background thread, so the page change
                            // is posted to the view's UI thread.
                            viewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Moves forward one page with animation; onPageSelected then
                                    // updates the counter, the play icon and currentPage.
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                }
                            });
                        } else {
                            // If the pager is gone, the timer cancels itself so it stops ticking.
                            autoScrollTimer.cancel();
                        }

                    }
                }, 4000, 4000);
            }
        }

    }

    /**
     * Builds one tag chip: wrap-content width, dp_18 height, dp_3 horizontal padding and the given
     * left margin, placed by tagsLayout.
     */
    private View createTagView(Context context, String tag, int leftMargin) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#323038"));
        // getDimension already returns pixels, so the size is set in PX units; SP would scale it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_11));
        textView.setGravity(Gravity.CENTER);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_3);
        textView.setPadding(padding, 0, padding, 0);

        // 创建 LayoutParams 并设置 leftMargin
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) context.getResources().getDimension(R.dimen.dp_18)
        );
        params.leftMargin = leftMargin;
        textView.setLayoutParams(params);

        textView.setText(tag);
        textView.setBackgroundResource(R.color.eeeeee);

        return textView;
    }


}
