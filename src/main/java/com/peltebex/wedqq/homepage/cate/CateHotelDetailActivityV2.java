/*
 * Shows a hotel detail screen built from two network requests that start together when data loads.
 * The detail response fills the collapsing header, the tags and an auto-sliding pager of an
 * optional video cover plus posters. The hall response fills two lists over the same data: a
 * two-column grid and a single-column list, and two tab icons switch between them. Responses come
 * back through onRequestSuccess, routed by request tag, and each bind step is skipped once the
 * activity is destroyed. The fit flags, currentPage and slideTimer are shared between the bind
 * methods, the click listeners and onDestroy.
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
import com.peltebex.wedqq.detail.HotelInfoActivity;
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

import app.network.BaseHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.hotel.adapter.HotelServiceBigAdapter;
import app.hotel.adapter.HotelServiceAdapter;

import log.Logger;
import com.peltebex.app.util.ToastUtil;
import screen.ScreenUtils;
import screen.StatusBarUtils;
import util.ListUtils;

/**
 * Hotel detail activity; launch it through start so the hotel id extra is set under the key that
 * readSavedState reads.
 */
@Deprecated
public class CateHotelDetailActivityV2 extends HaloBaseShareActivity {
    public static final String TAG = CateHotelDetailActivityV2.class.getSimpleName();
    /**
     * Request tag for the hall list; onRequestSuccess switches on it to route the response to
     * bindServiceData.
     */
    public static final String REQUEST_DATA = "request_data";
    /**
     * Request tag for the hotel detail; onRequestSuccess routes it to bindHotelInfo.
     */
    public static final String REQUEST_DETAIL_DATA = "request_detail_data";
    public HotelInfoBean hotelInfo;
    public HLLoadingImageView coverImage;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public TextView subTitleView;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public String hotelId = "";
    public ImageView smallTabView;
    public ImageView bigTabView;

    /**
     * True when every hall fits on screen in the grid tab without scrolling; set in
     * bindServiceData and read whenever bottomIcon visibility is decided.
     */
    public boolean smallFits;
    /**
     * Same as smallFits but for the single-column tab.
     */
    public boolean bigFits;

    public TextView moreView;
    public NestScrollRecyclerView smallRecyclerView;
    public NestScrollRecyclerView bigRecyclerView;

    public MultiTypeAdapter smallAdapter;
    public MultiTypeAdapter bigAdapter;

    public Items smallItems;
    public Items bigItems;

    public HLFilteSinglerHelper filterHelper;
    public LinearLayout chooseLayout;
    public ImageView chooseIcon;
    /**
     * Set from the item picked in the filter popup, and left empty when nothing is selected.
     */
    public String selectedValue = "";
    public List<PopChooseNormalItem> chooseItems = new ArrayList<>();
    public LinearLayout tagsLayout;
    public TextView addressView;
    public ImageView bottomIcon;
    public TextView cateNameView;
    public TextView buildYearView;
    public TextView detailView;
    public FrameLayout imageContainer;
    public ViewPager viewPager;
    public TextView pageNumView;
    public ImageView videoPlayIcon;
    public ImageViewPagerAdapter imageAdapter;
    public Timer slideTimer;
    /**
     * Raw pager position of the last selected page, which can be larger than the item count; the
     * image tap handler reduces it modulo the list size.
     */
    public int currentPage = 0;
    public ImageView shareWhiteIcon;
    public TextView topTitleView;
    public FrameLayout topBarLayout;
    /**
     * Placeholder height only; initView replaces it with the real top bar height before anything
     * uses it.
     */
    public int topBarHeight = 76;

