/*
 * Shows one hotel's detail screen. loadData sends two requests at the same time, one for the
 * hotel's halls and cases and one for its general info, and onRequestSuccess routes each response
 * by its tag: to bindServiceData or to bindHotelInfo. Hall data fills the base recycler list,
 * which the small and big toggles switch between a two-column grid and a single-column list, and
 * it also fills a separate cases list. Hotel info fills the header texts, tag chips, an expandable
 * description and a media pager that holds video or vlog entries first and posters after them. The
 * fields currentPageIndex, videoShown and vlogShown are shared by the pager listener, the media
 * label handlers and the image click handler. Two scroll listeners restyle the screen: the app bar
 * offset listener as the header collapses, and the nested scroll listener as the hall list or the
 * cases list comes into view.
 */
package com.peltebex.wedqq.homepage.cate;

import android.annotation.SuppressLint;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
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
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.adapter.HotelImageViewPagerAdapter;
import com.peltebex.wedqq.detail.bean.HotelInfoBean;
import com.peltebex.wedqq.detail.bean.HotelInfoData;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelCaseItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBean;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBigItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceData;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.homepage.helper.PopChooseNormalItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.HL53ServerManager;
import com.peltebex.wedqq.manager.UserPathManager;
import com.peltebex.wedqq.view.HLGridLayoutManager;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import com.peltebex.wedqq.view.LCGridLayoutManager;

import app.core.AppConfig;
import app.core.Analytics;
import app.share.TranslateAnimations;
import app.click.NoDoubleClickListener;
import app.network.BaseHttpClient;
import app.hotel.adapter.HotelCaseAdapter;
import app.hotel.adapter.HotelServiceBigAdapter;
import app.hotel.adapter.HotelServiceAdapter;

import log.Logger;
import text.ExpandableTextHelper;
import screen.ScreenUtils;
import screen.StatusBarUtils;
import com.peltebex.app.util.ToastUtil;
import visibility.ViewVisibilityUtils;
import util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 新版酒店详情页
 */
public class CateHotelDetailActivityNewV3 extends HaloBaseRecyclerActivity {
    public static final String TAG = "CateHotelDetailActivityNewV3";
    /**
     * Tag sent with the hall request; onRequestSuccess matches it to cast the response to
     * HotelServiceBean and pass it to bindServiceData.
     */
    public static final String REQUEST_DATA_KEY = "request_data";
    /**
     * Tag sent with the hotel info request; onRequestSuccess matches it to cast the response to
     * HotelInfoBean and pass it to bindHotelInfo.
     */
    public static final String REQUEST_DETAIL_DATA_KEY = "request_detail_data";
    /**
     * Value of the "type" extra that hides the service button and the small/big toggles, both in
     * initView and each time updateCaseVisibility runs.
     */
    public static final String TYPE_CUSTOMER = "type_customer";
    /**
     * Read from the "hotel_id" extra in initContentView and sent as the "id" and "hotel_id" URL
     * parts; getStringExtra returns null when the extra is absent, which replaces this empty
     * default.
     */
    public String hotelId = "";
    /**
     * Null when the screen is started through launch, so every control stays visible; compared to
     * TYPE_CUSTOMER with TextUtils.equals, which accepts null.
     */
    public String customerType;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;
    public HLLoadingImageView coverImage;
    public TextView subTitleText;
    public TextView subTitleEnText;
    public FrameLayout topBarMainLayout;
    public TextView topTitleText;
    public ImageView smallImage;
    public ImageView bigImage;
    public LinearLayout chooseLayout;
    public List<PopChooseNormalItem> popItems = new ArrayList<>();
    public LinearLayout tagsLayout;
    public TextView addressText;
    public TextView cateNameText;
    public LinearLayout chooseCustomerLayout;
    public TextView weddingText;
    public TextView hotel360Text;
    public LinearLayout caseLayout;
    public NestedScrollView nestedScrollView;
    public TextView typeNameText;
    public View bgView1;
    public View bgView2;
    public View bgView;
    public FrameLayout maxHeightLayout;
    public FrameLayout viewPagerLayout;
    public ViewPager viewPager;
    public TextView numText;
    public ImageView videoPlayImage;
    public ImageView shareWhiteImage;
    public TextView descText;
    public FrameLayout loadingLayout;
    public ImageView loadingBackImage;
    public TextView regionNameText;
    public LinearLayout videoImageLayout;
    public TextView videoText;
    public TextView vlogText;
    public TextView imageText;
    public FrameLayout topBarWhiteLayout;
    public View topBgView;
    public ImageView backTitleImage;
    public ImageView serviceImage;
    //案例
    public NestScrollRecyclerView caseRecyclerView;
    /**
     * Adapter for the cases list only; the hall list uses the base class adapter, which gets its
     * binders in setAdapter2.
     */
    public MultiTypeAdapter multiTypeAdapter;
    /**
     * The list object the cases adapter reads from, so cases are refreshed by changing it in place
     * and then notifying the adapter.
     */
    public Items items;
    /**
     * Last pager position, written by onPageSelected and by the media label handlers; the image
     * click handler takes it modulo the item count to find the tapped item, e.g. position 5 with 4
     * items gives item 1.
     */
    public int currentPageIndex = 0;
    /**
     * Scheduled in setupImagePager only when it is non-null and there is more than one media item;
     * cancelled in onDestroy.
     */
    public Timer autoScrollTimer;
    /**
     * The default 76 is replaced in initView by the 44dp dimension plus the status bar height,
     * both in pixels.
     */
    public int topBarHeight = 76;
    /**
     * Becomes true the first time the description is tapped and expands; a later call to
     * bindHotelInfo then expands the text straight away.
     */
    public boolean descExpanded = false;
    /**
     * True while the current media item or label is the main video; the image click handler reads
     * it, together with vlogShown, to decide between the video player and the photo viewer.
     */
    public boolean videoShown = false;
    public boolean vlogShown = false;
    /**
     * Built in setupImagePager; each media label handler sets it on the pager again before it
     * jumps to a page.
     */
    public HotelImageViewPagerAdapter imageAdapter;
    /**
     * Last successful info response; the share button reads its share data, so a tap before this
     * arrives does nothing.
     */
    public HotelInfoBean hotelInfo;

