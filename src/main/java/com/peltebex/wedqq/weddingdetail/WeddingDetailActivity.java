/*
 * Shows one wedding product's detail page. loadData picks the launch extras by request code, shows
 * any title, cover and 3D state they carry, then requests the full detail keyed by goodsId.
 * Responses come back through onRequestSuccess and onRequestFailed, routed by tag, and bindDetail
 * fills prices, the link, attribute and point lists, the share fields and the pager fragment's
 * images, then enables the favorite button after a delay. A StickyNavLayout scroll listener fades
 * the title bar, back buttons and status bar as the cover scrolls away, and a Handler drives a
 * one-time 3D guide shade. The favorite button toggles the wish list, sending guests to login
 * first, and the 3D buttons download a Unity package after a network check and a permission
 * request.
 */
package com.peltebex.wedqq.weddingdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import log.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.base.HaloBaseActivity;
import com.peltebex.case3d.UnityPlayerActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.AppointmentActivity;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.config.RequestCodes;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.WeddingRecommendItem;
import com.peltebex.wedqq.homepage.bean.WeddingSingleBannerRecyclerItemBean;
import com.peltebex.wedqq.homepage.bean.WishWeddingData;
import com.peltebex.wedqq.location.ChangeLocationDialogActivity;
import com.peltebex.wedqq.setting.activity.ShareGiftActivity;
import com.peltebex.wedqq.user.login.LoginActivity;
import com.peltebex.wedqq.view.LoadingImageView;
import com.peltebex.wedqq.weddingdetail.adapter.AttrAdapter;
import com.peltebex.wedqq.weddingdetail.adapter.LinkAdapter;
import com.peltebex.wedqq.weddingdetail.adapter.MonthPagerAdapter;
import com.peltebex.wedqq.weddingdetail.adapter.PointsAdapter;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailBean;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailData;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataAttr;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataLink;
import com.peltebex.wedqq.weddingdetail.fragment.DetailFragment;
import com.peltebex.wedqq.weddingdetail.util.CollectAnimUtil;
import com.peltebex.wedqq.weddingdetail.util.ListViewHelper;
import com.peltebex.wedqq.weddingdetail.view.StickyNavLayout;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.h;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.app.base.util.PriceUtil;
import network.NetworkUtil;
import bitmap.BitmapUtils;
import library.app.base.util.ClickUtils;
import screen.ScreenUtils;
import util.ListUtils;
import screen.ScreenUtils;
import screen.StatusBarUtils;
import com.peltebex.app.util.ViewUtil;
import library.filemanager.TasksManager;
import library.filemanager.TasksManagerModel;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.WebViewWebsiteActivity;
import library.view.scrollview.NestGridView;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

/**
 * Implements LinkAdapter.ItemClickBinder, so rows of the self-support link list call back into
 * onLinkClick and onGiftClick here.
 */
public class WeddingDetailActivity extends HaloBaseActivity implements LinkAdapter.ItemClickBinder {

    /**
     * Launch sources, stored in the intent under EXTRA_REQUEST_CODE; loadData switches on them to
     * decide which extra to read. RECOMMEND and RECOMMEND_ALT both read EXTRA_WEDDING_DETAIL, but
     * only RECOMMEND also takes the cover image from it.
     */
    public static final int REQUEST_CODE_RECOMMEND = 1001;
    private static final int REQUEST_CODE_SINGLE_BANNER = 1002;
    public static final int REQUEST_CODE_WISH = 1003;
    public static final int REQUEST_CODE_RECOMMEND_ALT = 1004;
    public static final int REQUEST_CODE_GOOD_ID = 1005;

    /**
     * Intent extra keys; each start method sets the request code together with the matching
     * payload key, and loadData reads them in the same pairs.
     */
    private static final String EXTRA_WISH_WEDDING_DATA = "wish_wedding_data";
    private static final String EXTRA_SINGLE_BANNER = "wedding_single_banner";
    public static final String EXTRA_WEDDING_DETAIL = "wedding_detail";
    private static final String EXTRA_GOOD_ID = "good_id";
    private static final String EXTRA_REQUEST_CODE = "request_code";

    /**
     * Tags that route HTTP responses in onRequestSuccess and onRequestFailed. The detail and
     * click-status requests hit the same URL with the same path part, so only the tag decides
     * whether the whole page or just the favorite state is rebound.
     */
    private static final String TAG_REQUEST_ADD_WISH = "request_wedding_add_wish";
    private static final String TAG_REQUEST_DETAIL = "request_wedding_detail_data";
    private static final String TAG_REQUEST_CLICK_STATUS = "request_wedding_detail_click_status_data";

    /**
     * what codes for messageHandler: showGuideOnce posts SHOW_SHADE or HIDE_SHADE, and bindDetail
     * posts SHOW_DETAIL_PANEL.
     */
    private static final int MSG_HIDE_SHADE = 2;
    private static final int MSG_SHOW_DETAIL_PANEL = 4;
    private static final int MSG_SHOW_SHADE = 3;
    public RelativeLayout titleBar;
    private FrameLayout shadeFrame;
    private LoadingImageView backdropImage;
    /**
     * collectButton starts non-clickable in initDetailViews; it becomes clickable 900 ms after
     * bindDetail, is disabled while an add-wish request is in flight, and is re-enabled by its
     * success or failure response.
     */
    private ImageView collectButton, video1Button, video2Button, backBlackButton, backWhiteButton;//收藏按钮
    private TextView topBarTitle, titleText, sellPriceText, originalPriceText;
    private LinearLayout pointsLayout, headLayout;
    private TextView pointsText;
    private View pointsLine;
    private StickyNavLayout stickyNavLayout;
    private ViewPager contentViewPager;
    private NestListView pointsListView, selfSupportListView;
    private NestGridView gridView;
    private PointsAdapter pointsAdapter;