    /**
     * Puts the id under "hotel_id", the key that readSavedState reads, then starts the screen.
     */
    public static void start(Context context, String hotelId) {
        Intent intent = new Intent(context, CateHotelDetailActivityV2.class);
        intent.putExtra("hotel_id", hotelId);
        context.startActivity(intent);
        // The slide animation can only be set on an Activity, so it is skipped for any other
        // Context, such as an application context.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }


    /**
     * Sets the content view here, so the findViewById calls in initView depend on this having run
     * first.
     */
    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scrolling_v2);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so hotelId can end up null
            // rather than its empty default.
            hotelId = getIntent().getStringExtra("hotel_id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        coverImage = findViewById(R.id.iv_cover);
        subTitleView = findViewById(R.id.tv_sub_title);
        appBarLayout = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.toolbar);
        smallTabView = findViewById(R.id.iv_small);
        bigTabView = findViewById(R.id.iv_big);
        moreView = findViewById(R.id.tv_more);
        smallRecyclerView = findViewById(R.id.rv_small);
        bigRecyclerView = findViewById(R.id.rv_big);
        chooseLayout = findViewById(R.id.ll_choose);
        chooseIcon = findViewById(R.id.iv_more);
        tagsLayout = findViewById(R.id.ll_tags);
        addressView = findViewById(R.id.tv_address);
        topBarLayout = findViewById(R.id.fl_topbar_main);
        topTitleView = findViewById(R.id.tv_top_title);
        // The grid tab starts selected, which matches bindServiceData reading isSelected to choose
        // which fit flag drives bottomIcon.
        smallTabView.setSelected(true);
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setStatusBarScrimColor(Color.WHITE);

        smallAdapter = new MultiTypeAdapter();
        smallAdapter.register(HotelServiceItem.class, new HotelServiceAdapter());
        smallAdapter.register(ListEndItem.class, new ListEndViewBinder());
        smallItems = new Items();
        smallAdapter.setItems(smallItems);
        // The grid has two columns, so each row holds two halls; bindServiceData's row math relies
        // on this.
        smallRecyclerView.setLayoutManager(new LCGridLayoutManager(getContext2(), 2).applySpanSizeLookup(smallItems));
        smallRecyclerView.setAdapter(smallAdapter);

        bigAdapter = new MultiTypeAdapter();
        bigAdapter.register(HotelServiceBigItem.class, new HotelServiceBigAdapter());
        bigAdapter.register(ListEndItem.class, new ListEndViewBinder());
        bigItems = new Items();
        bigAdapter.setItems(bigItems);
        bigRecyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
        bigRecyclerView.setAdapter(bigAdapter);

        bottomIcon = findViewById(R.id.iv_bottom);
        cateNameView = findViewById(R.id.tv_cate_name);
        buildYearView = findViewById(R.id.tv_build_year);
        detailView = findViewById(R.id.tv_detail);

        imageContainer = findViewById(R.id.fl_max_height);
        viewPager = findViewById(R.id.view_pager);
        // Keeps three pages on each side alive, so swiping through a short poster list does not
        // reload images.
        viewPager.setOffscreenPageLimit(3);
        pageNumView = findViewById(R.id.tv_num);
        videoPlayIcon = findViewById(R.id.iv_video_play);
        shareWhiteIcon = findViewById(R.id.iv_share_white);

