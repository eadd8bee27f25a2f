/*
 * Shows one service's detail page as a recycler list and drives its requests, video autoplay and
 * fading title bar. loadData requests a banner, and only the banner response starts the detail
 * request, so bannerItem is already handled when showServiceDetail attaches it to the info item.
 * showServiceDetail then rebuilds the list: info, optional video, first picture, remaining
 * pictures and service images. Every response arrives in onRequestSuccess and is routed by its
 * flag string. Scrolling fades the title bar in over titleThreshold pixels, switches the status
 * bar font past halfway, and plays or pauses the video once the list stops. The "type" extra hides
 * the bottom card and share buttons for the two customer types, and the unselect type also queries
 * stock, which decides whether the status layer shows.
 */
package com.peltebex.wedqq.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.detail.bean.ServiceDetailBean;
import com.peltebex.wedqq.detail.bean.ServiceDetailVideoItem;
import com.peltebex.wedqq.detail.bean.ServiceInfoItem;
import com.peltebex.wedqq.detail.bean.ServiceListBean;
import com.peltebex.wedqq.detail.dialog.AppointDialog;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageFirstItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.HL53ServerManager;
import com.peltebex.wedqq.manager.UserPathManager;
import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.CollectionMoudle;
import com.peltebex.wedqq.usercenter.bean.AdviseBean;
import com.peltebex.wedqq.usercenter.dialog.PointExchangeDialog;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import app.core.AppConfig;
import app.core.Analytics;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;
import app.network.BaseHttpClient;
import app.click.NoDoubleClickListener;
import app.adapter.ImageAdapter;
import app.adapter.ServiceImageAdapter;
import app.adapter.VideoBinder;
import app.adapter.ServiceInfoAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import log.Logger;
import screen.StatusBarUtils;
import dialogs.RegionDialogs;
import callback.AppointListener;
import library.base.bean.BaseLoginBean;
import library.bean.BannerItem;
import me.drakeet.multitype.MultiTypeAdapter;
import popup.DialogFactory;
import com.peltebex.app.util.ToastUtil;
import event.CollectionChangeEvent;
import event.RefreshEvent;
import request.BrandListRequest;
import model.ChatMessage;
import listener.ChatFinishListener;
import listener.StateListener;
import web.WebClient;
import util.ListUtils;

/**
 * Requests pass this activity as their callback, so every HTTP result returns through
 * onRequestSuccess. The two StateListener callbacks only log.
 */
public class ServiceDetailActivity extends HaloBaseRecyclerActivity implements StateListener {