    /**
     * Set by bindDetail and null until the first successful detail response; startUnityDownload
     * and the comparison button both check it before use.
     */
    private WeddingDetailBean detailBean;
    private DetailFragment detailFragment;    //第二页商品详情
    private LinkAdapter linkAdapter;
    private AttrAdapter attrAdapter;
    /**
     * The adapters are built on these same list objects, so the bind methods change them in place
     * and call notifyDataSetChanged; giving a field a new list would leave the adapter showing the
     * old one.
     */
    private List<WeddingDetailDataLink> linkList = new ArrayList<>();
    private List<WeddingDetailDataAttr> attrList = new ArrayList<>();
    private List<String> pointsList = new ArrayList<>();
    private FrameLayout imageFrame, titleFrame;

    /**
     * "1" for a 3D item and "0" otherwise. It comes from the launch bean, or for
     * REQUEST_CODE_GOOD_ID is set in bindDetail from the unity field, and it decides both the
     * video buttons and whether the guide shade appears.
     */
    private String is3d = null;
    /**
     * Filled from the detail's unity field only when that field is non-empty;
     * playVideoWithNetworkCheck does nothing while it is still null.
     */
    private String unityName;
    /**
     * Mirrors StickyNavLayout's stick state; when the fragment reports a scroll to its top and
     * this is false, the layout is scrolled to the stuck position.
     */
    private boolean isStickTop;
    private String goodsId, giftId;
    /**
     * Delay before the guide shade is shown or hidden, giving the detail views time to lay out
     * after bindDetail.
     */
    private long guideDelayMs = 500;
    private boolean isFirstLoad = false;


    /**
     * Read from the intent in loadData, defaulting to 0 when absent; 0 matches no case, so goodsId
     * stays empty and no detail request is sent. bindDetail checks it again to choose how the 3D
     * state and cover are set.
     */
    private int requestCode;