        // The top bar must cover the status bar as well, so its height is the dp_44 dimension plus
        // the status bar height; for example 132 px plus 72 px gives 204 px.
        int r = StatusBarUtils.getStatusBarHeight(asActivity());
        topBarHeight = (int) (getResources().getDimension(R.dimen.dp_44) + r);
        topBarLayout.getLayoutParams().height = topBarHeight;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The two requests run at the same time and may answer in either order; each response
        // calls showContent on its own.
        showLoadingLayout();
        requestServices();
        requestHotelDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the slide task so it no longer posts page changes to a finished screen.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setSupportActionBar(toolbar);

    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Expanded over the cover image: white back and share icons and a light status bar
                // font, with the top title hidden.
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar.setAlpha(1f);
                    toolbar.setNavigationIcon(R.drawable.nav_detail_btn_back_white);
                    statusBar.statusBarDarkFont(false).init();
                    topTitleView.setVisibility(View.GONE);
                    shareWhiteIcon.setAlpha(1f);
                    shareWhiteIcon.setImageResource(R.drawable.icon_detail_share_white);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbar.setAlpha(1f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    statusBar.statusBarDarkFont(true).init();
                    topTitleView.setVisibility(View.VISIBLE);
                    shareWhiteIcon.setAlpha(1f);
                    shareWhiteIcon.setImageResource(R.drawable.icon_detail_share_black);
                } else {
                    //中间状态
                    toolbar.setAlpha(0.5f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    topTitleView.setVisibility(View.GONE);
                    shareWhiteIcon.setAlpha(0.5f);
                }
            }
        });
        smallTabView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                smallTabView.setSelected(true);
                bigTabView.setSelected(false);
                smallRecyclerView.setVisibility(View.VISIBLE);
                bigRecyclerView.setVisibility(View.GONE);
                // The icon is shown only when the now-visible list fits without scrolling, because
                // the end item stands in for it otherwise.
                bottomIcon.setVisibility(smallFits ? View.VISIBLE : View.GONE);
            }
        });

        bigTabView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                smallTabView.setSelected(false);
                bigTabView.setSelected(true);
                smallRecyclerView.setVisibility(View.GONE);
                bigRecyclerView.setVisibility(View.VISIBLE);
                bottomIcon.setVisibility(bigFits ? View.VISIBLE : View.GONE);
            }
        });

        // The text and the arrow both open the same filter popup.
        moreView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showFilterPopup();
            }
        });
        chooseIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showFilterPopup();
            }
        });

        detailView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                HotelInfoActivity.start(asActivity(), hotelId);
            }
        });

        shareWhiteIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Each level is checked because the share dialog needs the detail response's share
                // data, which is missing before that response arrives or when it carries none.
                if (hotelInfo != null && hotelInfo.data != null && hotelInfo.data.share != null) {
                    showWechatShareDialog(hotelInfo.data.share);
                }
            }
        });

    }

    @Override
    public void initListeners() {
        super.initListeners();
        statusBar.statusBarDarkFont(false).init();
    }

    @Override
    public void onRequestSuccess(String tag, int code, String hintMsg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, hintMsg, baseBean);
        // Tags that are not handled here are ignored after the base class has processed them.
        switch (tag) {
            case REQUEST_DETAIL_DATA:
                showContent();
                // Only an iRet of "1" counts as success; any other value shows the server's
                // message and the default layout.
                if ("1".equals(baseBean.iRet)) {
                    hotelInfo = (HotelInfoBean) baseBean;
                    // A success without data keeps the content shown but binds nothing.
                    if (hotelInfo.data == null) {
                        return;
                    }
                    bindHotelInfo(hotelInfo.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                    showDefaultLayout();
                }
                break;
            case REQUEST_DATA:
                showContent();
                if ("1".equals(baseBean.iRet)) {
                    HotelServiceBean hotelServiceBean = (HotelServiceBean) baseBean;
                    HotelServiceData data = hotelServiceBean.data;
                    // A missing hotel object is treated like missing data, even though
                    // bindServiceData reads only the list.
                    if (data == null || data.hotel == null) {
                        return;
                    }
                    bindServiceData(data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                    showDefaultLayout();
                }
                break;
        }
    }

    private void bindHotelInfo(HotelInfoData d) {
        // The response can arrive after the user has left, and views must not be touched then.
        if (this.isDestroyed()) {
            return;
        }
        // Records the visit and sends the show event before any views are filled.
        UserPathManager.postHotel(this, d.name);
        DataEventParams params = new DataEventParams();
        params.putParams("hotel_name", d.name);
        params.putParams("hotel_ID", d.id);
        Analytics.trackEvent(this, "hoteldetail_show", params);

        // All spaces are removed from the name, so "Lake View" shows as "LakeView".
        String name = d.name.replaceAll(" ", "");
        collapsingToolbarLayout.setTitle(name);
        toolbar.setTitle(name);
        // Both the expanded and collapsed titles of the layout are made transparent; topTitleView
        // shows the name instead when collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(getContext2(), R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);

        topTitleView.setText(name);

        coverImage.loadImage(d.cover, HLLoadingImageView.Type.BIG);

        String subTitle = d.name.replaceAll(" ", "");
        subTitleView.setText(subTitle);
        // Uses plain string joining, so a null region or address shows as the text "null".
        addressView.setText(d.region_name + "·" + d.address);
        cateNameView.setText(d.cate_name);
        buildYearView.setText(d.build_year + "年建成");

        // Old tags are cleared only when new ones exist; an empty tag list leaves the layout as it
        // was.
        if (!ListUtils.isEmpty(d.tags)) {
            tagsLayout.removeAllViews();
            for (int i = 0; i < d.tags.size(); i++) {
                // Only the first tag has no left margin, so the row starts flush and the tags are
                // spaced by dp_8.
                tagsLayout.addView(createTagView(getContext2(), "#" + d.tags.get(i), i == 0 ? 0 : (int) getResources().getDimension(R.dimen.dp_8)));
            }
        }

        // The pager is built only once, so a later detail response does not add a second adapter,
        // page listener or timer.
        if (imageAdapter == null) {
            List<ImageItem> imageItems = new ArrayList<>();
            // When there is a video, its cover comes first in the pager, marked as type "video" so
            // it can be told apart from posters.
            if (!TextUtils.isEmpty(d.video)) {
                // 显示视频封面
                ImageItem item = new ImageItem();
                item.path = d.video_cover;
                item.url = d.video;  // 视频url
                item.width = 0;
                item.height = 0;
                item.type = "video"; // 视频类型
                imageItems.add(item);
                // The play icon opens the video as a one-item playlist starting at index 0.
                videoPlayIcon.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        List<VideoItem> items = new ArrayList<>();
                        VideoItem videoItem = new VideoItem(d.name);
                        videoItem.cover = d.video_cover;
                        videoItem.url = d.video;
                        videoItem.title = d.name;
                        items.add(videoItem);
                        VideoActivity.start(asActivity(), items, 0, d.name);
                    }
                });
            }
            if (!ListUtils.isEmpty(d.posters)) {
                imageItems.addAll(d.posters);
            }
            if (!ListUtils.isEmpty(imageItems)) {
                slideTimer = new Timer(); // 初始化定时器
                int height = imageItems.get(0).height;
                int width = imageItems.get(0).width;
                imageAdapter = new ImageViewPagerAdapter(getContext2(), 0, imageItems);
                viewPager.setAdapter(imageAdapter);
                if (!ListUtils.isEmpty(imageItems)) {
                    pageNumView.setText("1/" + imageItems.size());
                    // Updates the counter and the play icon on each page change; nothing runs at
                    // scroll level.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentPage = position;
                            // The modulo maps the raw position onto the list, so position 5 with 3
                            // items gives index 2 and the counter shows "3/3".
                            if ("video".equals(imageItems.get(position % imageItems.size()).type)) {
                                videoPlayIcon.setVisibility(View.VISIBLE);
                            } else {
                                videoPlayIcon.setVisibility(View.GONE);
                            }
                            pageNumView.setText((position % imageItems.size() + 1) + "/" + imageItems.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    List<String> photoUrls = new ArrayList<>();
                    // photoUrls keeps only the posters, in pager order, for the full-screen photo
                    // viewer.
                    for (ImageItem item : imageItems) {
                        if (!"video".equals(item.type)) {
                            photoUrls.add(item.path);
                        }

                    }
                    imageAdapter.setListener(new ImageViewPagerAdapter.ImageClickListener() {
                        @Override
                        public void onImageClick() {
                            // currentPage counts the video page too while photoUrls skips it, so
                            // the video count is taken off; tapping the video page opens nothing.
                            int photoIndex = currentPage % imageItems.size() - (imageItems.size() - photoUrls.size());
                            // For a video plus three posters, page 0 gives 0 - 1 = -1 and nothing
                            // opens, while page 2 gives 1 and opens the second poster.
                            if (photoIndex >= 0) {
                                HLPhotoViewActivity.start(getContext2(), photoUrls, photoIndex, true);
                            }
                        }
                    });
                }

                // The container is shown only when there is at least one video cover or poster.
                imageContainer.setVisibility(View.VISIBLE);
                // A single page has nothing to slide to, so the timer is scheduled only for two or
                // more items; it first fires after 4000 ms and then every 4000 ms.
                if (slideTimer != null && imageItems.size() > 1) {
                    slideTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (viewPager != null) {
                                // TimerTask runs on the timer's own thread, so the page change is
                                // posted to the UI thread through the view.
                                viewPager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Moves one page forward with animation; what happens
                                        // after the last page depends on the adapter's page count.
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                    }
                                });
                            } else {
                                slideTimer.cancel();
                            }
                        }
                    }, 4000, 4000);
                }
            } else {
                // With no video and no posters the whole image area is hidden.
                imageContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds one tag chip: dark text on a grey background, a fixed dp_18 height, dp_3 padding on
     * each side, and the given left margin.
     */
    private View createTagView(Context context, String text, int marginLeft) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#323038"));
        // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
        // second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_11));
        tv.setGravity(Gravity.CENTER);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_3);
        tv.setPadding(padding, 0, padding, 0);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dp_18));
        ((LinearLayout.LayoutParams) params).leftMargin = marginLeft;
        tv.setLayoutParams(params);
        tv.setText(text);
        tv.setBackgroundResource(R.color.eeeeee);
        return tv;
    }

    /**
     * Builds the hall request from the hotel id and a "hall" part; the filter popup calls this
     * again, which resends it.
     */
    private void requestServices() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("hotel_id", hotelId)
                .addUrlPart("hall")
                .build();
        // The response is sent back to this activity under REQUEST_DATA and parsed as
        // HotelServiceBean.
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                REQUEST_DATA,
                entity,
                AppConfig.destinationHotelV2Url,
                HotelServiceBean.class,
                this
        );
    }

    private void requestHotelDetail() {
        // The detail request uses the same client and codes, but its own URL, tag and bean type.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", hotelId).build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001, 4002, 3002, 5004, REQUEST_DETAIL_DATA, entity, AppConfig.miniHotelUrl, HotelInfoBean.class, this);
    }

    private void bindServiceData(HotelServiceData data) {
        // The response can arrive after the screen is destroyed; binding is skipped in that case.
        if (this.isDestroyed()) {
            return;
        }
        // Kept as a float so that count / 2 below is not cut down by integer division; 5 halls
        // give ceil(2.5) = 3 grid rows.
        float count = ListUtils.getSize(data.list);
        // The space left for the list is the screen height minus the dp_365 and dp_46 dimensions.
        double sw = ScreenUtils.getScreenHeight(this) - (getResources().getDimension(R.dimen.dp_365) + getResources().getDimension(R.dimen.dp_46));
        // The number of grid rows that fit, rounded down; for example (1500 - 231) / 570 = 2.2
        // gives 2 rows.
        int count1 = (int) ((sw - getResources().getDimension(R.dimen.dp_77)) / getResources().getDimension(R.dimen.dp_190));
        Logger.log(TAG, "count1-" + count1);
        // Both lists are cleared before refilling, so a repeated request after filtering does not
        // stack old halls or end items.
        smallItems.clear();
        smallItems.addAll(data.list);
        ListEndItem e = new ListEndItem();
        // Following that example, 5 halls need 3 rows, more than the 2 that fit, so the grid
        // scrolls and gets an end item instead of the icon.
        if (Math.ceil(count / 2) <= count1) {
            smallFits = true;
        } else {
            smallFits = false;
            // The end item's margins are set only in the branch that adds it to the list.
            e.margin_top = (int) getResources().getDimension(R.dimen.dp_20);
            e.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            smallItems.add(e);
        }
        smallAdapter.notifyDataSetChanged();

        // The single-column tab fits whole items of dp_317 plus dp_135 each; for example 1500 /
        // (951 + 405) = 1.1 gives 1.
        int count2 = (int) (sw / (getResources().getDimension(R.dimen.dp_317) + getResources().getDimension(R.dimen.dp_135)));
        Logger.log(TAG, "count2-" + count2);
        bigItems.clear();
        bigItems.addAll(data.list);
        ListEndItem e2 = new ListEndItem();
        // Each hall takes one row here, so the raw count is compared with no halving.
        if (count <= count2) {
            bigFits = true;
        } else {
            bigFits = false;
            e2.margin_top = (int) getResources().getDimension(R.dimen.dp_20);
            e2.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            bigItems.add(e2);
        }
        bigAdapter.notifyDataSetChanged();
        // The icon follows the fit of whichever tab is currently shown.
        bottomIcon.setVisibility((smallTabView.isSelected() ? smallFits : bigFits) ? View.VISIBLE : View.GONE);
    }


    /**
     * The popup helper is built on first use and reused after that, so its listener and the
     * chooseItems list reference are set only once.
     */
    public final void showFilterPopup() {
        if (filterHelper == null) {
            filterHelper = HLFilteSinglerHelper.Builder.create(asActivity()).setTitleView(moreView).setArrowView(chooseIcon).setChooseLayout(chooseLayout).setData(chooseItems, new HLFilteSinglerHelper.OnFilterSelectedListener<PopChooseNormalItem>() {
                @Override
                public void onFilterSelected(List<PopChooseNormalItem> selectedItems) {
                    // The selected item decides selectedValue, empty when none is selected; one
                    // request follows.
                    selectedValue = "";
                    // Only the first selected item counts; any later selected items are ignored.
                    for (PopChooseNormalItem item : selectedItems) {
                        if (item.is_selected) {
                            selectedValue = item.value;
                            break;
                        }
                    }
                    requestServices();
                }
            }).build();
        }
        filterHelper.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's back arrow closes the screen, and the event is still passed on to the
            // base class.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