    /**
     * When the "type" extra equals either value, initView hides the bottom card and both share
     * buttons, and loadCaseDetail sends is_show as "0". Only TYPE_CUSTOMER_UNSELECT also triggers
     * loadStock.
     */
    public static final String TYPE_CUSTOMER = "type_customer";
    public static final String TYPE_CUSTOMER_UNSELECT = "type_customer_unselect";
    /**
     * Read from the intent in readSavedState. loadData does nothing while it is empty, so no
     * request goes out without an id.
     */
    public String serviceId;
    public TextView titleText;
    public LinearLayout callLayout, consultLayout;
    /**
     * titleThreshold is the scroll distance in pixels over which the title bar fades in.
     * scrollOffset is the running sum of every dy reported to onScrolled.
     */
    public int titleThreshold, defaultTitleDp = 76, scrollOffset = 0;
    public PointExchangeDialog successDialog;
    public AppointDialog appointDialog;
    public FrameLayout titleLayout, statusLayer, loadingLayout, whiteLayer;
    public View topView;
    /**
     * Mirrors the font state last applied to the status bar, so onScrolled reapplies it only when
     * the fade ratio crosses 0.5.
     */
    public boolean statusBarDark = false;
    public ImageView backButton5, backWhiteButton, shareWhiteButton, shareButton;
    /**
     * Extra key for the id. The REQUEST_ constants below are the tags each request carries and
     * onRequestSuccess switches on to tell the responses apart.
     */
    public static final String SERVICE_ID_KEY = "service_id";
    public static final String REQUEST_APPOINT_DATA = "request_appoint_data";
    public static final String REQUEST_BANNER_DATA = "request_banner_data";
    public static final String REQUEST_CASE_DETAIL_DATA = "request_case_detail_data";
    public static final String REQUEST_DATA_CHOOSE = "request_data_choose";
    public static final String REQUEST_DATA_STOCK = "request_data_stock";
    /**
     * Created in setAdapter2 and kept so the scroll listener, playVideo and the lifecycle methods
     * can reach its player.
     */
    public VideoBinder videoBinder;
    /**
     * Position saved when scrolling away pauses the video. playVideo passes it to setSeekOnStart
     * when it has to start playback afresh.
     */
    public int seekPosition;
    public String serviceType;
    public String chanceId;
    /**
     * Path of the first introduction picture, set in showServiceDetail and sent as cover_init by
     * chooseService. It stays null if the service has no pictures.
     */
    public String coverImageUrl;
    /**
     * Created in setAdapter2 and handed to ServiceInfoAdapter; onDestroy cancels it.
     */
    public Timer timer3;
    public TextView statusButton;
    public ServiceDetailVideoItem videoItem;
    public BannerItem bannerItem;
    /**
     * Formats the time that opens the booking description in submitAppointRequest.
     */
    @SuppressLint("SimpleDateFormat")
    public static final java.text.SimpleDateFormat DATE_FORMAT = new java.text.SimpleDateFormat("MM月dd日 HH时mm分ss秒");
    /**
     * Null until a detail response has been shown; click handlers and the scroll listener check it
     * before use.
     */
    public ServiceInfoItem serviceInfo;
    public CardView bottomCard;
    /**
     * Posts the delayed first playVideo call. onDestroy clears it so that call cannot run after
     * the activity is gone.
     */
    private final Handler playHandler = new Handler();