    /**
     * Opens the page for a single-banner item; the banner bean supplies title, 3D flag and goods
     * id, but not the cover, which is loaded later from the detail response.
     */
    public static void startFromSingleBanner(Activity activity, WeddingSingleBannerRecyclerItemBean singleBannerBean) {
        Intent in = new Intent(activity, WeddingDetailActivity.class);
        in.putExtra(EXTRA_SINGLE_BANNER, singleBannerBean);
        in.putExtra(EXTRA_REQUEST_CODE, REQUEST_CODE_SINGLE_BANNER);
        activity.startActivity(in);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Opens the page for a wish-list entry; note the goods id is read from the bean's id field
     * rather than a goods_id field.
     */
    public static void startFromWish(Activity activity, WishWeddingData data) {
        Intent in = new Intent(activity, WeddingDetailActivity.class);
        in.putExtra(EXTRA_WISH_WEDDING_DATA, data);
        in.putExtra(EXTRA_REQUEST_CODE, REQUEST_CODE_WISH);
        activity.startActivity(in);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Opens the page from a bare goods id; no title or 3D flag is known up front, so bindDetail
     * derives both from the detail response.
     */
    public static void startFromGoodId(Activity activity, String goods_id) {
        Intent in = new Intent(activity, WeddingDetailActivity.class);
        in.putExtra(EXTRA_REQUEST_CODE, REQUEST_CODE_GOOD_ID);
        in.putExtra(EXTRA_GOOD_ID, goods_id);
        activity.startActivity(in);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * The layout has to be inflated here, before onInitData looks up any view by id.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.activity_wedding_detail);
    }

    /**
     * Order matters: initDetailViews and bindTopViews assign the views that bindListeners attaches
     * listeners to (stickyNavLayout, video1Button, backWhiteButton, backBlackButton). loadData
     * also touches topBarTitle and video2Button, so it has to run after this.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        initDetailViews();
        bindTopViews();
        bindListeners();
    }

    /**
     * Only replaces the stored intent, so later getIntent calls such as those in loadData read the
     * new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }


    @Override
    public void onRequestSuccess(String tag, int what, String url, BaseHaloBean bean) {
        super.onRequestSuccess(tag, what, url, bean);
        switch (tag) {
            case TAG_REQUEST_DETAIL:
                hideLoading();
                // A failed detail response closes the page, since nothing else on it can be shown
                // without data.
                if ("1".equals(bean.iRet)) {
                    WeddingDetailBean mDetailBean = (WeddingDetailBean) bean;
                    if (mDetailBean != null) {
                        // bindDetail runs before showGuideOnce so that, for a goods-id launch,
                        // is3d is already set when the delayed MSG_SHOW_SHADE reads it.
                        bindDetail(mDetailBean);
                        // 首次进入显示引导页
                        showGuideOnce();
                    }
                } else {
                    ToastUtil.show(this, bean.info);
                    finish();
                }
                break;
            case TAG_REQUEST_CLICK_STATUS:
                // Only the favorite state is taken from this response; the rest of the page stays
                // as first bound.
                WeddingDetailBean mClickStatusData = (WeddingDetailBean) bean;
                if (mClickStatusData != null) {
                    if ("1".equals(mClickStatusData.iRet)) {
                        updateFavoriteState(mClickStatusData);
                    } else {
                        ToastUtil.show(this, mClickStatusData.info);
                        finish();
                    }
                }
                break;
            case TAG_REQUEST_ADD_WISH:
                if (bean == null || !"1".equals(bean.iRet))
                    break;
                // wishPendingSelect holds the opposite of the current selection, that is, the
                // state a toggle would produce. On the added message the button always ends
                // selected and plays the collect animation; on the cancelled message it always
                // ends unselected. Any other info text leaves the selection unchanged but still
                // re-enables the button and broadcasts.
                wishPendingSelect = !collectButton.isSelected();
                if ("成功加入心愿单".equals(bean.info)) {
                    if (wishPendingSelect) {
                        collectButton.setSelected(wishPendingSelect);
                        CollectAnimUtil.play(this, collectButton);
                    } else {
                        collectButton.setSelected(true);
                        CollectAnimUtil.play(this, collectButton);
                    }
                    ToastUtil.show(this, "");
                } else if ("取消心愿单操作成功".equals(bean.info)) {
                    if (!wishPendingSelect) {
                        collectButton.setSelected(wishPendingSelect);
                    } else {
                        collectButton.setSelected(false);
                    }

                    ToastUtil.show(this, "");
                }
                if (wishPending)
                    wishPending = false;
                // Re-enables the button that bindFavoriteClick disabled before sending the
                // request, allowing another toggle.
                collectButton.setClickable(true);
                // Tells other registered receivers that the wish list changed, so they can reload
                // it.
                BroadcastManager.getInstance().sendBroadcast(WeddingDetailActivity.this, "refreshWish");

                break;
        }
    }


    @Override
    public void onRequestFailed(String tag, int what, String url, BaseHaloBean bean) {
        switch (tag) {
            case TAG_REQUEST_ADD_WISH:
                // Undoes the setClickable(false) from bindFavoriteClick so the guest can retry.
                collectButton.setClickable(true);
                ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                break;
            case TAG_REQUEST_DETAIL:
                ((ImageView) findViewById(R.id.topBarBackWhite)).setImageResource(R.drawable.btn_back);
                backWhiteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                super.onRequestFailed(tag, what, url, bean);
                break;
            default:
                break;
        }
    }

    @Override
    public void setStatusBar() {            //状态栏浸入式
        // Makes the status bar translucent over titleFrame; titleFrame is assigned in
        // initDetailViews, so this needs that method to have run.
        StatusBarUtils.setTranslucentForView(this, titleFrame);
    }

    @Override
    public void loadData() {
        super.loadData();
        String cover = null;
        String title = null;
        // Each case reads whatever the launch bean offers; goodsId is the only value every case
        // sets, and it drives the detail request below.
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        switch (requestCode) {
            case REQUEST_CODE_RECOMMEND:
                // Only this source carries a cover, which is why bindDetail skips reloading the
                // backdrop when requestCode is RECOMMEND.
                WeddingRecommendItem mWeddingBean = (WeddingRecommendItem) getIntent().getSerializableExtra(EXTRA_WEDDING_DETAIL);
                cover = mWeddingBean.cover;
                title = mWeddingBean.title;
                is3d = mWeddingBean.is_3d;
                goodsId = mWeddingBean.goods_id;
                break;
            case REQUEST_CODE_SINGLE_BANNER:
                WeddingSingleBannerRecyclerItemBean singleBannerBean = (WeddingSingleBannerRecyclerItemBean) getIntent().getSerializableExtra(EXTRA_SINGLE_BANNER);
                title = singleBannerBean.title;
                is3d = singleBannerBean.is_3d;
                goodsId = singleBannerBean.goods_id;
                break;
            case REQUEST_CODE_WISH:
                WishWeddingData mWishBean = (WishWeddingData) getIntent().getSerializableExtra(EXTRA_WISH_WEDDING_DATA);
                title = mWishBean.title;
                is3d = mWishBean.is_3d;
                goodsId = mWishBean.id;
                break;
            case REQUEST_CODE_RECOMMEND_ALT:
                WeddingRecommendItem mWeddingBeanAlt = (WeddingRecommendItem) getIntent().getSerializableExtra(EXTRA_WEDDING_DETAIL);
                title = mWeddingBeanAlt.title;
                is3d = mWeddingBeanAlt.is_3d;
                goodsId = mWeddingBeanAlt.goods_id;
                break;
            case REQUEST_CODE_GOOD_ID:
                goodsId = getIntent().getStringExtra(EXTRA_GOOD_ID);
                break;
            default:
                break;
        }
        // For a goods-id launch is3d is still null here, so the buttons and top title are left
        // alone and set in bindDetail. A "1" flag shows both video buttons and hides the top
        // title; anything else hides the buttons and shows the title.
        if (requestCode != REQUEST_CODE_GOOD_ID) {
            if (!TextUtils.isEmpty(is3d) && "1".equals(is3d)) {
                topBarTitle.setVisibility(View.GONE);
                video2Button.setVisibility(View.VISIBLE);
                video1Button.setVisibility(View.VISIBLE);
            } else {
                video2Button.setVisibility(View.GONE);
                video1Button.setVisibility(View.GONE);
                Logger.e("mtitle", title);
                topBarTitle.setVisibility(View.VISIBLE);
                setTextOrHide(topBarTitle, title);
            }
        }
        // Preloads the backdrop only when the launch bean provided a cover, which only the
        // RECOMMEND case does.
        if (!TextUtils.isEmpty(cover)) {
            backdropImage.loadUrlWithPicassoListener(cover, LoadingImageView.Type.BIG, new LoadingImageView.LoadListener() {
                @Override
                public void onLoadSuccess() {
                }

                @Override
                public void onLoadFailed() {
                }
            });
        }
        setTextOrHide(titleText, title);

        // The loading indicator is hidden again in onRequestSuccess when the detail response
        // arrives.
        showLoading();
        if (!TextUtils.isEmpty(goodsId)) {
            requestDetail(goodsId, title);
        } else {
            ToastUtil.show(this, "");
        }
    }

    /**
     * Looks up the top bar views; video2Button is found here, and its click listener is attached
     * by id in bindListeners.
     */
    public void bindTopViews() {
        titleBar = (RelativeLayout) findViewById(R.id.titleTop);
        backBlackButton = (ImageView) findViewById(R.id.topBarBackBlack);
        backWhiteButton = (ImageView) findViewById(R.id.topBarBackWhite);
        video2Button = (ImageView) findViewById(R.id.image_3d_video2);

    }

    /**
     * Looks up the body views, sizes the cover area, and wires the adapters and the single-page
     * ViewPager.
     */
    private void initDetailViews() {           //初始化控件
        // titleFrame is the view setStatusBar makes translucent and the scroll listener recolours.
        titleFrame = (FrameLayout) ViewUtil.findView(rootView, R.id.frameTitle);
        backdropImage = (LoadingImageView) findViewById(R.id.backdrop);
        imageFrame = (FrameLayout) findViewById(R.id.fl_image);//轮播图背景
        shadeFrame = (FrameLayout) findViewById(R.id.fl_shade);
        collectButton = (ImageView) findViewById(R.id.image_collect);  //收藏按钮
        // Blocks favorite taps until bindDetail has loaded the real favorite state and attached
        // the click listener.
        collectButton.setClickable(false);

        LinearLayout.LayoutParams cFrameLayout = (android.widget.LinearLayout.LayoutParams) imageFrame.getLayoutParams();
        float screenWidth = ScreenUtils.getScreenWidth(this);
        // coverHeight is kept because the scroll listener in bindListeners measures its fade
        // against it.
        coverHeight = ScreenUtils.scaleHeight(1200, 840, (int) screenWidth);
        cFrameLayout.height = coverHeight;
        RelativeLayout.LayoutParams cShadeLayout = (RelativeLayout.LayoutParams) shadeFrame.getLayoutParams();
        // The shade frame gets the same height as the cover frame so it overlays exactly the image
        // area.
        cShadeLayout.height = ScreenUtils.scaleHeight(1200, 840, (int) screenWidth);
        video1Button = (ImageView) findViewById(R.id.image_3d_video1);
        topBarTitle = (TextView) findViewById(R.id.topBarCenterTitle); //顶部 栏台标题（滑动后显示）
        titleText = (TextView) findViewById(R.id.tv_wedding_title);
        sellPriceText = (TextView) findViewById(R.id.tv_wedding_sell_price);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        selfSupportListView = (NestListView) findViewById(R.id.nl_self_support);
        gridView = (NestGridView) findViewById(R.id.grid_view);

        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        pointsText = (TextView) findViewById(R.id.tv_points);
        pointsLine = findViewById(R.id.line_points);
        pointsListView = (NestListView) findViewById(R.id.nl_points);

        linkAdapter = new LinkAdapter(this, linkList);
        // Routes link and gift taps from the list rows to onLinkClick and onGiftClick.
        linkAdapter.setItemClickBinder(this);
        pointsAdapter = new PointsAdapter(this, pointsList);
        pointsListView.setAdapter(pointsAdapter);
        selfSupportListView.setAdapter(linkAdapter);

        new LinearLayoutManager(this).setOrientation(LinearLayoutManager.HORIZONTAL);
        attrAdapter = new AttrAdapter(this, attrList);
        gridView.setAdapter(attrAdapter);


        stickyNavLayout = (StickyNavLayout) findViewById(R.id.id_stick);
        headLayout = (LinearLayout) findViewById(R.id.llHead);
        contentViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);


        // The pager holds one page, detailFragment, which receives the product images in
        // bindDetail.
        ArrayList<Fragment> fragments = new ArrayList<>();
        detailFragment = new DetailFragment();
        fragments.clear();
        fragments.add(detailFragment);

        MonthPagerAdapter pagerAdapter = new MonthPagerAdapter(getSupportFragmentManager(), fragments);
        contentViewPager.setAdapter(pagerAdapter);

        // The ImmersionBar instance is kept so the scroll listener can switch the status bar font
        // colour.
        barUtil = ImmersionBar.with(this);
        barUtil.init();
    }

