/*
 * Shows one hotel's detail screen. loadData sends two requests, one for the hotel's hall list and
 * one for the hotel's own details. onRequestSuccess tells the replies apart by the key each
 * request carries and sends them to showServiceList or showHotelInfo. showServiceList fills the
 * inherited recycler list, which smallView and bigView switch between a two-column grid and a
 * one-column list. showHotelInfo fills the collapsing header and builds a media pager of optional
 * video and vlog entries followed by posters. The tab clicks, the page listener and the pager's
 * click handler all read and write currentPosition, hasVideo and hasVlog, while offsetListener
 * restyles the top bar as the header collapses.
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
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBean;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBigItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceData;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.homepage.helper.PopChooseNormalItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.HL53ServerManager;
import com.peltebex.wedqq.manager.UserPathManager;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import com.peltebex.wedqq.view.LCGridLayoutManager;

import app.core.AppConfig;
import app.core.Analytics;
import app.share.TranslateAnimations;
import app.click.NoDoubleClickListener;
import app.network.BaseHttpClient;
import app.hotel.adapter.HotelServiceBigAdapter;
import app.hotel.adapter.HotelServiceAdapter;

import text.ExpandableTextHelper;
import screen.ScreenUtils;
import screen.StatusBarUtils;
import com.peltebex.app.util.ToastUtil;
import util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

@Deprecated
public class CateHotelDetailActivityNewV2 extends HaloBaseRecyclerActivity {
    /**
     * Starts empty and is replaced in readSavedState by the "hotel_id" extra; getStringExtra gives
     * null when the extra is absent, and the value is put into both request URLs as it stands.
     */
    public String hotelId = "";
    /**
     * Last successful hall-list reply; the smallView click does nothing while this is still null,
     * so the grid can only be rebuilt after the first reply.
     */
    public HotelServiceBean serviceBean;
    /**
     * Set only on a successful detail reply; the share button checks it, its data and its share
     * field before opening the share dialog.
     */
    public HotelInfoBean hotelInfo;
    public LinearLayout tagsLayout;
    public TextView addressText, cateNameText, subTitleText, subTitleEnText, regionText;
    public AppBarLayout appBar;
    public ImageView smallView, bigView;
    public LinearLayout chooseLayout;
    public Toolbar toolbar;
    public HLLoadingImageView coverImage;
    public TextView topTitle;
    public FrameLayout topBarMain, topBarWhite, loadingLayout;
    public TextView hotel360Text, weddingText;
    public LinearLayout chooseCustomerLayout;
    public List<PopChooseNormalItem> chooseItems = new ArrayList<>();
    /**
     * One HotelServiceBigItem per hall from the last hall-list reply, for the one-column layout;
     * stays null until showServiceList runs, and the bigView click ignores taps until then.
     */
    public List<HotelServiceBigItem> bigItems;
    public CollapsingToolbarLayout collapsingToolbar;
    public FrameLayout maxHeightLayout, viewPagerLayout;
    public ViewPager viewPager;
    public HotelImageViewPagerAdapter imageAdapter;
    /**
     * Index of the ViewPager page last selected or jumped to; tab clicks test it against 0 and
     * images.size() + 1, and every lookup into the item list takes it modulo the list size.
     */
    public int currentPosition = 0;
    /**
     * Auto-slide timer; setupImagePager only schedules the slide task when this is non-null, and
     * onDestroy cancels it.
     */
    public Timer slideTimer;
    public TextView numText, descText;
    public ImageView videoPlayView, shareWhiteView, loadingBackView;
    public View bgView1, bgView2, bgView, topBgView;
    public TextView videoText, vlogText, imageText;
    /**
     * Replaced in initView by the dp_44 dimension plus the status bar height in pixels, e.g. 132
     * px + 72 px gives 204.
     */
    public int toolbarHeight = 76;
    public ImageView backTitleView, serviceView;
    public LinearLayout videoImageLayout;
    /**
     * Copied from the "type" extra; when it equals TYPE_CUSTOMER_KEY, initView hides the service
     * button and both layout toggles.
     */
    public String type;
    /**
     * Both keys go to enqueueRequest with each request, and the switch in onRequestSuccess
     * compares its first argument against them, so the two must stay distinct.
     */
    public static final String REQUEST_DETAIL_DATA_KEY = "request_detail_data";
    public static final String REQUEST_DATA_KEY = "request_data";
    public static final String TAG = "CateHotelDetailActivityNewV2";
    public static final String TYPE_CUSTOMER_KEY = "type_customer";
    /**
     * Only ever set to true, by the description click; showHotelInfo reads it so that rebuilding
     * the header keeps an expanded description open.
     */
    public boolean descExpanded = false;
    /**
     * hasVideo and hasVlog mark which kind of video the visible page shows; onImageClick combines
     * them with the item type to choose video playback over the photo viewer.
     */
    public boolean hasVideo = false;
    public boolean hasVlog = false;

    /**
     * Passes only the hotel id, so type reads back as null and the customer-mode hiding in
     * initView does not apply.
     */
    public static void launch(Context context, String hotelId) {
        Intent i = new Intent(context, CateHotelDetailActivityNewV2.class);
        i.putExtra("hotel_id", hotelId);
        context.startActivity(i);
        // overridePendingTransition exists only on Activity, so the slide animation is skipped
        // when started from another kind of Context.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Same as launch, plus the "type" extra; passing TYPE_CUSTOMER_KEY hides the service button
     * and the grid/list toggles.
     */
    public static void launchWithType(Context context, String hotelId, String type) {
        Intent i = new Intent(context, CateHotelDetailActivityNewV2.class);
        i.putExtra("hotel_id", hotelId);
        i.putExtra("type", type);
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // Every id that initView looks up with findViewById comes from this layout.
        setContentView(R.layout.activity_scrolling_v3);
        if (getIntent() != null) {
            // Both extras may come back null; the equality test in initView is null-tolerant
            // because TextUtils.equals handles null.
            hotelId = getIntent().getStringExtra("hotel_id");
            type = getIntent().getStringExtra("type");
        }
    }

    @Override
    public void initView() {
        super.initView();
        coverImage = findViewById(R.id.iv_cover);
        subTitleText = findViewById(R.id.tv_sub_title);
        subTitleEnText = findViewById(R.id.tv_sub_title_en);
        appBar = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.toolbar);
        smallView = findViewById(R.id.iv_small);
        bigView = findViewById(R.id.iv_big);
        chooseLayout = findViewById(R.id.ll_choose);
        tagsLayout = findViewById(R.id.ll_tags);
        addressText = findViewById(R.id.tv_address);
        topBarMain = findViewById(R.id.fl_topbar_main);
        topTitle = findViewById(R.id.tv_top_title);
        chooseCustomerLayout = findViewById(R.id.ll_choose_customer);
        weddingText = findViewById(R.id.tv_wedding);
        hotel360Text = findViewById(R.id.tv_hotel_360);
        // Starts selected to match the two-column grid that showServiceList installs first.
        smallView.setSelected(true);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        // White scrim behind the status bar once the toolbar collapses, matching the white
        // collapsed top bar.
        collapsingToolbar.setStatusBarScrimColor(Color.WHITE);
        cateNameText = findViewById(R.id.tv_cate_name);
        maxHeightLayout = findViewById(R.id.fl_max_height);
        viewPagerLayout = findViewById(R.id.fl_viewpager);
        viewPager = findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one attached, so swiping between
        // video, vlog and posters does not recreate nearby pages.
        viewPager.setOffscreenPageLimit(3);
        numText = findViewById(R.id.tv_num);
        videoPlayView = findViewById(R.id.iv_video_play);
        shareWhiteView = findViewById(R.id.iv_share_white);
        int statusHeight = StatusBarUtils.getStatusBarHeight(asActivity());
        // getDimension returns pixels, so the toolbar height and the status bar height are both in
        // pixels before they are added.
        toolbarHeight = (int) (getResources().getDimension(R.dimen.dp_44) + statusHeight);
        descText = findViewById(R.id.tv_desc);
        loadingLayout = findViewById(R.id.fl_loading);
        loadingBackView = findViewById(R.id.iv_back_loading);
        regionText = findViewById(R.id.tv_region_name);
        videoImageLayout = findViewById(R.id.ll_video_image);
        videoText = findViewById(R.id.tv_video);
        vlogText = findViewById(R.id.tv_vlog);
        imageText = findViewById(R.id.tv_image);
        topBarWhite = findViewById(R.id.fl_topbar_white);
        topBgView = findViewById(R.id.view_top_bg);
        backTitleView = findViewById(R.id.iv_back_title);
        bgView1 = findViewById(R.id.view_bg_1);
        bgView2 = findViewById(R.id.view_bg_2);
        bgView = findViewById(R.id.view_bg);
        serviceView = findViewById(R.id.iv_service);
        // A null type, as left by launch, fails this test and keeps all three views visible.
        if (TextUtils.equals(type, TYPE_CUSTOMER_KEY)) {
            serviceView.setVisibility(View.GONE);
            smallView.setVisibility(View.GONE);
            bigView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Light status bar text over the expanded cover image; offsetListener switches to dark
        // text once the header is more than half collapsed.
        statusBar.statusBarDarkFont(false).init();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading overlay is shown first; both requests then run without a fixed reply order,
        // and the detail reply is the one that hides the overlay through showContent.
        showLoadingLayout();
        requestServiceData();
        requestHotelDetail();
    }

    private void requestServiceData() {
        // The URL gets hotel_id with this hotel's id, plus a "hall" segment.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("hotel_id", hotelId)
                .addUrlPart("hall")
                .build();
        // The reply is parsed as HotelServiceBean, with this activity passed as the callback, and
        // comes back under REQUEST_DATA_KEY.
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001, 4002, 3002, 5004,
                REQUEST_DATA_KEY, entity, AppConfig.destinationHotelV2Url, HotelServiceBean.class, this);
    }

    private void requestHotelDetail() {
        // Same hotel id, but sent to the mini-hotel endpoint under the key "id".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001, 4002, 3002, 5004,
                REQUEST_DETAIL_DATA_KEY, entity, AppConfig.miniHotelUrl, HotelInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int tag, String msg, BaseHaloBean baseHaloBean) {
        // The base class handles the reply first; the switch below only adds this screen's
        // handling.
        super.onRequestSuccess(url, tag, msg, baseHaloBean);
        switch (url) {
            case REQUEST_DATA_KEY:
                // "1" in iRet marks success in both branches; any other value shows the server's
                // info text as a toast and switches to the default layout.
                if ("1".equals(baseHaloBean.iRet)) {
                    serviceBean = (HotelServiceBean) baseHaloBean;
                    showServiceList(serviceBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                    showDefaultLayout();
                }
                break;
            case REQUEST_DETAIL_DATA_KEY:
                // Called before iRet is checked, so the loading overlay goes away on both success
                // and failure.
                showContent();
                if ("1".equals(baseHaloBean.iRet)) {
                    hotelInfo = (HotelInfoBean) baseHaloBean;
                    // A success reply without data returns from the whole method and leaves the
                    // header unfilled, with no toast.
                    if (hotelInfo.data == null) return;
                    showHotelInfo(hotelInfo.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                    showDefaultLayout();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any scheduled auto-slide task so it cannot post page changes after the activity is
        // gone.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }

    public final void showServiceList(HotelServiceData data) {
        // A reply can arrive after the activity has been destroyed; touching views then is
        // skipped.
        if (isDestroyed()) {
            return;
        }
        // Rebuilt on every reply. Each field is copied by hand, so any field added to the hall
        // item must also be copied here, or the one-column cards will lack it.
        bigItems = new ArrayList<>();
        // data.list is read without a null check; an empty list leaves bigItems empty but
        // non-null, and the list then shows only the end item.
        for (HotelServiceItem item : data.list) {
            HotelServiceBigItem bigItem = new HotelServiceBigItem();
            bigItem.cover = item.cover;
            bigItem.hall_id = item.hall_id;
            bigItem.hotel_id = item.hotel_id;
            bigItem.hotel_name = item.hotel_name;
            bigItem.id = item.id;
            bigItem.is_has_ex = item.is_has_ex;
            bigItem.min_price = item.min_price;
            bigItem.name = item.name;
            bigItem.profile = item.profile;
            bigItem.english_name = item.english_name;
            bigItem.tag_id = item.tag_id;
            bigItem.tags = item.tags;
            bigItems.add(bigItem);
        }
        // Two-column grid; the span lookup is given allItems, the same list that clearItems and
        // addAllItems refill just below.
        LCGridLayoutManager layoutManager = new LCGridLayoutManager(getContext2(), 2);
        layoutManager.applySpanSizeLookup(allItems);
        recyclerView.setLayoutManager(layoutManager);
        // Clear, add, refresh, end item, scroll to top, notify: the smallView and bigView clicks
        // repeat this same order, so a change here should be made in all three places.
        clearItems();
        addAllItems(data.list);
        autoRefresh();
        ListEndItem item = new ListEndItem();
        // End-of-list row with 40 dp of margin above and below.
        item.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
        item.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        appendEndItem(item);
        showEndItem(item);
        scrollToTop();
        notifyAdapterChanged();
    }

    public final void showHotelInfo(HotelInfoData data) {
        if (isDestroyed()) {
            return;
        }
        // The view is recorded in the user path and as the "hoteldetail_show" analytics event,
        // with the hotel name and id, before any view is touched.
        UserPathManager.postHotel(this, data.name);
        DataEventParams params=new DataEventParams();
        params.putParams("hotel_name",data.name);
        params.putParams("hotel_ID",data.id);
        Analytics.trackEvent(this,"hoteldetail_show",params);
        // Every space is removed, e.g. "Sea View Hotel" becomes "SeaViewHotel"; a null name would
        // throw here.
        String title = data.name.replaceAll(" ", "");
        collapsingToolbar.setTitle(title);
        toolbar.setTitle(title);
        // Both the expanded and the collapsed title are transparent, so the collapsing toolbar's
        // own title never shows; topTitle carries the visible name, and offsetListener sets its
        // alpha.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext2(), R.color.transparent));
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        topTitle.setText(title);
        coverImage.loadImage(data.cover, HLLoadingImageView.Type.BIG);
        String subTitle = data.name.replaceAll(" ", "");
        subTitleText.setText(subTitle);
        if (!TextUtils.isEmpty(data.english_name)) {
            subTitleEnText.setText(data.english_name);
            subTitleEnText.setVisibility(View.VISIBLE);
        } else {
            subTitleEnText.setVisibility(View.GONE);
        }
        // The region name goes inside a fixed sentence; the line below joins the airport name, the
        // distance in km and the driving time in minutes, e.g. airport A, 12 and 25 give "距A12公里 |
        // 驾车约25分钟".
        regionText.setText("场地位于" + data.region_name + "，详细地址请联系平台顾问");
        addressText.setText("距" + data.airport + data.airport_distance + "公里 | 驾车约" + data.driving_time + "分钟");
        cateNameText.setText(data.cate_name);
        // Wrap width is the screen width minus dp_40, e.g. 1080 − 120 = 960 px, with the text
        // folded to 2 lines when collapsed.
        final ExpandableTextHelper helper = new ExpandableTextHelper(descText, data.desc, (int) (ScreenUtils.getScreenWidth(getContext2()) - getContext2().getResources().getDimension(R.dimen.dp_40)), 2);
        // Keeps the current state, so a second detail reply does not fold an already opened
        // description.
        if (descExpanded) {
            helper.expand();
        } else {
            helper.collapse();
        }
        descText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Expansion is one-way; once open, taps do nothing and there is no collapse path.
                if (descExpanded) {
                    return;
                }
                // Short text that already fits in two lines never flips the flag, so later taps
                // keep checking.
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
        // With no tags the row is hidden, rather than left as an empty strip.
        if (ListUtils.isEmpty(data.tags)) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            // Old tag views are removed first, so repeated calls do not duplicate tags.
            tagsLayout.removeAllViews();
            for (int i = 0; i < data.tags.size(); i++) {
                // The first tag sits flush left and each later one gets 8 dp of left margin; each
                // tag text is prefixed with "#".
                int margin = i == 0 ? 0 : (int) getResources().getDimension(R.dimen.dp_8);
                tagsLayout.addView(createTagView(getContext2(), "#" + data.tags.get(i), margin));
            }
        }
        // The pager is set up last, after the text header is filled.
        initMediaPager(data);
    }

    //视频和图集初始化
    public final void initMediaPager(HotelInfoData data) {
        // With no video, no vlog and no posters, the method returns before building anything, so
        // no adapter or page listener is attached.
        if (TextUtils.isEmpty(data.video) && ListUtils.isEmpty(data.posters) && TextUtils.isEmpty(data.visit_vlog_video)) {
            return;
        } else {
            // Order matters: video entries go in first, and posters are appended after the
            // branches, so page indexes in the tab handlers assume videos lead the list.
            List<ImageItem> images = new ArrayList<>();
            //视频覆盖图，播放按钮，标题覆盖图
            if (TextUtils.isEmpty(data.video) && TextUtils.isEmpty(data.visit_vlog_video)) {
                //无视频
                videoImageLayout.setVisibility(View.GONE);
                // After the early return, this branch means posters only, so neither the play
                // button nor the video/image tab row is shown.
                videoPlayView.setVisibility(View.GONE);
                hasVideo = false;
                hasVlog = false;
            } else if (!TextUtils.isEmpty(data.video) && TextUtils.isEmpty(data.visit_vlog_video)) {
                //有视频
                hasVideo = true;
                // Width and height are 0, so in setupImagePager 0 / 0 as float is NaN; NaN > ratio
                // is false, so video entries never set the pager ratio.
                ImageItem videoItem = new ImageItem();
                videoItem.path = data.video_cover;
                videoItem.url = data.video;
                videoItem.width = 0;
                videoItem.height = 0;
                videoItem.type = "video";
                images.add(videoItem);
                // With a single video, the first tab carries its label and the vlog tab is hidden.
                videoText.setText("视频");
                vlogText.setVisibility(View.GONE);
                // The tab row only matters when there are posters to switch to; a lone video hides
                // it.
                if (!ListUtils.isEmpty(data.posters)) {
                    videoImageLayout.setVisibility(View.VISIBLE);
                } else {
                    videoImageLayout.setVisibility(View.GONE);
                }
                videoPlayView.setVisibility(View.VISIBLE);
                // The play button opens the video screen with a one-item list starting at index 0
                // and an empty source label.
                videoPlayView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        List<VideoItem> list = new ArrayList<>();
                        VideoItem videoItem = new VideoItem("");
                        videoItem.cover = data.video_cover;
                        videoItem.url = data.video;
                        videoItem.title = "";
                        list.add(videoItem);
                        VideoActivity.start(asActivity(), list, 0, "");
                    }
                });
                // The pager is detached, given the adapter again and reattached. Boundary indexes
                // 0 and images.size() + 1 are mapped onto real pages, e.g. with 4 items a position
                // of 5 becomes 1; other positions are kept as they are.
                videoText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPagerLayout.removeView(viewPager);
                        viewPager.setAdapter(imageAdapter);
                        int position = currentPosition;
                        if (currentPosition == 0) {
                            //Head
                            position = images.size();
                        } else if (currentPosition == images.size() + 1) {
                            //Tail
                            position = 1;
                        }
                        if (currentPosition != position) {
                            viewPager.setCurrentItem(position, false);
                            currentPosition = position;
                        }
                        viewPagerLayout.addView(viewPager);
                        // The counter always shows "1/" here, whatever page was kept above.
                        numText.setText("1/" + images.size());
                        bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                        bgView2.setVisibility(View.GONE);
                        bgView1.setVisibility(View.VISIBLE);
                        imageText.setTextColor(Color.parseColor("#FFFFFF"));
                        videoText.setTextColor(Color.parseColor("#323038"));
                        videoPlayView.setVisibility(View.VISIBLE);
                        hasVideo = true;
                    }
                });
                // Jumps to index 1, the first poster in this branch, since the single video sits
                // at index 0; the counter shows "2/" to match.
                imageText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPagerLayout.removeView(viewPager);
                        viewPager.setAdapter(imageAdapter);
                        viewPager.setCurrentItem(1);
                        currentPosition = 1;
                        viewPagerLayout.addView(viewPager);
                        bgView2.setAnimation(TranslateAnimations.slideOutToRight());
                        bgView2.setVisibility(View.VISIBLE);
                        bgView1.setVisibility(View.GONE);
                        numText.setText("2/" + images.size());
                        imageText.setTextColor(Color.parseColor("#323038"));
                        videoText.setTextColor(Color.parseColor("#FFFFFF"));
                        videoPlayView.setVisibility(View.GONE);
                        hasVideo = false;
                    }
                });
            } else if (TextUtils.isEmpty(data.video) && !TextUtils.isEmpty(data.visit_vlog_video)) {
                //有视频vlog
                hasVlog = true;
                // Vlog-only branch: the vlog takes the video slot at index 0, and the first tab is
                // relabelled for it.
                ImageItem videoItem = new ImageItem();
                videoItem.path = data.visit_vlog_video_cover;
                videoItem.url = data.visit_vlog_video;
                videoItem.width = 0;
                videoItem.height = 0;
                videoItem.type = "video_vlog";
                images.add(videoItem);
                videoText.setText("探店");
                vlogText.setVisibility(View.GONE);
                if (!ListUtils.isEmpty(data.posters)) {
                    videoImageLayout.setVisibility(View.VISIBLE);
                } else {
                    videoImageLayout.setVisibility(View.GONE);
                }
                videoPlayView.setVisibility(View.VISIBLE);
                // Plays the vlog URL and cover instead of the video ones.
                videoPlayView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        List<VideoItem> list = new ArrayList<>();
                        VideoItem videoItem = new VideoItem("");
                        videoItem.cover = data.visit_vlog_video_cover;
                        videoItem.url = data.visit_vlog_video;
                        videoItem.title = "";
                        list.add(videoItem);
                        VideoActivity.start(asActivity(), list, 0, "");
                    }
                });
                // Same boundary remapping as the video branch, but it sets hasVlog instead of
                // hasVideo.
                videoText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPagerLayout.removeView(viewPager);
                        viewPager.setAdapter(imageAdapter);
                        int position = currentPosition;
                        if (currentPosition == 0) {
                            //Head
                            position = images.size();
                        } else if (currentPosition == images.size() + 1) {
                            //Tail
                            position = 1;
                        }
                        if (currentPosition != position) {
                            viewPager.setCurrentItem(position, false);
                            currentPosition = position;
                        }
                        viewPagerLayout.addView(viewPager);
                        numText.setText("1/" + images.size());
                        bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                        bgView2.setVisibility(View.GONE);
                        bgView1.setVisibility(View.VISIBLE);
                        imageText.setTextColor(Color.parseColor("#FFFFFF"));
                        videoText.setTextColor(Color.parseColor("#323038"));
                        videoPlayView.setVisibility(View.VISIBLE);
                        hasVlog = true;
                    }
                });
                // Index 1 is again the first poster, because the vlog alone occupies index 0.
                imageText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPagerLayout.removeView(viewPager);
                        viewPager.setAdapter(imageAdapter);
                        viewPager.setCurrentItem(1);
                        currentPosition = 1;
                        viewPagerLayout.addView(viewPager);
                        bgView2.setAnimation(TranslateAnimations.slideOutToRight());
                        bgView2.setVisibility(View.VISIBLE);
                        bgView1.setVisibility(View.GONE);
                        numText.setText("2/" + images.size());
                        imageText.setTextColor(Color.parseColor("#323038"));
                        vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                        videoPlayView.setVisibility(View.GONE);
                        hasVlog = false;
                    }
                });
            } else {
                //都有
                hasVideo = true;
                ImageItem videoItem = new ImageItem();
                videoItem.path = data.video_cover;
                videoItem.url = data.video;
                videoItem.width = 0;
                videoItem.height = 0;
                videoItem.type = "video";
                images.add(videoItem);
                hasVlog = false;
                ImageItem videoItem2 = new ImageItem();
                videoItem2.path = data.visit_vlog_video_cover;
                videoItem2.url = data.visit_vlog_video;
                videoItem2.width = 0;
                videoItem2.height = 0;
                videoItem2.type = "video_vlog";
                images.add(videoItem2);
                // All three tabs and the play button start visible, since page 0 is the video.
                videoPlayView.setVisibility(View.VISIBLE);
                vlogText.setVisibility(View.VISIBLE);
                videoImageLayout.setVisibility(View.VISIBLE);
                // Video tab: same boundary remapping, then bgView1 highlights the first tab while
                // bgView and bgView2 are hidden.
                videoText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPagerLayout.removeView(viewPager);
                        viewPager.setAdapter(imageAdapter);
                        int position = currentPosition;
                        if (currentPosition == 0) {
                            //Head
                            position = images.size();
                        } else if (currentPosition == images.size() + 1) {
                            //Tail
                            position = 1;
                        }
                        if (currentPosition != position) {
                            viewPager.setCurrentItem(position, false);
                            currentPosition = position;
                        }
                        viewPagerLayout.addView(viewPager);
                        numText.setText("1/" + images.size());
                        bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                        bgView2.setVisibility(View.GONE);
                        bgView1.setVisibility(View.VISIBLE);
                        bgView.setVisibility(View.GONE);
                        imageText.setTextColor(Color.parseColor("#FFFFFF"));
                        vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                        videoText.setTextColor(Color.parseColor("#323038"));
                        videoPlayView.setVisibility(View.VISIBLE);
                        hasVideo = true;
                        hasVlog = false;
                    }
                });
                // Vlog tab jumps to index 1 and highlights with bgView, the middle marker used
                // only in this branch.
                vlogText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPagerLayout.removeView(viewPager);
                        viewPager.setAdapter(imageAdapter);
                        viewPager.setCurrentItem(1);
                        currentPosition = 1;
                        viewPagerLayout.addView(viewPager);
                        numText.setText("2/" + images.size());
                        bgView2.setVisibility(View.GONE);
                        bgView1.setVisibility(View.GONE);
                        bgView.setVisibility(View.VISIBLE);
                        imageText.setTextColor(Color.parseColor("#FFFFFF"));
                        videoText.setTextColor(Color.parseColor("#FFFFFF"));
                        vlogText.setTextColor(Color.parseColor("#323038"));
                        videoPlayView.setVisibility(View.VISIBLE);
                        hasVlog = true;
                        hasVideo=false;
                    }
                });
                // Image tab jumps to index 2, the first poster, and the counter shows "3/" to
                // match.
                imageText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPagerLayout.removeView(viewPager);
                        viewPager.setAdapter(imageAdapter);
                        viewPager.setCurrentItem(2);
                        currentPosition = 2;
                        viewPagerLayout.addView(viewPager);
                        bgView2.setAnimation(TranslateAnimations.slideOutToRight());
                        bgView2.setVisibility(View.VISIBLE);
                        bgView1.setVisibility(View.GONE);
                        bgView.setVisibility(View.GONE);
                        numText.setText("3/" + images.size());
                        imageText.setTextColor(Color.parseColor("#323038"));
                        videoText.setTextColor(Color.parseColor("#FFFFFF"));
                        vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                        videoPlayView.setVisibility(View.GONE);
                        hasVlog = false;
                        hasVideo = false;
                    }
                });

            }
            if (!ListUtils.isEmpty(data.posters)) {
                // Posters are appended after any video entries, so they fill the indexes from 0, 1
                // or 2 onward, depending on the branch.
                images.addAll(data.posters);
            }
            // The counter starts on the first entry; the page listener rewrites it on each
            // selection.
            numText.setText("1/" + images.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the shared index current for the tab clicks and for onImageClick.
                    currentPosition = position;
                    // Takes the position modulo the list size, e.g. with 5 items, position 7 reads
                    // index 2.
                    ImageItem videoItem = images.get(position % images.size());
                    if ("video".equals(videoItem.type)) {
                        videoPlayView.setVisibility(View.VISIBLE);
                        hasVideo = true;
                        hasVlog = false;
                    } else if ("video_vlog".equals(videoItem.type)) {
                        videoPlayView.setVisibility(View.VISIBLE);
                        hasVlog = true;
                        hasVideo = false;
                    } else {
                        videoPlayView.setVisibility(View.GONE);
                        hasVlog = false;
                        hasVideo = false;
                    }
                    // Sets the tab highlight by item type; a vlog uses bgView1 when it is the only
                    // video, since it then sits in the first tab, and uses bgView when a video
                    // also exists.
                    if ("video".equals(videoItem.type)) {
                        bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                        bgView2.setVisibility(View.GONE);
                        bgView1.setVisibility(View.VISIBLE);
                        bgView.setVisibility(View.GONE);
                        videoText.setTextColor(Color.parseColor("#323038"));
                        imageText.setTextColor(Color.parseColor("#FFFFFF"));
                        vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                    } else if ("video_vlog".equals(videoItem.type)) {
                        imageText.setTextColor(Color.parseColor("#FFFFFF"));
                        if (TextUtils.isEmpty(data.video)) {
                            bgView1.setAnimation(TranslateAnimations.slideInFromRight());
                            bgView2.setVisibility(View.GONE);
                            bgView1.setVisibility(View.VISIBLE);
                            bgView.setVisibility(View.GONE);
                            videoText.setTextColor(Color.parseColor("#323038"));
                            vlogText.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            bgView2.setVisibility(View.GONE);
                            bgView1.setVisibility(View.GONE);
                            bgView.setVisibility(View.VISIBLE);
                            videoText.setTextColor(Color.parseColor("#FFFFFF"));
                            vlogText.setTextColor(Color.parseColor("#323038"));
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
                    // One-based counter from the same modulo, e.g. position 7 of 5 items shows
                    // "3/5".
                    numText.setText((position % images.size() + 1) + "/" + images.size());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Built only after the list holds every entry, since the adapter ratio and the poster
            // path list are derived from it.
            setupImagePager(images, data);
        }
    }

    @Override
    public void showContent() {
        // Also hides this screen's own loading overlay, which the base class does not know about.
        super.showContent();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        // Shows the full-screen loading overlay together with the base class's loading state.
        super.showLoadingLayout();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDefaultLayout() {
        // The error/default state also clears the overlay, so its back button no longer sits on
        // top.
        super.showDefaultLayout();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        // Grid cells, one-column cards and the end row each need a binder here; any other item
        // type added to the list would have no view to bind to.
        adapter.register(HotelServiceItem.class, new HotelServiceAdapter());
        adapter.register(HotelServiceBigItem.class, new HotelServiceBigAdapter());
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        serviceView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the customer service screen from the service icon.
                HL53ServerManager.startServer(CateHotelDetailActivityNewV2.this);
            }
        });
        backTitleView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The title-bar back arrow, shown once the header collapses, closes the screen.
                CateHotelDetailActivityNewV2.this.finish();
            }
        });
        // offsetListener is assigned when the field is declared, so it is ready by the time
        // listeners are attached.
        appBar.addOnOffsetChangedListener(offsetListener);
        smallView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Ignored until a hall-list reply has succeeded.
                if (serviceBean == null) {
                    return;
                }
                smallView.setSelected(true);
                bigView.setSelected(false);
                // Rebuilds the same two-column grid as showServiceList from the stored reply.
                LCGridLayoutManager gridLayoutManager = new LCGridLayoutManager(getContext2(), 2);
                gridLayoutManager.applySpanSizeLookup(allItems);
                recyclerView.setLayoutManager(gridLayoutManager);
                clearItems();
                addAllItems(serviceBean.data.list);
                autoRefresh();
                ListEndItem item = new ListEndItem();
                item.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                item.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                appendEndItem(item);
                showEndItem(item);
                scrollToTop();
                notifyAdapterChanged();
            }
        });
        bigView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Ignored until showServiceList has built the one-column items.
                if (bigItems == null) {
                    return;
                }
                smallView.setSelected(false);
                bigView.setSelected(true);
                // One column using the copied big items, which bind through
                // HotelServiceBigAdapter.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
                clearItems();
                addAllItems(bigItems);
                autoRefresh();
                ListEndItem item = new ListEndItem();
                item.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                item.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                appendEndItem(item);
                showEndItem(item);
                scrollToTop();
                notifyAdapterChanged();
            }
        });
        hotel360Text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // These two tabs only swap their text colours; no list or data changes.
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
        shareWhiteView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Share opens only when the detail reply carried share data.
                if (hotelInfo != null && hotelInfo.data != null && hotelInfo.data.share != null) {
                    showWechatShareDialog(hotelInfo.data.share);
                }
            }
        });
        loadingBackView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Lets the user leave while the loading overlay still covers the screen.
                finish();
            }
        });
    }

    /**
     * Builds one tag chip: text 11 dp, height 18 dp, horizontal padding 3 dp, grey background.
     */
    public final View createTagView(Context context, String tag, int leftMargin) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#323038"));
        // getDimension already returns pixels, so COMPLEX_UNIT_PX prevents the size from being
        // scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_11));
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) context.getResources().getDimension(R.dimen.dp_3);
        textView.setPadding(paddingH, 0, paddingH, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dp_18));
        layoutParams.leftMargin = leftMargin;
        textView.setLayoutParams(layoutParams);
        textView.setText(tag);
        textView.setBackgroundResource(R.color.eeeeee);
        return textView;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Makes the toolbar the action bar, so the up arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Finishes on up, then still passes the item to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //监听appbar折叠状态变化
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when fully expanded and grows negative while collapsing; with a
            // range of 600, offset 0 is expanded, 1 to 300 is the half-faded style, and 301 to 600
            // is the collapsed style.
            int offset = Math.abs(verticalOffset);
            int scrollRange = appBarLayout.getTotalScrollRange();
            if (offset <= scrollRange / 2) {
                // A zero range means nothing can scroll, which is treated as fully expanded.
                if (scrollRange == 0 || offset == 0) {
                    //完全展开
                    toolbar.setAlpha(1);
                    toolbar.setNavigationIcon(R.drawable.nav_detail_btn_back_white);
                    statusBar.statusBarDarkFont(false).init();
                    topTitle.setAlpha(0);
                    shareWhiteView.setAlpha(1f);
                    shareWhiteView.setImageResource(R.drawable.icon_detail_share_white);
                    topBgView.setAlpha(0);
                    backTitleView.setVisibility(View.GONE);
                } else {
                    // The middle band fades the title, share icon and background to half and
                    // leaves the status bar text as it was.
                    toolbar.setAlpha(0);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    topTitle.setAlpha(0.5f);
                    shareWhiteView.setAlpha(0.5f);
                    shareWhiteView.setImageResource(R.drawable.icon_detail_share_black);
                    topBgView.setAlpha(0.5f);
                    backTitleView.setVisibility(View.VISIBLE);
                    backTitleView.setAlpha(0.5f);
                }
            } else {
                // Past half the range: solid white bar, dark status bar text, dark share icon,
                // title fully shown.
                toolbar.setAlpha(0);
                toolbar.setNavigationIcon(R.drawable.btn_back);
                statusBar.statusBarDarkFont(true).init();
                topTitle.setAlpha(1);
                shareWhiteView.setAlpha(1f);
                shareWhiteView.setImageResource(R.drawable.icon_detail_share_black);
                topBgView.setAlpha(1);
                backTitleView.setVisibility(View.VISIBLE);
                backTitleView.setAlpha(1);
            }
        }
    };

    //填充图片容器
    public final void setupImagePager(List<ImageItem> imageItems, HotelInfoData data) {
        // ratio is the largest height / width among the items, e.g. posters 800×600 and 1000×1500
        // give 0.75 and 1.5, so 1.5; if the list holds only video entries, it stays 0.
        float ratio = 0;
        for (ImageItem temp : imageItems) {
            if (temp.height * 1.0f / temp.width > ratio) {
                ratio = temp.height * 1.0f / temp.width;
            }
        }
        if (ratio == 0) {
            int height = imageItems.get(0).height;
            int width = imageItems.get(0).width;
        }
        // The adapter gets the full list, video entries included, with the computed ratio.
        imageAdapter = new HotelImageViewPagerAdapter(getContext2(), ratio, imageItems);
        viewPager.setAdapter(imageAdapter);
        final List<String> paths = new ArrayList<>();
        // Only poster paths go to the photo viewer, so video and vlog entries are skipped.
        for (ImageItem item : imageItems) {
            if ("video".equals(item.type) || "video_vlog".equals(item.type)) {
                continue;
            }
            paths.add(item.path);
        }
        imageAdapter.setListener(new HotelImageViewPagerAdapter.HotelImageClickListener() {
            @Override
            public void onImageClick() {
                // The item is read through the shared index modulo the list size, the same way as
                // in the page listener.
                ImageItem videoItem = imageItems.get(currentPosition % imageItems.size());
                // A video-type item or either flag leads to playback; the video wins over the vlog
                // when its type matches or hasVideo is set, and the source label is set to match.
                if ("video".equals(videoItem.type) || "video_vlog".equals(videoItem.type) || hasVideo || hasVlog) {
                    List<VideoItem> videoItems = new ArrayList<>();
                    VideoItem item = new VideoItem("");
                    String from = "";
                    if ("video".equals(videoItem.type) || hasVideo) {
                        item.cover = data.video_cover;
                        item.url = data.video;
                        from = "视频";
                    } else {
                        item.cover = data.visit_vlog_video_cover;
                        item.url = data.visit_vlog_video;
                        from = "探店";
                    }
                    item.title = "";
                    videoItems.add(item);
                    VideoActivity.start(asActivity(), videoItems, 0, from);
                } else {
                    // With no posters there is nothing to open. For example, 5 items including 2
                    // videos give 3 paths, so index 3 opens poster 3 − 2 = 1.
                    if (paths.size() == 0) return;
                    // The start index is the item's index minus the video entries that come
                    // before the posters, since the path list holds posters only.
                    HLPhotoViewActivity.start(getContext2(), paths, currentPosition % imageItems.size() - (imageItems.size() - paths.size()), true);
                }
            }
        });
        // Auto-slide runs only when the timer exists and there is more than one entry: the first
        // move comes after 4000 ms, then one every 4000 ms.
        if (slideTimer != null && imageItems.size() > 1) {
            slideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (viewPager != null) {
                        // Timer tasks run on the timer's own thread, so the page change is posted
                        // to the view to run on the UI thread.
                        viewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                // Moves one page forward with animation; the page listener then
                                // updates the tabs and the counter.
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                            }
                        });
                    } else {
                        // Without a pager there is nothing to advance, so the timer is stopped.
                        slideTimer.cancel();
                    }
                }
            }, 4000, 4000);
        }
    }
}