    /**
     * Opens ServiceDetailActivityV2 with only the id, so serviceType stays null there. The slide
     * animation is applied only when the context is an Activity, since overridePendingTransition
     * exists only on Activity.
     */
    public static void start(Context context, String serviceId) {
        Intent intent = new Intent(context, ServiceDetailActivityV2.class);
        intent.putExtra(SERVICE_ID_KEY, serviceId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Adds the customer type under "type", which readSavedState reads back into serviceType.
     */
    public static void start(Context context, String serviceId, String customerType) {
        Intent intent = new Intent(context, ServiceDetailActivityV2.class);
        intent.putExtra(SERVICE_ID_KEY, serviceId);
        intent.putExtra("type", customerType);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        }
    }

    /**
     * Also passes chance_id, which loadStock and chooseService send with their requests.
     */
    public static void start(Context context, String serviceId, String customerType, String chanceId) {
        Intent intent = new Intent(context, ServiceDetailActivityV2.class);
        intent.putExtra(SERVICE_ID_KEY, serviceId);
        intent.putExtra("type", customerType);
        intent.putExtra("chance_id", chanceId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        }
    }

    @Override
    public boolean needStatusBarView() {
        return false;
    }

    /**
     * The extra loadingLayout overlay follows the base states: it is hidden for content and the
     * default layout, and shown while loading.
     */
    @Override
    public void showContent() {
        super.showContent();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        super.showLoadingLayout();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void showDefaultLayout() {
        super.showDefaultLayout();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Registers one binder for each item type that showServiceDetail adds. The Timer created here
     * is shared with ServiceInfoAdapter and kept in timer3 so onDestroy can cancel it.
     */
    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        timer3 = new Timer();
        adapter.register(ServiceInfoItem.class, new ServiceInfoAdapter()
                .setTimer(timer3)
                .setCustomerType(serviceType)
                .setListener(new ServiceInfoAdapter.ServiceInfoListener() {
                    @Override
                    public void onBackClick(ServiceInfoItem data) {
                        finish();
                    }

                    @Override
                    public void onCollectClick(ServiceInfoItem data) {
                        // Tracks the click, then shows the loading dialog until the collect call
                        // ends, whether it succeeds or fails. On success it posts
                        // CollectionChangeEvent on the default EventBus and reloads the detail,
                        // which rebuilds the list through showServiceDetail.
                        DataEventParams dataEventParams = new DataEventParams();
                        dataEventParams.putParams("service_ID", data.id);
                        Analytics.trackEvent(ServiceDetailActivity.this, "servicedetail_collection_click", dataEventParams);

                        showLoadingDialog();
                        new CollectionMoudle().collect(ServiceDetailActivity.this, data.id, new CollectionMoudle.CallBack() {
                            @Override
                            public void onSuccess(CollectionData bean) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new CollectionChangeEvent());
                                loadCaseDetail();
                                hideLoadingDialog();
                            }

                            @Override
                            public void onFaild() {
                                hideLoadingDialog();
                            }
                        });
                    }
                }));
        adapter.register(ImageFirstItem.class, new ImageAdapter());
        videoBinder = new VideoBinder(this);
        adapter.register(ServiceDetailVideoItem.class, videoBinder);
        adapter.register(ImageItem.class, new ServiceImageAdapter());
        adapter.register(ListEndItem.class, new ListEndViewBinder());

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();

        // Each tap creates a new AppointDialog and keeps it in appointDialog. The name and phone
        // it reports go to submitAppointRequest, and a successful REQUEST_APPOINT_DATA response
        // dismisses that dialog.
        callLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                appointDialog = RegionDialogs.create(ServiceDetailActivity.this, new AppointListener() {
                    @Override
                    public void onAppoint(String name, String phone) {
                        submitAppointRequest(name, phone);
                    }
                });
                appointDialog.show();
            }
        });

        consultLayout.setVisibility(View.VISIBLE);
        consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the detail has loaded, because the event needs serviceInfo.id. A
                // logged-out user is sent to quick login with this activity's intent; otherwise
                // HL53ServerManager.startServer is called.
                if (serviceInfo == null) {
                    return;
                }
                DataEventParams dataEventParams = new DataEventParams();
                dataEventParams.putParams("service_ID", serviceInfo.id);
                Analytics.trackEvent(ServiceDetailActivity.this, "servicedetail_advisory_click", dataEventParams);

                if (BaseLoginBean.isLogin()) {
                    HL53ServerManager.startServer(ServiceDetailActivity.this);
                } else {
                    LoginLauncher.getInstance().startQuickLoginWithIntent(ServiceDetailActivity.this, getIntent());
                }
            }
        });

        // Asks for confirmation first. The positive callback calls chooseService and then
        // dismisses; the negative one only dismisses.
        statusButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new h.c_2(ServiceDetailActivity.this, h.c_2.u())
                        .title(R.string.hint_title, null)
                        .message(R.string.hint_service_select, null, null)
                        .positiveButton(null, "确定", dialog -> {
                            chooseService();
                            dialog.dismiss();
                            return null;
                        }).negativeButton(null, "取消", dialog -> {
                    dialog.dismiss();
                    return null;

                }).show();
            }
        });

    }

    /**
     * Sets the layout and reads the three extras. initView picks the controls to hide from
     * serviceType, so these values must be read before it runs.
     */
    @Override
    public void readSavedState(Bundle extras) {
        setContentView(R.layout.activity_service_detail);
        if (getIntent() != null) {
            serviceId = getIntent().getStringExtra(SERVICE_ID_KEY);
            serviceType = getIntent().getStringExtra("type");
            chanceId = getIntent().getStringExtra("chance_id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Pull-to-refresh and load-more are both off. The page is filled once through loadData,
        // and onRefreshData and onLoadMoreData do nothing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        titleText = (TextView) findViewById(R.id.tv_title);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);
        consultLayout = (LinearLayout) findViewById(R.id.ll_consult);
        titleLayout = (FrameLayout) findViewById(R.id.fl_title);
        topView = findViewById(R.id.view_top);
        backButton5 = (ImageView) findViewById(R.id.iv_back);
        loadingLayout = (FrameLayout) findViewById(R.id.fl_loading);
        backWhiteButton = (ImageView) findViewById(R.id.iv_back_white);
        whiteLayer = (FrameLayout) findViewById(R.id.fl_white);
        shareWhiteButton = (ImageView) findViewById(R.id.iv_share_white);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        bottomCard = (CardView) findViewById(R.id.cv_bottom);
        statusButton = (TextView) findViewById(R.id.tv_status);
        statusLayer = (FrameLayout) findViewById(R.id.fl_status);
        if (TextUtils.equals(serviceType, TYPE_CUSTOMER)|| TextUtils.equals(serviceType, TYPE_CUSTOMER_UNSELECT)) {
            bottomCard.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            shareWhiteButton.setVisibility(View.GONE);
        }

        backButton5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        backWhiteButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        // One listener serves both share buttons. It does nothing until serviceInfo has loaded.
        NoDoubleClickListener shareClick = new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (serviceInfo != null) {
                    showShare(serviceInfo.share);
                }
            }
        };
        shareButton.setOnClickListener(shareClick);
        shareWhiteButton.setOnClickListener(shareClick);
        // The top view and the white layer are sized to the status bar height plus 44dp.
        // titleThreshold adds the status bar height to 230dp; for example, a 75px status bar and a
        // 690px dp_230 give 765px of scroll for a full fade.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext2());
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = (int) (statusBarHeight + getResources().getDimension(R.dimen.dp_44));
        whiteLayer.getLayoutParams().height = (int) (statusBarHeight + getResources().getDimension(R.dimen.dp_44));
        titleThreshold = (int) getResources().getDimension(R.dimen.dp_230) + statusBarHeight;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // serviceInfo is set only once the detail response arrives, so a scroll that
                // settles before then is ignored here. A newState of 0 is the idle
                // state, so autoplay is decided only when scrolling stops, not on every frame.
                if (serviceInfo == null || TextUtils.isEmpty(serviceInfo.video) || newState != 0) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    if (allItems.get(1) instanceof ServiceDetailVideoItem) {// the video item follows the service info at position 1
                        int last = linearManager.findLastVisibleItemPosition();
                        int first = linearManager.findFirstVisibleItemPosition();
                        int firstVisibleItem = linearManager.findFirstCompletelyVisibleItemPosition();
                        int lastVisibleItem = linearManager.findLastCompletelyVisibleItemPosition();
                        Logger.debug("Position----", "first-" + first);
                        Logger.debug("Position----", "complete-" + firstVisibleItem);
                        Logger.debug("Position----", "last-" + last);
                        Logger.debug("Position----", "lastcomplete-" + lastVisibleItem);
                        ServiceDetailVideoItem item = (ServiceDetailVideoItem) allItems.get(1);
                        // last == 2 means position 2, the item after the video, is the last one
                        // visible. The item is then tagged and marked for autoplay, and playVideo
                        // starts or resumes it. Any other last position clears the mark, and a
                        // playing video has its position saved in seekPosition before it pauses.
                        // For example, scrolling on until position 3 shows gives last 3 and pauses
                        // the video.
                        if (last == 2) {
                            if (!item.need_auto_play) {
                                item.tag = "tag_video_view";
                                item.need_auto_play = true;
                            }
                            playVideo();

                        } else {
                            if (item.need_auto_play) {
                                item.tag = "";
                                item.need_auto_play = false;
                            }
                            if (videoBinder != null && videoBinder.player != null && videoBinder.player.isInPlayingState()) {
                                seekPosition = (int) videoBinder.player.getCurrentPositionWhenPlaying();
                                videoBinder.player.onVideoPause();
                            }
                        }
                    }


                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // ratio is scrollOffset / titleThreshold, clamped to 0..1. With a 765px threshold,
                // 400px of scroll gives about 0.52, which darkens the status bar font and sets
                // both title views to that alpha. Scrolling back to 300px gives about 0.39, which
                // restores the light font.
                scrollOffset += dy;
                float ratio = (scrollOffset * 1.0f) / (titleThreshold);
                if (ratio > 1f) {
                    ratio = 1f;
                } else if (ratio < 0f) {
                    ratio = 0f;
                }
                if (ratio > 0.5f&&!statusBarDark) {
                    setStatusBarDarkState();
                } else if (ratio <= 0.5f&& statusBarDark) {
                    restoreStatusBarState();
                }
                topView.setAlpha(ratio);
                titleLayout.setAlpha(ratio);
            }
        });
        // Starts with the light font, to match ratio 0 before any scroll.
        restoreStatusBarState();

    }


    /**
     * Sends the id as a URL part. is_show is "0" for either customer type and "1" otherwise,
     * including a null type. The response comes back flagged REQUEST_CASE_DETAIL_DATA.
     */
    private void loadCaseDetail() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().addUrlPart("id", serviceId).
                add("is_show", TextUtils.equals(TYPE_CUSTOMER, serviceType) || TextUtils.equals(serviceType, TYPE_CUSTOMER_UNSELECT) ? "0" : "1")
                .build();
        BaseHttpClient.getInstance(getContext2()).enqueueRequest(2001, 4002,
                3002, 5004, REQUEST_CASE_DETAIL_DATA, requestParams,
                AppConfig.destinationServiceAltUrl, ServiceDetailBean.class, this);
    }

    /**
     * Only the banner and, for TYPE_CUSTOMER_UNSELECT, the stock are requested here. The detail
     * request waits for the banner response, so bannerItem is ready for showServiceDetail.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        showLoadingLayout();
        loadBanner();
        if (TextUtils.equals(TYPE_CUSTOMER_UNSELECT, serviceType)) {
            loadStock();
        }
    }

    @Override
    public void onRequestSuccess(String flag, int statusCode, String userTag, BaseHaloBean baseRespBean) {
        super.onRequestSuccess(flag, statusCode, userTag, baseRespBean);
        switch (flag) {
            case REQUEST_DATA_STOCK:
                // The status layer is hidden once the service is submitted or no stock is left.
                // is_submit "1" or stock_num 0 hides it; stock_num 3 with any other is_submit
                // shows it. A null data or a failed iRet leaves it unchanged.
                if ("1".equals(baseRespBean.iRet)) {
                    ServiceListBean data = (ServiceListBean) baseRespBean;
                    if (data.data != null) {
                        if ("1".equals(data.data.is_submit)||data.data.stock_num<=0) {
                            statusLayer.setVisibility(View.GONE);
                        } else {
                            statusLayer.setVisibility(View.VISIBLE);
                        }
                    }

                }
                break;
            case REQUEST_BANNER_DATA:
                // The detail is requested whatever the banner result. bannerItem is set only by a
                // successful banner with a non-empty list, and it takes the first entry.
                loadCaseDetail();
                if ("1".equals(baseRespBean.iRet)) {
                    AdviseBean data = (AdviseBean) baseRespBean;
                    if (data.data != null && !ListUtils.isEmpty(data.data.list)) {
                        bannerItem = data.data.list.get(0);
                    }
                }
                break;
            case REQUEST_CASE_DETAIL_DATA:
                // A response whose iRet is not "1" shows the server's info text as a toast instead
                // of the detail.
                if ("1".equals(baseRespBean.iRet)) {
                    ServiceDetailBean data = (ServiceDetailBean) baseRespBean;
                    showServiceDetail(data.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseRespBean.info);
                }
                break;
            case REQUEST_APPOINT_DATA:
                if ("1".equals(baseRespBean.iRet)) {
                    // appointDialog was set by the call button before this request went out. On
                    // success it is closed, and the message dialog is kept in successDialog so its
                    // close button and onDestroy can dismiss it.
                    appointDialog.dismiss();
                    successDialog = DialogFactory.showMessage(ServiceDetailActivity.this,
                            "操作成功",
                            "请保持电话畅通，婚礼顾问将尽快联系您！",
                            "关闭", new NoDoubleClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    successDialog.dismiss();
                                }
                            });
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseRespBean.info);
                }
                break;
            case REQUEST_DATA_CHOOSE:
                // Hides the loading dialog that chooseService showed. On success it posts
                // RefreshEvent, then disables the status button and changes its background so the
                // service cannot be chosen twice.
                hideLoadingDialog();
                if ("1".equals(baseRespBean.iRet)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
                    statusButton.setEnabled(false);
                    statusButton.setBackgroundResource(R.drawable.btn_939ca8_bg_c2);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseRespBean.info);
                }
                break;

        }

    }

    /**
     * Rebuilds the list from a detail response; a null item returns at once and changes nothing.
     * clearItems comes first because loadCaseDetail runs again after a collect, and the rows would
     * repeat without it.
     */
    public final void showServiceDetail(ServiceInfoItem item) {
        if (item == null) {
            return;
        }
        showContent();
        clearItems();
        // The banner response has already been handled by now, since only it, or a later collect,
        // requests the detail.
        item.bannerItem = bannerItem;
        serviceInfo = item;

        UserPathManager.postCase(this, item.tag, item.name);
        DataEventParams dataEventParams = new DataEventParams();
        dataEventParams.putParams("service_ID", item.id);
        Analytics.trackEvent(this, "servicedetail_show", dataEventParams);

        String name = serviceInfo.name;
        titleText.setText(name);

        addItem(item);
        // The video row is added right after the info row, which is why the scroll listener looks
        // for it at index 1. Its width and height are left at 0.
        if (!TextUtils.isEmpty(item.video)) {
            videoItem = new ServiceDetailVideoItem();
            videoItem.path = item.video_cover;
            videoItem.type = "video";
            videoItem.url = item.video;
            videoItem.width = 0;
            videoItem.height = 0;
            addItem(videoItem);
        }
        // With four introduction pictures, picture 0 becomes the ImageFirstItem with its size,
        // pictures 1 to 3 go into items, and service_img_arr follows them.
        if (!ListUtils.isEmpty(item.introduction_picture)) {
            coverImageUrl = item.introduction_picture.get(0).path;
            ImageFirstItem imageFirstItem = new ImageFirstItem();
            ImageItem imageItem = item.introduction_picture.get(0);
            imageFirstItem.path = imageItem.path;
            imageFirstItem.width = imageItem.width;
            imageFirstItem.height = imageItem.height;
            addItem(imageFirstItem);
        }

        // The loop starts its copy at index 1, because index 0 was already added as
        // ImageFirstItem. A null introduction_picture is treated as empty, as in the
        // isEmpty check above.
        List<ImageItem> items = new ArrayList<>();
        for (int i = 0, n = item.introduction_picture == null ? 0 : item.introduction_picture.size(); i < n; i++) {
            if (i > 0) {
                items.add(item.introduction_picture.get(i));
            }
        }
        items.addAll(item.service_img_arr);
        addAllItems(items);
        // After the list is refreshed, playVideo is tried one second later through playHandler. It
        // does nothing while videoBinder.player is still null.
        autoRefresh();
        notifyAdapterChanged();
        playHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        }, 1000);

    }

    /**
     * Sends the id, chance_id and cover image under REQUEST_DATA_CHOOSE. The loading dialog shown
     * here is hidden when that response arrives.
     */
    public final void chooseService() {
        showLoadingDialog();
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("id", serviceId) .add("chance_id", chanceId)
                .add("cover_init", coverImageUrl)
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setCallback(this).setMethod(2002).setUrl(AppConfig.travelDestinationChooseUrl).setTag(REQUEST_DATA_CHOOSE)
                .setResponseClass(BaseHaloBean.class)
                .setParams(requestParams);
        TravelRequestConfigurer.configureZhugeRequest(getContext2(), builder);
    }
    /**
     * Requests stock for this id and chance under REQUEST_DATA_STOCK, parsed as ServiceListBean.
     * The result decides whether statusLayer shows.
     */
    public final void loadStock() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("id", serviceId)
                .add("chance_id", chanceId)
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setCallback(this).setMethod(2001).setUrl(AppConfig.travelDestinationStockUrl).setTag(REQUEST_DATA_STOCK)
                .setResponseClass(ServiceListBean.class)
                .setParams(requestParams);
        TravelRequestConfigurer.configureZhugeRequest(getContext2(), builder);
    }

    /**
     * Requests the banner list for a fixed module. Its response is what starts loadCaseDetail.
     */
    public final void loadBanner() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("module", "licheng_travel_appservice_advertisement")
                .build();
        BaseHttpClient.getInstance(getContext2()).enqueueRequest(2001, 4002,
                3002, 5004, REQUEST_BANNER_DATA, requestParams,
                AppConfig.bannerAltUrl, AdviseBean.class, this);
    }

    /**
     * When the player is full-screen, back leaves full-screen and keeps the page open; otherwise
     * the activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Chooses the call from the player state. A preparing player is told to start once prepared, a
     * playing one is left alone and a paused one resumes. Any other state starts playback from
     * seekPosition, which is 0 until a scroll pause saves a position.
     */
    public final void playVideo() {
        if (!TextUtils.isEmpty(serviceInfo.video) && videoBinder != null && videoBinder.player != null) {
            int state = videoBinder.player.getCurrentState();
            Logger.debug("GSYVideoView", "getCurrentState--" + state);
            switch (state) {
                case GSYVideoView.CURRENT_STATE_PREPAREING:
                    videoBinder.player.startAfterPrepared();
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING:
                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    videoBinder.player.onVideoResume();
                    break;
                default:
                    videoBinder.player.setSeekOnStart(seekPosition);
                    videoBinder.player.startPlayLogic();
                    break;
            }
        }
    }

    /**
     * Cleans up the pending play callback, the player, the shared adapter timer and any dialogs
     * still held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        playHandler.removeCallbacksAndMessages(null);
        if (videoBinder != null && videoBinder.player != null) {
            videoBinder.player.release();
        }
        if (timer3 != null) {
            timer3.cancel();
        }
        if (successDialog != null) {
            successDialog.dismiss();

        }
        if (appointDialog != null) {
            appointDialog.dismiss();
        }
    }


    /**
     * Pausing and resuming the activity also pauses and resumes the player when one exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoBinder != null && videoBinder.player != null) {
            videoBinder.player.onVideoPause();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoBinder != null && videoBinder.player != null) {
            videoBinder.player.onVideoResume();
        }
    }

    /**
     * Both status bar methods set statusBarDark first, so onScrolled sees the new state, then
     * apply it through immersionBar when the base class has one.
     */
    public final void restoreStatusBarState() {
        statusBarDark = false;
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(statusBarDark).init();
        }
    }

    public final void setStatusBarDarkState() {
        statusBarDark = true;
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(statusBarDark).init();

        }
    }

    public final void submitAppointRequest(String name, String phone) {
        // The track description starts with the current time in DATE_FORMAT and then names the
        // service and the user. Before serviceInfo has loaded, the service name is left empty.
        String back = DATE_FORMAT.format(new Date()) + "，访问繁星之约-Android版，预定"
                + (serviceInfo != null ? serviceInfo.name : "") + "，用户姓名" + name;
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("track_desc", back)
                .add("username", name)
                .add("phone", phone).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setCallback(this).setMethod(2002).setUrl(AppConfig.crmCommonTrackUrl).setTag(REQUEST_APPOINT_DATA)
                .setResponseClass(BaseHaloBean.class)
                .setParams(requestParams);
        // The response is handled under REQUEST_APPOINT_DATA in onRequestSuccess.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    @Override
    public void onNewMessage(String message) {
        Logger.info("53客服", "新消息: " + message);

    }

    @Override
    public void onUnreadCleared(String message) {
        Logger.info("53客服", "未读消息清空: " + message);

    }

    /**
     * When the user is logged in, this sets up the WebClient singleton and starts a chat with the
     * merchant id and the application context. Otherwise quick login opens with the given context.
     */
    public void startCustomerChat(Context context, String... orderInfo) {
        if (orderInfo != null && orderInfo.length != 0) {
            List<ChatMessage> list = new ArrayList<>();
            ChatMessage chatMessage = null;
            for (int i = 0; i < orderInfo.length; i++) {
                chatMessage = new ChatMessage();
                chatMessage.setContent(orderInfo[i]);
                chatMessage.setType("1");
                list.add(chatMessage);
            }
        }
        if (BaseLoginBean.isLogin()) {
            final WebClient webClient = WebClient.getInstance();
            webClient.init();
            String merchantId = "YOUR_CHAT_APP_ID";
            webClient.startChat(merchantId, "1", "", PelteBexApplication.getApplicationInstance(), null, new ChatFinishListener() {
                @Override
                public void onChatActivityFinished() {
                    Logger.info("53客服", "onChatActivityFinished");
                }
            });
        } else {
            LoginLauncher.getInstance().startQuickLogin(context);
        }
    }


}