    private void bindListeners() {
        // These views route to this class's onClick; backdropImage has no case in its switch, so
        // its taps end in the default branch after super.onClick.
        video1Button.setOnClickListener(this);
        backdropImage.setOnClickListener(this);
        findViewById(R.id.iv_open).setOnClickListener(this);
        findViewById(R.id.image_3d_video2).setOnClickListener(this);
        findViewById(R.id.image_3d_video3).setOnClickListener(this);
        // The height of the 48 dp title bar plus the status bar; the cover counts as fully
        // scrolled once this much of it is left on screen. For example, at 3x density with a 72 px
        // status bar this is 144 + 72 = 216 px.
        final int threshold = ScreenUtils.dp2px(this, 48f) + StatusBarUtils.getStatusBarHeight((Context) this);

        stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
            @Override
            public void onScroll(float y, float imageTranslationY) { //滑动动画
                // Scroll progress from 0 to 1, capped at 1. With coverHeight 756 and threshold
                // 216, full cover happens at y = 540; at y = 270 the percent is 0.5 and the alpha
                // is (int)127.5 = 127.
                float imageScrollPercent = y / (coverHeight - threshold);
                imageScrollPercent = imageScrollPercent >= 1 ? 1 : imageScrollPercent;
                int imageAlpha = (int) (imageScrollPercent * 255 >= 255 ? 255 : imageScrollPercent * 255);  //浮层透明度
                Logger.e("imageScrollPercent", imageScrollPercent + "\talpha:" + imageAlpha);
                StatusBarUtils.setColorForView(WeddingDetailActivity.this, getResources().getColor(R.color.white), imageAlpha, titleFrame);
                // Title bar and black back button fade in as the white back button fades out, so
                // at any scroll position their alphas add up to 1.
                com.nineoldandroids.view.ViewHelper.setAlpha(titleBar, imageScrollPercent);
                com.nineoldandroids.view.ViewHelper.setAlpha(backBlackButton, imageScrollPercent);
                com.nineoldandroids.view.ViewHelper.setAlpha(backWhiteButton, 1 - imageScrollPercent);
                // Only a fully scrolled cover sets this; onClick uses it to let image_3d_video2
                // play only when the title bar is completely shown.
                if (imageScrollPercent == 1) {
                    titleFullyVisible = true;
                } else {
                    titleFullyVisible = false;
                }
                // Switches to dark status bar text once the white bar is mostly opaque; 210 of 255
                // is reached at a percent of about 0.82.
                if (imageAlpha >= 210) {
                    StatusBarUtils.setDarkFont(barUtil, true);
                } else {
                    StatusBarUtils.setDarkFont(barUtil, false);
                }
            }

            @Override
            public void onStickStateChange(boolean isStickNow) {
                isStickTop = isStickNow;
            }
        });

        // When the detail page reaches its top, the sticky header is pushed up to its stuck
        // position unless it is already there.
        detailFragment.setScrollToTopListener(new DetailFragment.ScrollToTopListener() {
            @Override
            public void onScrollToTop() {
                if (!isStickTop) {
                    stickyNavLayout.scrollToStick();
                }
            }
        });
        backWhiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAfterTransition exists only from API 21, so older devices fall back to a
                // plain finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });
        backBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Leaves the button as it was when the response has no data; otherwise selects it only for
     * is_favorite "1".
     */
    private void updateFavoriteState(WeddingDetailBean bean) {
        if (bean.data != null) {
            if ("1".equals(bean.data.is_favorite)) {
                collectButton.setSelected(true);
            } else {
                collectButton.setSelected(false);
            }
        }
    }

    /**
     * The listener is attached only from bindDetail's delayed runnable, so taps before the detail
     * has loaded do nothing.
     */
    private void bindFavoriteClick() {
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps within 600 ms of the previous one. A guest is sent to LoginActivity
                // with code 8214; onActivityResult then refreshes the favorite state when the
                // result is 8213.
                if (!ClickUtils.isFastClick(600)) {
                    if (LoginChecker.isLoggedIn()) {      //检测是否允许点击收藏
                        wishPending = false;
                        collectButton.setClickable(false);
                        requestAddWish(goodsId);
                    } else {
                        LoginActivity.startForResult(WeddingDetailActivity.this, 8214);
                    }
                }
            }
        });
    }


    /**
     * wishPendingSelect is the target selection computed from an add-wish response; wishPending,
     * when set, makes bindDetail re-send an add-wish request for an item that is not yet a
     * favorite.
     */
    private boolean wishPendingSelect = false, wishPending = false;

    /**
     * Builds a path of the goods id followed by "favorite" under ApiUrls.GOODS and sends it with
     * TAG_REQUEST_ADD_WISH; onRequestSuccess works out from the reply whether the item was added
     * or removed.
     */
    private void requestAddWish(String goods_id) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("", "")
                .addUrlPart("", goods_id)
                .addUrlPart("favorite")
                .build();

        HttpRequest.with(this).submit(2002, 4001, TAG_REQUEST_ADD_WISH, params, ApiUrls.GOODS, BaseHaloBean.class, this);
    }

    /**
     * * 1 展示引导页 0 销毁引导页 无事件，其余信息正常显示
     */
    private void showGuideOnce() {
        final SharedPreferences sp = getSharedPreferences("new_guide", 0);

        /**
         *  判断新手引导逻辑
         */
        isFirstLoad = sp.getBoolean("ifFirstLoad", true);
        if (!isFirstLoad)
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_SHADE, guideDelayMs);
        else {
            messageHandler.sendEmptyMessageDelayed(MSG_SHOW_SHADE, guideDelayMs);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("ifFirstLoad", false);
            editor.commit();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so these view changes run on the UI thread.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_SHADE:
                    findViewById(R.id.ll_shade).setVisibility(View.GONE);
                    break;
                case MSG_SHOW_DETAIL_PANEL:
                    // Scrolls the sticky layout back to the top first, then reveals the header 500
                    // ms later, after the scroll has had time to settle.
                    stickyNavLayout.scrollToTop();
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            headLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    break;
                case MSG_SHOW_SHADE:
                    // For a 3D item the shade is shown and swallows every touch, so the page below
                    // cannot be used until iv_open hides it in onClick. For a non-3D item the flag
                    // is set back to true, so the guide still appears on the first 3D item opened;
                    // when is3d is null neither branch runs.
                    if (!TextUtils.isEmpty(is3d) && is3d.equals("1")) {
                        findViewById(R.id.ll_shade).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_shade).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    } else if (!TextUtils.isEmpty(is3d) && is3d.equals("0")) {
                        findViewById(R.id.ll_shade).setVisibility(View.GONE);
                        SharedPreferences sp = getSharedPreferences("new_guide", 0);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("ifFirstLoad", true);
                        editor.commit();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The flag lets fadeInView play the reset animation only after a fade-out has actually run.
     */
    private void fadeOutView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_dismiss));
        isViewFadedOut = true;
    }

    private void startUnityWithPermission(Activity activity, TasksManagerModel model) {
        h.a(activity, new com.yanzhenjie.permission.PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                UnityPlayerActivity.startActivity(activity, model);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Permission.STORAGE);

    }

    private void fadeInView(View view) {
        if (isViewFadedOut) {
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_reset));
        }
        isViewFadedOut = false;
    }

    private boolean isViewFadedOut = false;
    private int coverHeight;
    private boolean titleFullyVisible;
    private ImmersionBar barUtil;
    /**
     * Share fields filled by bindDetail; the share button checks shareImageUrl before using them.
     */
    private String shareImageUrl, shareTitle, shareSubtitle; //分享图片地址、标题、副标题
    /**
     * Cover bitmap scaled to 300 by 300 for sharing; it is recycled in onDestroy.
     */
    private Bitmap shareBitmap;

    /**
     * An empty list hides the points section but still shows its divider line. Otherwise the
     * section gets a white background, a 10 dp top margin and the new entries appended to
     * pointsList, before the list height is set and the adapter notified.
     */
    private void bindPoints(List<String> contentList) {
        if (ListUtils.isEmpty(contentList)) {
            pointsLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_line_points).setVisibility(View.VISIBLE);
        } else {
            pointsLayout.setVisibility(View.VISIBLE);
            pointsLayout.setBackgroundResource(R.color.white);
            pointsText.setText("");
            pointsLine.setBackgroundResource(R.color.e0e0e0);
            ((LinearLayout.LayoutParams)pointsLayout.getLayoutParams()).setMargins(0, ScreenUtils.dp2px(this,10), 0,0);
            findViewById(R.id.ll_line_points).setVisibility(View.VISIBLE);
            pointsList.addAll(contentList);
            ListViewHelper.setListViewHeight(pointsListView);
            pointsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty list hides the attribute grid; otherwise its contents are replaced with the new
     * attributes.
     */
    private void bindAttrs(List<WeddingDetailDataAttr> attr) {
        if (ListUtils.isEmpty(attr)) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            attrList.clear();
            attrList.addAll(attr);
            attrAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the detail with the goods id as the single path part under ApiUrls.GOODS; the reply
     * arrives in onRequestSuccess as a WeddingDetailBean under TAG_REQUEST_DETAIL.
     */
    private void requestDetail(String pathGoodId, final String title) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("", pathGoodId) .build();
        HttpRequest.with(this).request(2001, 4002, 3002, 5003, TAG_REQUEST_DETAIL,
                params, ApiUrls.GOODS , WeddingDetailBean.class, this);
    }

    /**
     * Sends the same request as requestDetail but under TAG_REQUEST_CLICK_STATUS, so
     * onRequestSuccess only refreshes the favorite state from the reply.
     */
    private void requestClickStatus(String goods_id) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("", goods_id).build();
        HttpRequest.with(this).request(2001, 4002, 3002, 5003,
                TAG_REQUEST_CLICK_STATUS, params, ApiUrls.GOODS , WeddingDetailBean.class, this);
    }


    /**
     * Binds the whole detail response; nothing after the first line runs when data is null, which
     * leaves the favorite button disabled and the comparison and share buttons without listeners.
     */
    private void bindDetail(WeddingDetailBean mDetailBean) {
        this.detailBean = mDetailBean;
        if (mDetailBean.data != null) {
            String id = String.valueOf(mDetailBean.data.id);

            final String mtitle = mDetailBean.data.title;
            String zipUrl = mDetailBean.data.unity;
            final String originalPrice = mDetailBean.data.original_price;
            final String sellPrice = mDetailBean.data.sell_price;
            final String deposit = mDetailBean.data.deposit;
            final String is_favorite = mDetailBean.data.is_favorite;
            String cover = mDetailBean.data.cover;

            // 显示collect按钮状态
            if ("1".equals(is_favorite)) {
                collectButton.setSelected(true);
            } else {
                collectButton.setSelected(false);
                // Re-sends an add-wish request when wishPending is set and the item is not yet a
                // favorite.
                if (wishPending)
                    requestAddWish(goodsId);
            }

            // 根据是否有unity字段，显示或隐藏3D按钮
            if (requestCode == REQUEST_CODE_GOOD_ID) {
                if (!TextUtils.isEmpty(zipUrl)) {
                    is3d = "1";
                    video2Button.setVisibility(View.VISIBLE);
                    video1Button.setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.setText(topBarTitle, mtitle);
                    is3d = "0";
                    video2Button.setVisibility(View.GONE);
                    video1Button.setVisibility(View.GONE);
                }
            }

            setTextOrHide(titleText, mtitle);
            setTextOrHide(sellPriceText, PriceUtil.formatPrice(sellPrice) + "");
            originalPriceText.getPaint().setAntiAlias(true);
            // ORs the strike-through flag into the existing paint flags, so antialiasing and any
            // other flags are kept.
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            setTextOrHide(originalPriceText, PriceUtil.formatPrice(originalPrice) + "");
            // The RECOMMEND launch already loaded its cover in loadData, so only the other sources
            // load the backdrop from the detail response.
            if (requestCode != REQUEST_CODE_RECOMMEND) {
                backdropImage.setOnLoadListener(new LoadingImageView.LoadListener() {
                    @Override
                    public void onLoadSuccess() {
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });

                backdropImage.loadUrlWithPicasso(cover, LoadingImageView.Type.BIG);
            }

            // Keeps the unity package name that playVideoWithNetworkCheck and startUnityDownload
            // depend on.
            if (!TextUtils.isEmpty(zipUrl)) {
                unityName = zipUrl;
            }

            shareImageUrl = mDetailBean.data.cover;   //商品图片地址

            if (!TextUtils.isEmpty(shareImageUrl)) {
                // Glide loads with the application context, so the load is not tied to this
                // activity; when it finishes, the scaled bitmap is stored for sharing.
                com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap().load(shareImageUrl).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> animation) {
                        shareBitmap = BitmapUtils.scaleBitmap(bitmap, 300, 300, true);
                    }
                });
            }

            shareUrl = mDetailBean.data.share_url;   //商品 分享 地址
            shareTitle = mtitle;                      //商品分享 标题
            shareSubtitle = mDetailBean.data.subtitle;   //商品分享 副标题

            bindLinks(mDetailBean.data.link);
            bindAttrs(mDetailBean.data.attr);
            bindPoints(mDetailBean.data.content);
            // Posting scrolls the sticky layout to the top and later reveals the header block.
            messageHandler.sendEmptyMessage(MSG_SHOW_DETAIL_PANEL);
            // The images reach the fragment only if it is already added to the pager at this
            // point.
            if (detailFragment.isAdded()) {
                detailFragment.setImages(mDetailBean.data.images);
            }


            // 添加预约和商品对比界面点击事件
            findViewById(R.id.wedding_share).setOnClickListener(this);
            findViewById(R.id.tv_appointment).setOnClickListener(this);
            findViewById(R.id.tv_optional_collocation).setOnClickListener(this);
            // 延迟绑定点击事件
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 显示收藏事件
                    collectButton.setClickable(true);
                    bindFavoriteClick();
                }
            }, 900);
        }
    }

    /**
     * Broadcasts an intent whose action is ChangeLocationDialogActivity's class name, with
     * refresh_data set to "refresh_all_data", for receivers registered on that action.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("refresh_data", "refresh_all_data");
        intent.setAction(ChangeLocationDialogActivity.class.getName());
        sendBroadcast(intent);
    }

    /**
     * A non-empty list replaces the shared linkList contents, gets a 10 dp top margin and a
     * measured height; an empty or null list leaves the section as it was.
     */
    private void bindLinks(List<WeddingDetailDataLink> linkList) {
        if (!ListUtils.isEmpty(linkList)) {
            ((LinearLayout.LayoutParams) selfSupportListView.getLayoutParams()).setMargins(0, ScreenUtils.dp2px(this, 10), 0, 0);
            this.linkList.clear();
            this.linkList.addAll(linkList);
            ListViewHelper.setListViewHeight(selfSupportListView);
            linkAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the view with the text, or hides it when the text is null or empty, so empty fields
     * take no space.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a unity package. Offline it shows a toast; on mobile data it asks
     * first, with a dialog that cannot be cancelled and does not auto-dismiss, so each button
     * dismisses it itself; on Wi-Fi it starts the download at once.
     */
    private void playVideoWithNetworkCheck() {
        if (!TextUtils.isEmpty(unityName)) {
            if (!NetworkUtil.isConnected(this)) {
                ToastUtil.show(this, "");
            } else if (!NetworkUtil.isWifi(this))
                new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .content((CharSequence) "您现在使用的是运营商网络，建议在WIFI环境下观看")
                        .positiveText(R.string.continue_play)
                        .negativeText(R.string.stop_play)
                        .positiveColorRes(R.color.fe3e62)
                        .negativeColorRes(R.color.fe3e62)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
                                          @NonNull DialogAction which) {
                                startUnityDownload();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
                                          @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            else {
                startUnityDownload();
            }
        }
    }

    /**
     * Builds a download task for the unity package. A null path from createPath stops here with a
     * toast; otherwise the id is generated from URL and path, so the same package at the same path
     * always gets the same id, and the task returned by addTask goes to the permission step.
     */
    private void startUnityDownload() {
        if (detailBean != null && detailBean.data != null && !TextUtils.isEmpty(detailBean.data.unity)) {
            TasksManagerModel model = new TasksManagerModel();
            WeddingDetailData entity = detailBean.data;
            final String DOWNLOAD_ADDRESS = "https://cdn.example/unity/Android/" + entity.unity + ".zip";
            String path = TasksManager.getImpl().createPath(entity.unity);
            if (path == null) {
                ToastUtil.show(this, "");
                return;
            }
            int id = com.liulishuo.filedownloader.util.FileDownloadUtils.generateId(DOWNLOAD_ADDRESS, path);
            model.setId(id);
            model.setFilename(entity.unity);
            model.setName(entity.title);
            model.setPath(path);
            model.setUrl(DOWNLOAD_ADDRESS);
            model.setCover(entity.cover);
            requestPermissionThenStartUnity(this, TasksManager.getImpl().addTask(model));
        }
    }

    /**
     * Opens a link row's URL in the in-app web view with the row's title.
     */
    @Override
    public void onLinkClick(String webUrl, String title) {
        WebViewWebsiteActivity.openWebsite(this, webUrl, title);
    }

    /**
     * Asks for storage, camera and location together under request code 1537. Only when all are
     * granted is UnityPlayerActivity started with the task; permissions denied for good lead to
     * the settings dialog under code 1538, and a rationale dialog is shown when the system asks
     * for one.
     */
    private void requestPermissionThenStartUnity(final Activity activity, final TasksManagerModel model) {
        com.yanzhenjie.permission.AndPermission.with(activity)
                .requestCode(1537)
                .permission(Permission.STORAGE, Permission.CAMERA, Permission.LOCATION)
                .callback(new com.yanzhenjie.permission.PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Logger.e("AndPermission", "请求权限成功");
                        UnityPlayerActivity.startActivity(activity, model);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        Logger.e("AndPermission", deniedPermissions.toString());
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions))
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity, 1538)
                                    .show();
                    }
                })
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale permissionRationale) {
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(activity, permissionRationale)
                                .show();
                    }
                })
                .start();
    }

    @Override
    public void onGiftClick(String serviceName) {
        giftId = serviceName;
        if (!TextUtils.isEmpty(serviceName)) {
            ShareGiftActivity.start(this, serviceName);
        } else {
            ToastUtil.show(this, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8214 && resultCode == 8213) {
            // 登录后刷新收藏状态
            wishPending = false;
            requestClickStatus(goodsId);
            /*广播通知*/
            sendRefreshBroadcast();
        }
        else if (requestCode == RequestCodes.APPOINTMENT && resultCode == 8213) {
            // 预约
            if (!TextUtils.isEmpty(goodsId)) {
                AppointmentActivity.launch(this, goodsId, "goods");
            } else {
                ToastUtil.show(this, "");
            }
        } else if (requestCode == 8195 && resultCode == 8213) {
            // 礼物
            if (!TextUtils.isEmpty(giftId)) {
                ShareGiftActivity.start(this, giftId);
            } else {
                ToastUtil.show(this, "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ClickUtils.isFastClick(800))
            return;
        switch (v.getId()) {
            case R.id.image_3d_video1:
                playVideoWithNetworkCheck();
                break;
            case R.id.iv_open:
                // Closes the guide shade that MSG_SHOW_SHADE made touch-blocking.
                findViewById(R.id.ll_shade).setVisibility(View.GONE);
                break;
            case R.id.image_3d_video2:
                // This button only plays once the title bar is fully shown, which the scroll
                // listener tracks in titleFullyVisible.
                if (titleFullyVisible) {
                    playVideoWithNetworkCheck();
                }
                break;
            case R.id.image_3d_video3:
                playVideoWithNetworkCheck();
                break;
            case R.id.wedding_share:   //分享
                // Sharing needs the cover URL, which bindDetail sets; before the detail loads,
                // only a toast is shown.
                if (!TextUtils.isEmpty(shareImageUrl))
                    share(shareTitle, shareSubtitle, shareUrl, backdropImage);
                else
                    ToastUtil.show(this, "");
                break;
            case R.id.tv_appointment: //预约
                if (!TextUtils.isEmpty(goodsId)) {
                    AppointmentActivity.launch(this, goodsId, "goods");
                } else {
                    ToastUtil.show(this, "");
                }
                break;
            case R.id.tv_optional_collocation:   //对比
                // The comparison page needs the loaded detail bean, so taps before bindDetail has
                // run are ignored.
                if (TextUtils.isEmpty(goodsId) || detailBean == null)
                    return;
                WeddingDetailListActivity.start(this, detailBean);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null)
            shareBitmap.recycle();
    }
}