    /**
     * 创建Tag布局
     */
    private View createTagView(Context context, String tag, int mL) {
        TextView button = new TextView(context);
        button.setTextColor(Color.parseColor("#323038"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_11));
        button.setGravity(Gravity.CENTER);
        // getDimension returns a float in pixels; the cast cuts off the fraction, e.g. 3dp at
        // density 2.75 gives 8.25, which becomes 8.
        int p = (int) context.getResources().getDimension(R.dimen.dp_3);
        button.setPadding(p, 0, p, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dp_18));
        params.leftMargin = mL;
        button.setLayoutParams(params);
        button.setText(tag);
        button.setBackgroundResource(R.color.eeeeee);
        return button;
    }

    /**
     * Starts the screen with only the hotel id, so customerType stays null and every control
     * shows; the slide transition is applied only when the caller is an Activity, because
     * overridePendingTransition is an Activity method.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, CateHotelDetailActivityNewV3.class);
        intent.putExtra("hotel_id", id);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Same as launch, but also passes the type; passing TYPE_CUSTOMER hides the service button and
     * the small/big toggles.
     */
    public static void launchWithType(Context context, String id, String type) {
        Intent intent = new Intent(context, CateHotelDetailActivityNewV3.class);
        intent.putExtra("hotel_id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Set in initView as the NestedScrollView scroll listener, so the section header is checked
     * again on every scroll step.
     */
    public final void onNestedScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateCaseVisibility();
    }

    @Override
    public void showContent() {
        super.showContent();
        // Hides the full-screen loading overlay, which showLoadingLayout turns on in loadData.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        super.showLoadingLayout();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void showDefaultLayout() {
        super.showDefaultLayout();
        // The overlay is hidden here too, so a failed request leaves the default layout visible
        // rather than the loading overlay.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        adapter.register(HotelServiceItem.class, new HotelServiceAdapter());//场地
        adapter.register(HotelServiceBigItem.class, new HotelServiceBigAdapter());//场地
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Makes the toolbar the action bar, so taps on its navigation icon arrive in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Every handler here is a NoDoubleClickListener, whose onDebouncedClick is what each one
        // overrides.
        serviceImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                HL53ServerManager.startServer(CateHotelDetailActivityNewV3.this);
            }
        });
        backTitleImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        // Links the toolbar, title, share icon and status bar styling to how far the header has
        // collapsed; see offsetListener.
        appBarLayout.addOnOffsetChangedListener(offsetListener);


        smallImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The small grid is rebuilt from the raw hall list in serviceBean, so a tap before
                // the hall response arrives does nothing.
                if (serviceBean == null || serviceBean.data == null) return;
                smallImage.setSelected(true);
                bigImage.setSelected(false);
                // A new two-column grid manager is set first, and its span lookup is given
                // allItems, the base list's contents.
                recyclerView.setLayoutManager(new LCGridLayoutManager(getContext2(), 2).applySpanSizeLookup(allItems));
                // Same order as in bindServiceData: clear and refill the base items, run
                // autoRefresh, scroll to the top, then notify the adapter of the new contents.
                clearItems();
                addAllItems(serviceBean.data.list);
                autoRefresh();
                scrollToTop();
                notifyAdapterChanged();
            }
        });

        bigImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // serviceBigItems is built in bindServiceData, so before the hall response this
                // tap does nothing.
                if (serviceBigItems == null) return;
                smallImage.setSelected(false);
                bigImage.setSelected(true);
                // The big cards are shown one per row in a plain vertical list.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
                clearItems();
                addAllItems(serviceBigItems);
                autoRefresh();
                scrollToTop();
                notifyAdapterChanged();

            }
        });

        hotel360Text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // These two labels only swap colours: #323038 marks the selected one and #95949D
                // the other. No data changes.
                hotel360Text.setTextColor(Color.parseColor("#323038"));
                weddingText.setTextColor(Color.parseColor("#95949D"));
            }
        });

        weddingText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                hotel360Text.setTextColor(Color.parseColor("#95949D"));
                weddingText.setTextColor(Color.parseColor("#323038"));
            }
        });

        shareWhiteImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Each link in the chain is checked because hotelInfo stays null until the detail
                // response succeeds and its data may lack share info.
                if (hotelInfo != null && hotelInfo.data != null && hotelInfo.data.share != null) {
                    showWechatShareDialog(hotelInfo.data.share);
                }
            }
        });

        // The loading overlay covers the normal back controls, so it has its own back button that
        // finishes the screen while data loads.
        loadingBackImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Starts with light status bar icons for the expanded header image; offsetListener
        // switches them to dark once the header is mostly collapsed.
        immersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void initContentView(Bundle bundle) {
        // Reads the extras that the rest of the screen uses: the id for both requests, and the
        // type for initView and updateCaseVisibility.
        setContentView(R.layout.activity_cate_hotel_detail_v3);
        if (getIntent() != null) {
            hotelId = getIntent().getStringExtra("hotel_id");
            customerType = getIntent().getStringExtra("type");
        }
    }

    /**
     * Big-card copies of each hall, built on every hall response and reused by the big toggle
     * without another request.
     */
    public List<HotelServiceBigItem> serviceBigItems;
    public HotelServiceBean serviceBean;

    @SuppressLint("NotifyDataSetChanged")
    private void bindServiceData(HotelServiceData data) {
        // The response can arrive after the screen is closed; returning here leaves destroyed
        // views untouched.
        if (isDestroyed()) return;
        serviceBigItems = new ArrayList<>();//界面数据缓存
        for (HotelServiceItem hotelServiceItem : data.list) {
            HotelServiceBigItem hotelServiceBigItem = new HotelServiceBigItem();

            hotelServiceBigItem.cover = hotelServiceItem.cover;
            hotelServiceBigItem.hall_id = hotelServiceItem.hall_id;
            hotelServiceBigItem.hotel_id = hotelServiceItem.hotel_id;
            hotelServiceBigItem.hotel_name = hotelServiceItem.hotel_name;
            hotelServiceBigItem.id = hotelServiceItem.id;
            hotelServiceBigItem.is_has_ex = hotelServiceItem.is_has_ex;
            hotelServiceBigItem.min_price = hotelServiceItem.min_price;
            hotelServiceBigItem.name = hotelServiceItem.name;
            hotelServiceBigItem.profile = hotelServiceItem.profile;
            hotelServiceBigItem.english_name = hotelServiceItem.english_name;
            hotelServiceBigItem.tag_id = hotelServiceItem.tag_id;
            hotelServiceBigItem.tags = hotelServiceItem.tags;
            hotelServiceBigItem.is_has_pano = hotelServiceItem.is_has_pano;
            hotelServiceBigItem.pano_url = hotelServiceItem.pano_url;
            hotelServiceBigItem.images = hotelServiceItem.images;
            hotelServiceBigItem.is_order = hotelServiceItem.is_order;
            serviceBigItems.add(hotelServiceBigItem);
        }

        //初始展示样式和数据
        recyclerView.setLayoutManager(new LCGridLayoutManager(getContext2(), 2).applySpanSizeLookup(allItems));
        clearItems();
        addAllItems(data.list);
        autoRefresh();
        scrollToTop();
        notifyAdapterChanged();

        //案例数据
        if (!ListUtils.isEmpty(data.cases)) {
            caseLayout.setVisibility(View.VISIBLE);
            // items is the same list the cases adapter was given in initView, so it is cleared and
            // refilled and then the whole adapter is notified.
            items.clear();
            items.addAll(data.cases);
            multiTypeAdapter.notifyDataSetChanged();
        } else {
            caseLayout.setVisibility(View.GONE);
        }

    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initView() {
        super.initView();
        // Binds every view field; onViewsReady and the binders later use these references without
        // null checks, so this must run first.
        coverImage = findViewById(R.id.iv_cover);
        subTitleText = findViewById(R.id.tv_sub_title);
        subTitleEnText = findViewById(R.id.tv_sub_title_en);
        appBarLayout = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.toolbar);
        smallImage = findViewById(R.id.iv_small);
        bigImage = findViewById(R.id.iv_big);
        chooseLayout = findViewById(R.id.ll_choose);
        tagsLayout = findViewById(R.id.ll_tags);
        addressText = findViewById(R.id.tv_address);
        topBarMainLayout = findViewById(R.id.fl_topbar_main);
        topTitleText = findViewById(R.id.tv_top_title);
        chooseCustomerLayout = findViewById(R.id.ll_choose_customer);
        weddingText = findViewById(R.id.tv_wedding);
        hotel360Text = findViewById(R.id.tv_hotel_360);
        caseLayout = findViewById(R.id.ll_case);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        typeNameText = findViewById(R.id.tv_type_name);
        // The small toggle starts selected because bindServiceData shows the small grid first.
        smallImage.setSelected(true);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        // Fills the status bar area with white once the header has collapsed.
        collapsingToolbar.setStatusBarScrimColor(Color.WHITE);
        cateNameText = findViewById(R.id.tv_cate_name);

        maxHeightLayout = findViewById(R.id.fl_max_height);
        viewPagerLayout = findViewById(R.id.fl_viewpager);
        viewPager = findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching media does
        // not reload nearby images.
        viewPager.setOffscreenPageLimit(3);
        numText = findViewById(R.id.tv_num);
        videoPlayImage = findViewById(R.id.iv_video_play);
        shareWhiteImage = findViewById(R.id.iv_share_white);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(asActivity());
        // e.g. a 72px status bar and 44dp at density 3 (132px) give 204px.
        topBarHeight = (int) (getResources().getDimension(R.dimen.dp_44) + statusBarHeight);
        descText = findViewById(R.id.tv_desc);
        loadingLayout = findViewById(R.id.fl_loading);
        loadingBackImage = findViewById(R.id.iv_back_loading);
        regionNameText = findViewById(R.id.tv_region_name);
        videoImageLayout = findViewById(R.id.ll_video_image);
        videoText = findViewById(R.id.tv_video);
        vlogText = findViewById(R.id.tv_vlog);
        imageText = findViewById(R.id.tv_image);
        topBarWhiteLayout = findViewById(R.id.fl_topbar_white);
        topBgView = findViewById(R.id.view_top_bg);
        backTitleImage = findViewById(R.id.iv_back_title);
        bgView1 = findViewById(R.id.view_bg_1);
        bgView2 = findViewById(R.id.view_bg_2);
        bgView = findViewById(R.id.view_bg);
        serviceImage = findViewById(R.id.iv_service);
        caseRecyclerView = findViewById(R.id.rv_case);
        // Customer mode hides the service entry and both layout toggles from the start;
        // updateCaseVisibility keeps them hidden later.
        if (TextUtils.equals(customerType, TYPE_CUSTOMER)) {
            serviceImage.setVisibility(View.GONE);
            smallImage.setVisibility(View.GONE);
            bigImage.setVisibility(View.GONE);
        }

        //案例
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(HotelCaseItem.class, new HotelCaseAdapter());
        items = new Items();
        multiTypeAdapter.setItems(items);
        // Cases are shown in two columns inside the nested scroll view.
        caseRecyclerView.setLayoutManager(new HLGridLayoutManager(getContext2(), 2));
        caseRecyclerView.setAdapter(multiTypeAdapter);
        nestedScrollView.setOnScrollChangeListener(this::onNestedScrollChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any auto-scroll task that is still scheduled, so it cannot post to the
        // pager after the screen is gone.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home arrow closes the screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSuccess(String tag, int action, String info, BaseHaloBean d) {
        // super runs first, then the tag picks the binder. An iRet of "1" counts as success; any
        // other value shows the server's info message as a toast and falls back to the default
        // layout.
        super.onRequestSuccess(tag, action, info, d);
        switch (tag) {
            case REQUEST_DATA_KEY:
                if ("1".equals(d.iRet)) {
                    // The cast is valid because requestServiceData asked the client to parse this
                    // tag's response into HotelServiceBean.
                    serviceBean = (HotelServiceBean) d;
                    bindServiceData(serviceBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), d.info);
                    showDefaultLayout();
                }
                break;
            case REQUEST_DETAIL_DATA_KEY:
                // Only the detail response hides the loading overlay, and it does so before
                // checking success; the hall response never hides it.
                showContent();
                if ("1".equals(d.iRet)) {
                    hotelInfo = (HotelInfoBean) d;

                    // A success with no data leaves the content shown but unfilled and skips the
                    // analytics event.
                    if (hotelInfo.data == null) {
                        return;
                    }
                    bindHotelInfo(hotelInfo.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), d.info);
                    showDefaultLayout();
                }
                break;
        }

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void loadData() {
        // Both requests are sent together and may answer in either order; that is safe because
        // bindServiceData and bindHotelInfo fill different views.
        super.loadData();
        showLoadingLayout();
        requestServiceData();
        requestHotelDetail();
    }

    /**
     * verticalOffset is 0 when the header is fully expanded and grows negative as it collapses,
     * down to minus the total scroll range. With a range of 600: an offset of 0 gives the expanded
     * style (opaque toolbar, white icons, hidden title); -200 (no more than half the range, but
     * not 0) gives the half style at 0.5 alpha; -400 gives the collapsed style with a dark status
     * bar.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() / 2) {
                // A range of 0 (nothing can collapse) or an offset of 0 counts as fully expanded.
                if (appBarLayout.getTotalScrollRange() != 0 && Math.abs(verticalOffset) != 0) {
                    toolbar.setAlpha(0f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    topTitleText.setAlpha(0.5f);
                    shareWhiteImage.setAlpha(0.5f);
                    shareWhiteImage.setImageResource(R.drawable.icon_detail_share_black);
                    topBgView.setAlpha(0.5f);
                    backTitleImage.setVisibility(View.VISIBLE);
                    backTitleImage.setAlpha(0.5f);
                } else {
                    toolbar.setAlpha(1f);
                    toolbar.setNavigationIcon(R.drawable.nav_detail_btn_back_white);
                    // Only the expanded and collapsed branches reset the status bar font; the
                    // halfway branch keeps whichever was set last.
                    immersionBar.statusBarDarkFont(false).init();
                    topTitleText.setAlpha(0);
                    shareWhiteImage.setAlpha(1);
                    shareWhiteImage.setImageResource(R.drawable.icon_detail_share_white);
                    topBgView.setAlpha(0f);
                    backTitleImage.setVisibility(View.GONE);
                }
            } else {
                toolbar.setAlpha(0.f);
                toolbar.setNavigationIcon(R.drawable.btn_back);
                immersionBar.statusBarDarkFont(true).init();
                topTitleText.setAlpha(1.f);
                shareWhiteImage.setAlpha(1.f);
                shareWhiteImage.setImageResource(R.drawable.icon_detail_share_black);
                topBgView.setAlpha(1.f);
                backTitleImage.setVisibility(View.VISIBLE);
                backTitleImage.setAlpha(1f);
            }
        }
    };


    /**
     * Asks for the hotel's info by id; the REQUEST_DETAIL_DATA_KEY tag and HotelInfoBean.class
     * tell onRequestSuccess how to route and parse the reply.
     */
    private void requestHotelDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(
                2001,
                4002
                , 3002,
                5004, REQUEST_DETAIL_DATA_KEY, entity, AppConfig.miniHotelUrl, HotelInfoBean.class, this);
    }

    /**
     * Asks for the hotel's halls and cases, using a "hotel_id" part followed by a bare "hall"
     * part; the reply is parsed into HotelServiceBean and routed by REQUEST_DATA_KEY.
     */
    private void requestServiceData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("hotel_id", hotelId)
                .addUrlPart("hall")
                .build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                REQUEST_DATA_KEY,
                entity,
                AppConfig.destinationHotelV2Url,
                HotelServiceBean.class,
                this);
    }

    /**
     * Records the visit and an analytics event, fills the header, description and tags, and then
     * builds the media gallery. It expects data.name to be non-null, because replaceAll is called
     * on it directly.
     */
    private void bindHotelInfo(HotelInfoData data) {
        if (isDestroyed()) return;
        UserPathManager.postHotel(this, data.name);

        DataEventParams event = new DataEventParams();
        event.putParams("hotel_name", data.name);
        event.putParams("hotel_ID", data.id);
        Analytics.trackEvent(this, "hoteldetail_show", event);
        // Removes every space, e.g. "Grand Sea Hotel" becomes "GrandSeaHotel"; the same name is
        // used for the toolbar, top title and subtitle.
        String name = data.name.replaceAll(" ", "");
        collapsingToolbar.setTitle(name);
        toolbar.setTitle(name);
        //默认内容透明
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(
                R.color.transparent));
        //创建设置粗体
        collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);

        //折叠内容颜色
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext2(), R.color.transparent));
        //折叠内容粗体
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);

        topTitleText.setText(name);

        coverImage.loadImage(data.cover, HLLoadingImageView.Type.BIG);
        name = data.name.replaceAll(" ", "");
        subTitleText.setText(name);
        if (!TextUtils.isEmpty(data.english_name)) {
            subTitleEnText.setText(data.english_name);
            subTitleEnText.setVisibility(View.VISIBLE);
        } else {
            subTitleEnText.setVisibility(View.GONE);
        }

        // The exact address is not shown; only the region name is given, with a note to ask the
        // platform's adviser for details.
        regionNameText.setText("场地位于" + data.region_name + "，详细地址请联系平台顾问");
        // Reads as the distance in km from the named airport and the driving time in minutes, e.g.
        // airport X, 30 and 40 give "距X30公里 | 驾车约40分钟".
        addressText.setText("距" + data.airport + data.airport_distance + "公里 | 驾车约" + data.driving_time + "分钟");
        cateNameText.setText(data.cate_name);

        //折叠展开
        String descStr = data.desc;
        // The helper measures against the screen width minus 40dp and collapses to 2 lines, e.g.
        // 1080px minus 120px at density 3 leaves 960px.
        final ExpandableTextHelper helper = new ExpandableTextHelper(descText, descStr, (int) ((ScreenUtils.getScreenWidth(getContext2()) - getContext2().getResources().getDimension(R.dimen.dp_40))), 2);
        if (descExpanded) {
            helper.expand();
        } else {
            helper.collapse();
        }


        // Expanding works only one way: a tap expands only if the text needs more than two lines,
        // and once expanded, later taps are ignored, so there is no collapse.
        descText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (descExpanded) return;
                if (helper.canExpand()) {
                    descExpanded = true;
                    if (descExpanded) {
                        helper.expand();
                    } else {
                        helper.collapse();
                    }
                }
            }
        });

        // Chips are rebuilt from scratch on each bind, each shown with a "#" prefix.
        if (ListUtils.isEmpty(data.tags)) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.removeAllViews();
            for (int i = 0; i < data.tags.size(); i++) {
                tagsLayout.addView(createTagView(getContext2(), "#" + data.tags.get(i), i == 0 ? 0 : (int) getResources().getDimension(R.dimen.dp_8)));
            }
        }

        bindMediaGallery(data);
    }

    /**
     * 绑定多媒体图片和视频数据
     */
    private void bindMediaGallery(HotelInfoData info) {
        // With no video, no vlog and no posters the gallery is left untouched and no pager adapter
        // is set.
        if (TextUtils.isEmpty(info.video) && ListUtils.isEmpty(info.posters) && TextUtils.isEmpty(info.visit_vlog_video))
            return;

        List<ImageItem> mediaList = new ArrayList<>();
        // Posters only: the label row and play icon are hidden, and both flags say no video is
        // shown.
        if (TextUtils.isEmpty(info.video) && TextUtils.isEmpty(info.visit_vlog_video)) {
            videoImageLayout.setVisibility(View.GONE);
            videoPlayImage.setVisibility(View.GONE);
            videoShown = false;
            vlogShown = false;
        } else if (!TextUtils.isEmpty(info.video) && TextUtils.isEmpty(info.visit_vlog_video)) {
            videoShown = true;
            ImageItem videoItem = new ImageItem();
            videoItem.path = info.video_cover;
            videoItem.url = info.video;
            // Video entries carry no size, so in setupImagePager their ratio is 0/0, which is NaN;
            // NaN is never greater than maxRatio, so posters alone set the pager height.
            videoItem.width = 0;
            videoItem.height = 0;
            videoItem.type = "video";
            mediaList.add(videoItem);

            videoText.setText("视频");
            vlogText.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(info.posters)) {
                videoImageLayout.setVisibility(View.VISIBLE);
            } else {
                videoImageLayout.setVisibility(View.GONE);
            }
            videoPlayImage.setVisibility(View.VISIBLE);
            // The play icon opens the video player with a single item at index 0.
            videoPlayImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    List<VideoItem> videoItems = new ArrayList<>();
                    VideoItem videoItem = new VideoItem("");
                    videoItem.cover = info.video_cover;
                    videoItem.url = info.video;
                    videoItem.title = "";
                    videoItems.add(videoItem);
                    VideoActivity.start(asActivity(), videoItems, 0, "");
                }
            });

            // Jumps back to the video. Index 0 is moved to mediaList.size() and index size+1 is
            // moved to 1; any other index is kept. E.g. with a video and 3 posters (size 4): 0
            // becomes 4 and 5 becomes 1. The pager is detached, given the adapter again and
            // re-attached, and the counter is set to "1/size".
            videoText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    viewPagerLayout.removeView(viewPager);
                    viewPager.setAdapter(imageAdapter);
                    int temIndex = currentPageIndex;
                    if (currentPageIndex == 0) {
                        temIndex = mediaList.size();
                    } else if (currentPageIndex == mediaList.size() + 1) {
                        temIndex = 1;
                    }
                    if (currentPageIndex != temIndex) {
                        viewPager.setCurrentItem(temIndex, false);
                        currentPageIndex = temIndex;
                    }
                    viewPagerLayout.addView(viewPager);
                    numText.setText("1" + "/" + mediaList.size());
                    bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                    bgView2.setVisibility(View.GONE);
                    bgView1.setVisibility(View.VISIBLE);
                    imageText.setTextColor(Color.parseColor("#FFFFFF"));
                    videoText.setTextColor(Color.parseColor("#323038"));

                    videoPlayImage.setVisibility(View.VISIBLE);

                    videoShown = true;
                }
            });

            // Jumps to the first poster at index 1, shows "2/size" and hides the play icon,
            // because posters cannot be played.
            imageText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    viewPagerLayout.removeView(viewPager);
                    viewPager.setAdapter(imageAdapter);
                    viewPager.setCurrentItem(1);
                    currentPageIndex = 1;
                    viewPagerLayout.addView(viewPager);
                    bgView2.setAnimation(TranslateAnimations.slideOutToRight());
                    bgView2.setVisibility(View.VISIBLE);
                    bgView1.setVisibility(View.GONE);
                    numText.setText("2" + "/" + mediaList.size());

                    imageText.setTextColor(Color.parseColor("#323038"));
                    videoText.setTextColor(Color.parseColor("#FFFFFF"));

                    videoPlayImage.setVisibility(View.GONE);
                    videoShown = false;
                }
            });

        } else if (TextUtils.isEmpty(info.video) && !TextUtils.isEmpty(info.visit_vlog_video)) {
            vlogShown = true;
            ImageItem vlogItem = new ImageItem();
            vlogItem.path = info.visit_vlog_video_cover;
            vlogItem.url = info.visit_vlog_video;
            vlogItem.width = 0;
            vlogItem.height = 0;
            vlogItem.type = "video_vlog";
            mediaList.add(vlogItem);

            videoText.setText("探店");
            vlogText.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(info.posters)) {
                videoImageLayout.setVisibility(View.VISIBLE);
            } else {
                videoImageLayout.setVisibility(View.GONE);
            }
            videoPlayImage.setVisibility(View.VISIBLE);
            videoPlayImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    List<VideoItem> videoItems = new ArrayList<>();
                    VideoItem videoItem = new VideoItem("");
                    videoItem.cover = info.visit_vlog_video_cover;
                    videoItem.url = info.visit_vlog_video;
                    videoItem.title = "";
                    videoItems.add(videoItem);
                    VideoActivity.start(asActivity(), videoItems, 0, "");
                }
            });

            videoText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    viewPagerLayout.removeView(viewPager);
                    viewPager.setAdapter(imageAdapter);
                    int temIndex = currentPageIndex;
                    if (currentPageIndex == 0) {
                        temIndex = mediaList.size();
                    } else if (currentPageIndex == mediaList.size() + 1) {
                        temIndex = 1;
                    }
                    if (currentPageIndex != temIndex) {
                        viewPager.setCurrentItem(temIndex, false);
                        currentPageIndex = temIndex;
                    }
                    viewPagerLayout.addView(viewPager);
                    numText.setText("1" + "/" + mediaList.size());
                    bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                    bgView2.setVisibility(View.GONE);
                    bgView1.setVisibility(View.VISIBLE);
                    imageText.setTextColor(Color.parseColor("#FFFFFF"));
                    videoText.setTextColor(Color.parseColor("#323038"));

                    videoPlayImage.setVisibility(View.VISIBLE);

                    vlogShown = true;
                }
            });

            imageText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    viewPagerLayout.removeView(viewPager);
                    viewPager.setAdapter(imageAdapter);
                    viewPager.setCurrentItem(1);
                    currentPageIndex = 1;
                    viewPagerLayout.addView(viewPager);
                    bgView2.setAnimation(TranslateAnimations.slideOutToRight());
                    bgView2.setVisibility(View.VISIBLE);
                    bgView1.setVisibility(View.GONE);
                    numText.setText("2" + "/" + mediaList.size());

                    imageText.setTextColor(Color.parseColor("#323038"));
                    videoText.setTextColor(Color.parseColor("#FFFFFF"));

                    videoPlayImage.setVisibility(View.GONE);
                    vlogShown = false;
                }
            });
        } else {
            //此时Video和vlog都存在的情况
            videoShown = true;
            ImageItem videoItem = new ImageItem();
            videoItem.path = info.video_cover;
            videoItem.url = info.video;
            videoItem.width = 0;
            videoItem.height = 0;
            videoItem.type = "video";
            mediaList.add(videoItem);

            vlogShown = false;
            ImageItem vlogItem = new ImageItem();
            vlogItem.path = info.visit_vlog_video_cover;
            vlogItem.url = info.visit_vlog_video;
            vlogItem.width = 0;
            vlogItem.height = 0;
            vlogItem.type = "video_vlog";
            mediaList.add(vlogItem);

            videoPlayImage.setVisibility(View.VISIBLE);
            vlogText.setVisibility(View.VISIBLE);
            videoImageLayout.setVisibility(View.VISIBLE);

            // Highlights the video label with bgView1 and hides bgView, which marks the vlog label
            // in this three-label case.
            videoText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    viewPagerLayout.removeView(viewPager);
                    viewPager.setAdapter(imageAdapter);
                    int temIndex = currentPageIndex;
                    if (currentPageIndex == 0) {
                        temIndex = mediaList.size();
                    } else if (currentPageIndex == mediaList.size() + 1) {
                        temIndex = 1;
                    }
                    if (currentPageIndex != temIndex) {
                        viewPager.setCurrentItem(temIndex, false);
                        currentPageIndex = temIndex;
                    }
                    viewPagerLayout.addView(viewPager);
                    numText.setText("1" + "/" + mediaList.size());
                    bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                    bgView2.setVisibility(View.GONE);
                    bgView1.setVisibility(View.VISIBLE);
                    bgView.setVisibility(View.GONE);
                    imageText.setTextColor(Color.parseColor("#FFFFFF"));
                    vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                    videoText.setTextColor(Color.parseColor("#323038"));

                    videoPlayImage.setVisibility(View.VISIBLE);

                    videoShown = true;
                    vlogShown = false;
                }
            });

            // The vlog sits at index 1, so the counter shows "2/size"; bgView is the marker for
            // this label, and the play icon stays visible.
            vlogText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    viewPagerLayout.removeView(viewPager);
                    viewPager.setAdapter(imageAdapter);
                    viewPager.setCurrentItem(1);
                    currentPageIndex = 1;
                    viewPagerLayout.addView(viewPager);
                    numText.setText("2" + "/" + mediaList.size());
                    bgView1.setVisibility(View.GONE);
                    bgView2.setVisibility(View.GONE);
                    bgView.setVisibility(View.VISIBLE);

                    imageText.setTextColor(Color.parseColor("#FFFFFF"));
                    videoText.setTextColor(Color.parseColor("#FFFFFF"));
                    vlogText.setTextColor(Color.parseColor("#323038"));
                    videoPlayImage.setVisibility(View.VISIBLE);

                    vlogShown = true;
                    videoShown = false;
                }
            });
            // The first poster follows both videos at index 2, so the counter shows "3/size".
            imageText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    viewPagerLayout.removeView(viewPager);
                    viewPager.setAdapter(imageAdapter);
                    viewPager.setCurrentItem(2);
                    currentPageIndex = 2;
                    viewPagerLayout.addView(viewPager);
                    bgView2.setAnimation(TranslateAnimations.slideOutToRight());
                    bgView2.setVisibility(View.VISIBLE);
                    bgView1.setVisibility(View.GONE);
                    bgView.setVisibility(View.GONE);
                    numText.setText("3" + "/" + mediaList.size());

                    imageText.setTextColor(Color.parseColor("#323038"));
                    videoText.setTextColor(Color.parseColor("#FFFFFF"));
                    vlogText.setTextColor(Color.parseColor("#FFFFFF"));


                    videoPlayImage.setVisibility(View.GONE);
                    vlogShown = false;
                    videoShown = false;
                }
            });
        }

        //业务数据
        if (!ListUtils.isEmpty(info.posters)) {
            mediaList.addAll(info.posters);
        }
        // The counter starts at the first entry, e.g. "1/5" for a video and four posters.
        numText.setText("1" + "/" + mediaList.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //点击后设置当前位置以备新adapter回显
                currentPageIndex = position;
                ImageItem item = mediaList.get(position % mediaList.size());
                // The play icon and flags follow the type of the selected entry: visible for
                // either video type, hidden for posters.
                if ("video".equals(item.type)) {
                    videoPlayImage.setVisibility(View.VISIBLE);
                    videoShown = true;
                    vlogShown = false;
                } else if ("video_vlog".equals(item.type)) {
                    videoPlayImage.setVisibility(View.VISIBLE);
                    vlogShown = true;
                    videoShown = false;
                } else {
                    videoPlayImage.setVisibility(View.GONE);
                    vlogShown = false;
                    videoShown = false;

                }

                if ("video".equals(item.type)) {
                    bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                    bgView2.setVisibility(View.GONE);
                    bgView1.setVisibility(View.VISIBLE);
                    bgView.setVisibility(View.GONE);
                    videoText.setTextColor(Color.parseColor("#323038"));
                    imageText.setTextColor(Color.parseColor("#FFFFFF"));
                    vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                } else if ("video_vlog".equals(item.type)) {
                    imageText.setTextColor(Color.parseColor("#FFFFFF"));
                    if (!TextUtils.isEmpty(info.video)) {
                        bgView2.setVisibility(View.GONE);
                        bgView1.setVisibility(View.GONE);
                        bgView.setVisibility(View.VISIBLE);
                        videoText.setTextColor(Color.parseColor("#FFFFFF"));
                        vlogText.setTextColor(Color.parseColor("#323038"));
                    } else {
                        bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                        bgView2.setVisibility(View.GONE);
                        bgView1.setVisibility(View.VISIBLE);
                        bgView.setVisibility(View.GONE);
                        videoText.setTextColor(Color.parseColor("#323038"));
                        vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    bgView2.setAnimation(TranslateAnimations.slideInFromRight());
                    bgView2.setVisibility(View.VISIBLE);
                    bgView1.setVisibility(View.GONE);
                    bgView.setVisibility(View.GONE);
                    imageText.setTextColor(Color.parseColor("#323038"));
                    videoText.setTextColor(Color.parseColor("#FFFFFF"));
                    vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                }

                // Shows a 1-based counter, e.g. size 4 and position 5 give index 1, shown as
                // "2/4".
                numText.setText(((position % mediaList.size()) + 1) + "/" + mediaList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupImagePager(mediaList, info);
    }

    /**
     * 图片轮播
     */
    private void setupImagePager(List<ImageItem> images, HotelInfoData info) {
        // 取所有条目中最大的高宽比
        float maxRatio = 0f;
        // Uses the tallest height-to-width ratio among the items, so the pager fits its tallest
        // image, e.g. 800x600 gives 0.75 and 600x900 gives 1.5, so 1.5 is used.
        for (ImageItem image : images) {
            float ratio = image.height * 1.0f / image.width;
            if (ratio > maxRatio) {
                maxRatio = ratio;
            }
        }
        if (maxRatio == 0f) {
            int height = images.get(0).height;
            int width = images.get(0).width;
        }

        // The adapter gets the ratio and the full media list, videos included, in pager order.
        imageAdapter = new HotelImageViewPagerAdapter(getContext2(), maxRatio, images);
        viewPager.setAdapter(imageAdapter);

        //点击图片展示大图
        List<String> paths = new ArrayList<>();
        // Only posters go into the viewer's list, so a poster's index in paths is its media index
        // minus the number of video entries.
        for (ImageItem imageItem : images) {
            if (!("video".equals(imageItem.type) || "video_vlog".equals(imageItem.type))) {
                paths.add(imageItem.path);
            }
        }
        imageAdapter.setListener(new HotelImageViewPagerAdapter.HotelImageClickListener() {
            @Override
            public void onImageClick() {
                ImageItem imageItem = images.get(currentPageIndex % images.size());
                // Opens the video player when the current entry is a video, or when either flag
                // says a video is shown.
                if ("video".equals(imageItem.type) || "video_vlog".equals(imageItem.type) || videoShown || vlogShown) {
                    List<VideoItem> videoItems = new ArrayList<>();
                    VideoItem videoItem = new VideoItem("");
                    String title = "";
                    // The vlog is picked only when the current entry is not the main video and
                    // videoShown is false; the title passed to the player is "探店" for the vlog and
                    // "视频" for the video.
                    if (!"video".equals(imageItem.type) && !videoShown) {
                        videoItem.cover = info.visit_vlog_video_cover;
                        videoItem.url = info.visit_vlog_video;
                        title = "探店";
                    } else {
                        videoItem.cover = info.video_cover;
                        videoItem.url = info.video;
                        title = "视频";
                    }
                    videoItem.title = "";
                    videoItems.add(videoItem);
                    VideoActivity.start(asActivity(), videoItems, 0, title);
                } else {
                    if (paths.size() != 0) {
                        // Opens the full-screen viewer at the tapped poster; indexOf returns the
                        // first match, so a repeated path opens at its first copy.
                        HLPhotoViewActivity.start(getContext2(), paths, paths.indexOf(imageItem.path), true);
                    }
                }
            }
        });

        // Advances one page every 4000ms after a first delay of 4000ms. The task runs on the
        // Timer's background thread, so the page change is posted to the pager's UI thread.
        if (autoScrollTimer != null && images.size() > 1) {
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (viewPager != null) {
                        viewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                            }
                        });
                    } else {
                        // Cancels the timer, which stops any later runs once the pager reference
                        // is gone.
                        autoScrollTimer.cancel();
                    }
                }
            }, 4000, 4000);
        }
    }

    /**
     * Sets the section header from which list is visible inside the scroll view: "全部场地" (all
     * venues), with the layout toggles unless in customer mode, while the hall list is visible,
     * and "酒店案例" (hotel cases) with the toggles hidden otherwise. Both results are logged.
     */
    public final void updateCaseVisibility() {
        boolean isA1Visible = ViewVisibilityUtils.isViewVisible(nestedScrollView, recyclerView);
        boolean isA2Visible = ViewVisibilityUtils.isViewVisible(nestedScrollView, caseRecyclerView);


        if (isA1Visible) {
            typeNameText.setText("全部场地");
            // Customer mode keeps the toggles hidden even while the hall list is visible.
            int toggleVisibility = TextUtils.equals(customerType, TYPE_CUSTOMER) ? View.GONE : View.VISIBLE;
            smallImage.setVisibility(toggleVisibility);
            bigImage.setVisibility(toggleVisibility);
        } else {
            typeNameText.setText("酒店案例");
            smallImage.setVisibility(View.GONE);
            bigImage.setVisibility(View.GONE);
        }

        Logger.log("Visibility", "RV1 visible: " + isA1Visible);
        Logger.log("Visibility", "RV2 visible: " + isA2Visible);

    }
}
