/*
 * Shows one bookable service's detail as a single RecyclerView list: a header item, an image
 * section, an optional video and two more image sections, with a four-tab indicator kept in step
 * with scrolling. loadData requests a banner first, and that response triggers the detail request,
 * whose data bindServiceDetail turns into list items; for TYPE_CUSTOMER_UNSELECT a stock request
 * is also issued from loadData. Responses come back through onRequestSuccess, keyed by the
 * REQUEST_* tags. Tab clicks post TabSwitchEvent, which onEvent turns into scrolls, while the
 * scroll listener moves the tab highlight and plays or pauses the video through the player held by
 * videoBinder. Other buttons handle sharing, booking through a name-and-phone dialog, consulting
 * and selecting the service.
 */
package com.peltebex.wedqq.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.peltebex.wedqq.detail.bean.ServiceTypeItem;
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.core.AppConfig;
import app.core.Analytics;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;
import log.Logger;
import util.ListUtils;
import screen.StatusBarUtils;
import com.peltebex.app.util.ToastUtil;
import app.adapter.ImageAdapter;
import app.adapter.ServiceImageAdapter;
import app.adapter.ServiceTypeBinder;
import app.adapter.VideoBinder;
import app.adapter.ServiceInfoAdapter;
import dialogs.RegionDialogs;
import callback.AppointListener;
import app.click.NoDoubleClickListener;
import popup.DialogFactory;
import event.CollectionChangeEvent;
import event.RefreshEvent;
import event.TabSwitchEvent;
import bus.EventBusHelper;
import app.network.BaseHttpClient;
import request.BrandListRequest;
import listener.ChatFinishListener;
import listener.StateListener;
import model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import library.base.bean.BaseLoginBean;
import library.bean.BannerItem;
import library.util.JsonUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import web.WebClient;

/**
 * Describe: 预定服务项目详情
 */
public class ServiceDetailActivityV2 extends HaloBaseRecyclerActivity implements StateListener {
    /**
     * The two customer types hide the bottom card and both share icons in initView and send
     * is_show "0" with the detail request; TYPE_CUSTOMER_UNSELECT alone also triggers the stock
     * request in loadData. Any other value, including null, gives the standard view.
     */
    public static final String TYPE_CUSTOMER = "type_customer";
    public static final String TYPE_CUSTOMER_UNSELECT = "type_customer_unselect";
    /**
     * Intent extra key for the service id; loadData issues no request when this extra is missing
     * or empty.
     */
    public static final String EXTRA_SERVICE_ID = "service_id";
    /**
     * Each request is sent with one of these tags, and onRequestSuccess switches on the returned
     * requestCode against the same strings, so the five values must stay distinct.
     */
    public static final String REQUEST_DATA_STOCK = "request_data_stock";
    public static final String REQUEST_DATA_CHOOSE = "request_data_choose";
    public static final String REQUEST_CASE_DETAIL_DATA = "request_case_detail_data";
    public static final String REQUEST_BANNER_DATA = "request_banner_data";
    public static final String REQUEST_APPOINT_DATA = "request_appoint_data";
    /**
     * Formats month, day, hour, minute and second with Chinese unit labels at the start of the
     * appointment track description; the year is not included.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat TRACK_TIME_FORMAT = new SimpleDateFormat("MM月dd日 HH时mm分ss秒");

    /**
     * View references filled by findViewById in initView; listeners and callbacks that touch them
     * assume initView has already run.
     */
    public FrameLayout titleLayout;
    public FrameLayout statusLayout;
    public FrameLayout whiteTitleLayout;
    public FrameLayout loadingLayout;
    public TextView titleText;
    public ImageView backView;
    public ImageView backWhiteView;
    public ImageView shareWhiteView;
    public ImageView shareView;
    public LinearLayout callLayout;
    public LinearLayout consultLayout;
    /**
     * Each tabN text pairs with tabN layout and tabN line; every highlight change colors one text
     * as selected, shows its line and hides the other three lines.
     */
    public TextView tab0Text;
    public TextView tab1Text;
    public TextView tab2Text;
    public TextView tab3Text;

    public CardView bottomCard;
    public TextView statusText;
    public LinearLayout topIndicator;
    public View topView;
    public LinearLayout tab0Layout;
    public LinearLayout tab1Layout;
    public LinearLayout tab2Layout;
    public LinearLayout tab3Layout;
    public View tab0Line;
    public View tab1Line;
    public View tab2Line;
    public View tab3Line;

    /**
     * Created in setAdapter2 and handed to the header binder; cancelled in onDestroy.
     */
    public Timer timer4;

    /**
     * Kept so playVideo, the scroll listener and the lifecycle methods can reach its player; every
     * use checks both the binder and its player for null.
     */
    public VideoBinder videoBinder;
    /**
     * Playback position saved when the video scrolls away from the last visible slot, and passed
     * to setSeekOnStart when playVideo starts playback afresh; stays 0 until such a pause has been
     * recorded.
     */
    public int videoSeekPosition = 0;

    public int scrollThreshold = 76;
    public int scrollOffset = 0;
    /**
     * Set in initView to dp_230 plus the status bar height.
     */
    public int headerHeight;
    /**
     * serviceId, type and chanceId are read from the launch intent in readSavedState and stay null
     * when the matching extra was not passed.
     */
    public String serviceId;
    public String type;
    public String chanceId;
    /**
     * Sent as cover_init with the select request.
     */
    public String coverInit;
    /**
     * Built in bindServiceDetail only when the detail carries a video URL; width and height start
     * at 0.
     */
    public ServiceDetailVideoItem videoItem;
    /**
     * First entry of a successful banner response; bindServiceDetail copies it into the header
     * item, so it stays null when the banner response was not a success or its list was empty.
     */
    public BannerItem bannerItem;

    /**
     * Set by showLoading and cleared by hideLoading alongside the status bar font change.
     */
    public boolean loading = false;
    /**
     * Replaced by a new dialog on every booking click; a successful appoint response dismisses the
     * latest one.
     */
    public AppointDialog appointDialog;
    /**
     * Confirmation shown after a successful booking; its close button and onDestroy dismiss it.
     */
    public PointExchangeDialog exchangeDialog;
    /**
     * Null until the first successful detail response is bound; click handlers and the scroll
     * listener check it before use.
     */
    public ServiceInfoItem serviceInfo;
    /**
     * Bound to the looper of the thread that builds the activity, and used only for the delayed
     * auto-play after binding; onDestroy clears its queue.
     */
    private final android.os.Handler playHandler = new android.os.Handler();

    /**
     * Launches with only the service id, so type and chance_id are null and the screen shows the
     * standard view: bottom card and share icons visible, is_show "1".
     */
    public static void start(Context context, String serviceId) {
        Intent intent = new Intent(context, ServiceDetailActivityV2.class);
        intent.putExtra(EXTRA_SERVICE_ID, serviceId);
        context.startActivity(intent);
        // A pending transition can only be overridden on an Activity; any other context starts the
        // screen with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Adds a type extra; TYPE_CUSTOMER or TYPE_CUSTOMER_UNSELECT switch the layout and the
     * requests made.
     */
    public static void startWithType(Context context, String serviceId, String type) {
        Intent intent = new Intent(context, ServiceDetailActivityV2.class);
        intent.putExtra(EXTRA_SERVICE_ID, serviceId);
        intent.putExtra("type", type);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Also passes chance_id, which the stock and select requests send together with the service
     * id.
     */
    public static void startWithChance(Context context, String serviceId, String type, String chanceId) {
        Intent intent = new Intent(context, ServiceDetailActivityV2.class);
        intent.putExtra(EXTRA_SERVICE_ID, serviceId);
        intent.putExtra("type", type);
        intent.putExtra("chance_id", chanceId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Marks loading and switches the immersion bar to dark status bar text; called at the end of
     * initView. The null check skips the bar when the base class has not created it.
     */
    private void showLoading() {
        loading = true;
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    /**
     * Reverses showLoading: clears the flag and switches the status bar text back from dark.
     */
    private void hideLoading() {
        loading = false;
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }


    /**
     * Called from the booking dialog's onAppoint with the entered name and phone; the response
     * returns under REQUEST_APPOINT_DATA, where success dismisses appointDialog and opens the
     * confirmation dialog.
     */
    private void sendAppointRequest(String name, String phone) {

        // Builds the follow-up description from the current time, the service name and the user
        // name. If serviceInfo is not bound yet, the service name is left empty.
        String message = TRACK_TIME_FORMAT.format(new Date()) + "，访问示例应用-Android版，预定" + (serviceInfo != null ? serviceInfo.name : "") + "，用户姓名" + name;

        // Three form fields go out: the built description, the name and the phone.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().
                add("track_desc", message).
                add("username", name).
                add("phone", phone).build();

        // This builder is handed to TravelRequestConfigurer together with the context; the
        // response still reaches onRequestSuccess because this activity is set as its listener.
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this).setMethod(2002).setUrl(AppConfig.crmCommonTrackUrl)
                .setTag(REQUEST_APPOINT_DATA).setBeanClass(BaseHaloBean.class).setParams(requestParamsEntity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    /**
     * First request of a load; its success callback issues requestCaseDetail, so the detail list
     * is bound only after a banner response has come back.
     */
    private void requestBanner() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("module", "licheng_travel_appservice_advertisement").build();
        BaseHttpClient.getInstance(asActivity())
                .enqueueRequest(2001, 4002, 3002, 5004, REQUEST_BANNER_DATA, entity, AppConfig.bannerAltUrl, AdviseBean.class, this);
    }

    /**
     * The id is placed in the URL rather than the parameters. Example: type TYPE_CUSTOMER_UNSELECT
     * gives is_show "0", while the null type from start() gives "1". Called after the banner
     * response and again after a successful collect, and each response rebuilds the whole list.
     */
    private void requestCaseDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                addUrlPart("id", serviceId).
                add("is_show", TextUtils.equals(TYPE_CUSTOMER, type) || TextUtils.equals(type, TYPE_CUSTOMER_UNSELECT) ? "0" : "1").build();
        BaseHttpClient.getInstance(asActivity())
                .enqueueRequest(2001, 4002, 3002, 5004, REQUEST_CASE_DETAIL_DATA, entity, AppConfig.destinationServiceAltUrl, ServiceDetailBean.class, this);
    }

    /**
     * Shows the transparent dialog that the REQUEST_DATA_CHOOSE response dismisses; triggered only
     * from the confirm button of the status dialog.
     */
    private void requestChooseData() {
        showTransparentDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("id", serviceId).
                add("chance_id", chanceId).
                add("cover_init", coverInit).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this).setMethod(2002).setUrl(AppConfig.travelDestinationChooseUrl)
                .setTag(REQUEST_DATA_CHOOSE).setBeanClass(BaseHaloBean.class).setParams(entity);
        TravelRequestConfigurer.configureZhugeRequest(getContext2(), builder);
    }

    /**
     * Issued only for TYPE_CUSTOMER_UNSELECT; its response decides whether statusLayout is shown.
     */
    private void requestStockData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("id", serviceId).
                add("chance_id", chanceId).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this).setMethod(2001).setUrl(AppConfig.travelDestinationStockUrl)
                .setTag(REQUEST_DATA_STOCK).setBeanClass(ServiceListBean.class).setParams(entity);
        TravelRequestConfigurer.configureZhugeRequest(getContext2(), builder);
    }


    /**
     * Rebuilds the list from scratch on every detail response. Positions are 0 header, 1 the
     * index-1 section, 2 the video when present, then the index-3 and index-4 sections; without a
     * video those two sit at 2 and 3. The scroll listener and onEvent rely on this order.
     */
    private void bindServiceDetail(ServiceInfoItem info) {

        // A response with null data leaves the current list and the loading layout untouched.
        if (info == null) {
            return;
        }
        showContent();
        // Clearing first keeps a rebind, for example after collecting, from appending a second
        // copy of every item.
        clearItems();
        // bannerItem comes from the banner response that triggered this detail request, so it has
        // to be stored before this point to reach the header.
        info.bannerItem = bannerItem;
        serviceInfo = info;
        // Records the service in the user path and logs a show event with its id on every bind,
        // rebinds included.
        UserPathManager.postCase(this, info.tag, info.name);
        DataEventParams dataEventParams = new DataEventParams();
        dataEventParams.putParams("service_ID", info.id);
        Analytics.trackEvent(this, "servicedetail_show", dataEventParams);

        titleText.setText(serviceInfo.name);
        addItem(info);

        ServiceTypeItem item1 = new ServiceTypeItem();
        item1.index = 1;
        item1.title = "灵感来源";
        // Each section is added even with an empty image list, so positions stay fixed and the
        // tabs keep their targets.
        if (!ListUtils.isEmpty(info.hand_draw_images)) {
            item1.list = info.hand_draw_images;
        } else {
            item1.list = new ArrayList<>();
        }
        addItem(item1);

        // The video is the only optional entry; whether it is added is what shifts the later
        // sections and the tab offset in onEvent.
        if (!TextUtils.isEmpty(info.video)) {
            videoItem = new ServiceDetailVideoItem();
            videoItem.path = info.video_cover;
            videoItem.type = "video";
            videoItem.url = info.video;
            videoItem.width = 0;
            videoItem.height = 0;
            addItem(videoItem);
        }

        ServiceTypeItem item2 = new ServiceTypeItem();
        item2.index = 3;
        item2.title = "婚礼图片";
        if (!ListUtils.isEmpty(info.introduction_picture)) {
            item2.list = info.introduction_picture;
        } else {
            item2.list = new ArrayList<>();
        }
        addItem(item2);

        ServiceTypeItem item3 = new ServiceTypeItem();
        item3.index = 4;
        item3.title = "品牌故事";
        if (!ListUtils.isEmpty(info.service_img_arr)) {
            item3.list = info.service_img_arr;
        } else {
            item3.list = new ArrayList<>();
        }
        addItem(item3);

        // Both run after all items are added so the adapter sees the finished list.
        autoRefresh();
        notifyAdapterChanged();
        // Auto-play waits one second after binding; onDestroy removes the runnable so it cannot
        // fire after the activity is gone, and playVideo itself does nothing when the detail has
        // no video.
        playHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        }, 1000);


    }

    /**
     * Callbacks from the header item: back closes the screen, and collect logs a click event,
     * shows the transparent dialog and sends a collect call for the service id.
     */
    private ServiceInfoAdapter.ServiceInfoListener serviceInfoListener = new ServiceInfoAdapter.ServiceInfoListener() {
        @Override
        public void onBackClick(ServiceInfoItem serviceInfoItem) {
            finish();
        }

        @Override
        public void onCollectClick(ServiceInfoItem serviceInfoItem) {
            DataEventParams dataEventParams = new DataEventParams();
            dataEventParams.putParams("service_ID", serviceInfoItem.id);
            Analytics.trackEvent(ServiceDetailActivityV2.this, "servicedetail_collection_click", dataEventParams);
            showTransparentDialog();
            // On success, CollectionChangeEvent goes out on the bus and the detail is requested
            // again so the header is rebuilt from fresh data; on failure only the dialog is
            // dismissed.
            new CollectionMoudle().collect(ServiceDetailActivityV2.this, serviceInfoItem.id, new CollectionMoudle.CallBack() {
                @Override
                public void onFaild() {
                    dismissTransparentDialog();
                }

                @Override
                public void onSuccess(CollectionData collectionData) {
                    EventBusHelper.getInstance().post(new CollectionChangeEvent());
                    requestCaseDetail();
                    dismissTransparentDialog();
                }
            });
        }
    };

    /**
     * Requires a login: a logged-in user gets a new WebClient request started with the application
     * instance and a listener that only logs when the chat activity finishes; otherwise the quick
     * login flow opens with the given context.
     */
    public void openCustomerService(Context context, String... message) {

        if (message != null && message.length != 0) {
            java.util.List<ChatMessage> messages = new java.util.ArrayList<>();
            for (int i = 0; i < message.length; i++) {
                ChatMessage messageItem = new ChatMessage();
                messageItem.setContent(message[i]);
                messageItem.setType("1");
                messages.add(messageItem);
            }

        }

        if (BaseLoginBean.isLogin()) {
            WebClient client = WebClient.getInstance();
            client.newRequest();
            client.startUpload("YOUR_CHAT_APP_ID", "1", "",
                    PelteBexApplication.getApplicationInstance(), null,
                    new ChatFinishListener() {
                        @Override
                        public void onChatActivityFinished() {
                            Logger.info("53客服", "onChatActivityFinished");
                        }
                    });
        } else {
            LoginLauncher.getInstance().startQuickLogin(context);
        }
    }


    /**
     * StateListener callbacks; both only write the id they receive to the log.
     */
    @Override
    public void onNewMessage(String messageId) {
        Logger.info("53客服", "新消息: " + messageId);

    }

    @Override
    public void onUnreadCleared(String wxid) {
        Logger.info("53客服", "未读消息清空: " + wxid);
    }

    /**
     * The three layout hooks keep loadingLayout in step with the base states: it is visible only
     * while the loading layout is shown, and gone for content or the default layout.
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

    /**
     * Pull refresh and load-more are turned off in initView, so these stay empty and data only
     * arrives through loadData.
     */
    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void showDefaultLayout() {
        super.showDefaultLayout();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Registers one binder for each item class that bindServiceDetail adds, plus image and
     * list-end binders. The header binder takes type here, so the intent extras must already be
     * read.
     */
    @Override
    public void setAdapter2(MultiTypeAdapter multiTypeAdapter) {

        // One timer per adapter setup, shared with the header binder and cancelled in onDestroy.
        timer4 = new Timer();
        multiTypeAdapter.register(ServiceInfoItem.class, new ServiceInfoAdapter().
                setTimer(timer4).
                setCustomerType(type).
                setListener(serviceInfoListener));
        // Kept in a field so the player it holds can be reached later.
        videoBinder = new VideoBinder(this);
        multiTypeAdapter.register(ServiceDetailVideoItem.class, videoBinder);
        multiTypeAdapter.register(ImageFirstItem.class, new ImageAdapter());
        multiTypeAdapter.register(ImageItem.class, new ServiceImageAdapter());
        multiTypeAdapter.register(ServiceTypeItem.class, new ServiceTypeBinder());
        multiTypeAdapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Each tab posts a TabSwitchEvent with its 1-based number and repaints the bar right away;
        // the scroll itself happens in onEvent.
        tab0Layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                EventBusHelper.getInstance().post(new TabSwitchEvent(1));
                setTextColorSelected(tab0Text);
                tab0Line.setVisibility(View.VISIBLE);
                tab1Line.setVisibility(View.GONE);
                tab2Line.setVisibility(View.GONE);
                tab3Line.setVisibility(View.GONE);
                setTextColorNormal(tab1Text);
                setTextColorNormal(tab2Text);
                setTextColorNormal(tab3Text);
            }
        });
        tab1Layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                EventBusHelper.getInstance().post(new TabSwitchEvent(2));
                setTextColorSelected(tab1Text);
                tab1Line.setVisibility(View.VISIBLE);
                tab0Line.setVisibility(View.GONE);
                tab2Line.setVisibility(View.GONE);
                tab3Line.setVisibility(View.GONE);
                setTextColorNormal(tab0Text);
                setTextColorNormal(tab2Text);
                setTextColorNormal(tab3Text);
            }
        });
        tab2Layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                EventBusHelper.getInstance().post(new TabSwitchEvent(3));
                setTextColorSelected(tab2Text);
                tab2Line.setVisibility(View.VISIBLE);
                tab0Line.setVisibility(View.GONE);
                tab1Line.setVisibility(View.GONE);
                tab3Line.setVisibility(View.GONE);
                setTextColorNormal(tab0Text);
                setTextColorNormal(tab1Text);
                setTextColorNormal(tab3Text);
            }
        });
        tab3Layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                EventBusHelper.getInstance().post(new TabSwitchEvent(4));
                setTextColorSelected(tab3Text);
                tab3Line.setVisibility(View.VISIBLE);
                tab0Line.setVisibility(View.GONE);
                tab2Line.setVisibility(View.GONE);
                tab1Line.setVisibility(View.GONE);
                setTextColorNormal(tab0Text);
                setTextColorNormal(tab2Text);
                setTextColorNormal(tab1Text);
            }
        });
        // A fresh booking dialog is built on each click; the latest one is kept for dismissal
        // after a successful request and in onDestroy.
        callLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                appointDialog = RegionDialogs.create(ServiceDetailActivityV2.this, new AppointListener() {
                    @Override
                    public void onAppoint(String name, String phone) {
                        sendAppointRequest(name, phone);
                    }
                });
                appointDialog.show();
            }
        });
        // The consult button is always shown, but a click before the detail is bound does nothing.
        consultLayout.setVisibility(View.VISIBLE);
        consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (serviceInfo == null) {
                    return;
                }
                DataEventParams dataEventParams = new DataEventParams();
                dataEventParams.putParams("service_ID", serviceInfo.id);
                Analytics.trackEvent(ServiceDetailActivityV2.this, "servicedetail_advisory_click", dataEventParams);
                // Logged-out users are sent to login with this screen's own intent, which carries
                // the service id, type and chance id.
                if (BaseLoginBean.isLogin()) {
                    HL53ServerManager.startServer(ServiceDetailActivityV2.this);
                } else {
                    Activity activity = ServiceDetailActivityV2.this;
                    LoginLauncher.getInstance().startLoginWithIntent(activity, activity.getIntent());
                }
            }
        });
        // Asks for confirmation before selecting; only the positive button sends the select
        // request, and both buttons close the dialog.
        statusText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                new h.c_2(ServiceDetailActivityV2.this, h.c_2.u()).title(R.string.hint_title, null)
                        .message(R.string.hint_service_select, null, null)
                        .positiveButton(null, "确定", dialog -> {
                            requestChooseData();
                            dialog.dismiss();
                            return null;
                        })
                        .negativeButton(null, "取消", dialog -> {
                            dialog.dismiss();
                            return null;
                        })
                        .show();
            }
        });
    }

    /**
     * Sets the layout and reads the three extras; initView and setAdapter2 read type, so they
     * depend on this having run first.
     */
    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_detail);
        if (getIntent() != null) {
            serviceId = getIntent().getStringExtra(EXTRA_SERVICE_ID);
            type = getIntent().getStringExtra("type");
            chanceId = getIntent().getStringExtra("chance_id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        setEventBusEnabled(true);
        // Refresh and load-more are off because the list is one fixed page built in
        // bindServiceDetail.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        titleText = (TextView) findViewById(R.id.tv_title);
        callLayout = findViewById(R.id.ll_call);
        consultLayout = findViewById(R.id.ll_consult);
        titleLayout = findViewById(R.id.fl_title);
        topView = findViewById(R.id.view_top);
        backView = findViewById(R.id.iv_back);
        loadingLayout = findViewById(R.id.fl_loading);
        backWhiteView = findViewById(R.id.iv_back_white);
        whiteTitleLayout = findViewById(R.id.fl_white);
        shareWhiteView = findViewById(R.id.iv_share_white);
        shareView = findViewById(R.id.iv_share);
        bottomCard = findViewById(R.id.cv_bottom);
        statusText = findViewById(R.id.tv_status);
        statusLayout = findViewById(R.id.fl_status);
        topIndicator = findViewById(R.id.ll_top_indicator);
        tab0Layout = findViewById(R.id.ll_0);
        tab1Layout = findViewById(R.id.ll_1);
        tab2Layout = findViewById(R.id.ll_2);
        tab3Layout = findViewById(R.id.ll_3);
        tab0Text = findViewById(R.id.tv_0);
        tab1Text = findViewById(R.id.tv_1);
        tab2Text = findViewById(R.id.tv_2);
        tab3Text = findViewById(R.id.tv_3);
        tab0Line = findViewById(R.id.view_line_0);
        tab1Line = findViewById(R.id.view_line_1);
        tab2Line = findViewById(R.id.view_line_2);
        tab3Line = findViewById(R.id.view_line_3);
        // Customer types have no bottom card and no sharing.
        if (TextUtils.equals(type, TYPE_CUSTOMER) || TextUtils.equals(type, TYPE_CUSTOMER_UNSELECT)) {
            bottomCard.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            shareWhiteView.setVisibility(View.GONE);
        }
        backView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        backWhiteView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        // One listener serves both share icons; a click before the detail is bound does nothing.
        NoDoubleClickListener shareClickListener = new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (serviceInfo != null) {
                    showWechatShareDialog(serviceInfo.share);
                }
            }
        };
        shareView.setOnClickListener(shareClickListener);
        shareWhiteView.setOnClickListener(shareClickListener);

        // The top view and the white title bar both get dp_44 plus the status bar height, e.g.
        // with dp_44 at 132 px and a 72 px status bar both become 204 px. These views cover the
        // status bar area themselves, which is why needStatusBarView returns false.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(asActivity());
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = (int) (getResources().getDimension(R.dimen.dp_44) + statusBarHeight);
        whiteTitleLayout.getLayoutParams().height = (int) (statusBarHeight + getResources().getDimension(R.dimen.dp_44));
        headerHeight = (int) getResources().getDimension(R.dimen.dp_230) + statusBarHeight;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // serviceInfo is set only in bindServiceDetail, so a scroll that settles before
                // the detail has been bound is ignored.
                if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.video)) {

                    // Only a settled scroll decides whether the video plays.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            // Position 2 holds the video only when the detail has one, matching
                            // the order set in bindServiceDetail.
                            if (allItems.get(2) instanceof ServiceDetailVideoItem) {
                                int last = linearLayoutManager.findLastVisibleItemPosition();//屏幕视图最后一个item的Position
                                int first = linearLayoutManager.findFirstVisibleItemPosition();
                                int firstCompletely = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                                int lastCompletely = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                                Logger.debug("Position----", "first-" + first);
                                Logger.debug("Position----", "complete-" + firstCompletely);
                                Logger.debug("Position----", "last-" + last);
                                Logger.debug("Position----", "lastcomplete-" + lastCompletely);
                                ServiceDetailVideoItem videoItem = (ServiceDetailVideoItem) allItems.get(2);
                                // last == 2 means the video is the lowest visible item, e.g. after
                                // scrolling so items 0 to 2 are on screen; it is then tagged for
                                // auto-play and started. Any other last position pauses a playing
                                // video and stores where it stopped.
                                if (last == 2) {
                                    if (!videoItem.need_auto_play) {
                                        videoItem.tag = "tag_video_view";
                                        videoItem.need_auto_play = true;
                                    }
                                    playVideo();
                                } else {
                                    if (videoItem.need_auto_play) {
                                        videoItem.tag = "";
                                        videoItem.need_auto_play = false;
                                    }
                                    if (videoBinder != null && videoBinder.player != null && videoBinder.player.isInPlayingState()) {
                                        videoSeekPosition = (int) videoBinder.player.getCurrentPositionWhenPlaying();
                                        videoBinder.player.onVideoPause();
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
                scrollOffset = scrollOffset + dy;

                // dp500 is dp_500 minus dp_30 in pixels; a section whose fl_item top is at or
                // above this screen y counts as reached.
                int dp500 = (int) (getResources().getDimension(R.dimen.dp_500) - getResources().getDimension(R.dimen.dp_30));
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // 类型向上转型，因为LinearLayout和网格都是继承于LayoutManger的
                    int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    Logger.verbose("--topItemPosition---" + position);
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out; the range
                    // check also keeps allItems.get from reading past the adapter's count.
                    if (position < 0 || position >= layoutManager.getItemCount()) {
                        return;
                    }
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position); // 此处的position是行号,或者列号
                    // A video at the top highlights the second tab without changing the
                    // indicator's visibility.
                    if (allItems.get(position) instanceof ServiceDetailVideoItem) {
                        ServiceDetailVideoItem detailItem = (ServiceDetailVideoItem) allItems.get(position);
                        Logger.verbose("--detailItem--" + JsonUtil.toJson(detailItem));
                        Logger.verbose("--detailItem-index-" + detailItem.index);

                        if (viewHolder != null) {
                            setTextColorSelected(tab1Text);
                            tab1Line.setVisibility(View.VISIBLE);
                            tab0Line.setVisibility(View.GONE);
                            tab2Line.setVisibility(View.GONE);
                            tab3Line.setVisibility(View.GONE);

                            setTextColorNormal(tab0Text);
                            setTextColorNormal(tab2Text);
                            setTextColorNormal(tab3Text);
                        }
                    } else if (allItems.get(position) instanceof ServiceTypeItem) {
                        ServiceTypeItem detailItem = (ServiceTypeItem) allItems.get(position);
                        // viewHolder can be null for a position that is not bound; then there
                        // is no view to measure.
                        View findViewById = viewHolder == null ? null : viewHolder.itemView.findViewById(R.id.fl_item);
                        if (findViewById != null && findViewById instanceof FrameLayout) {
                            FrameLayout flItem = (FrameLayout) findViewById;
                            int[] outLocation = new int[2];
                            flItem.getLocationOnScreen(outLocation);
                            // Example: with dp500 at 1290 px, a section frame whose top is at y
                            // 900 is reached, so the indicator shows and index 3 highlights the
                            // third tab. Indexes 1, 3 and 4 map to tabs 0, 2 and 3; any other
                            // index changes nothing.
                            if (outLocation[1] <= dp500) {
                                Logger.verbose("-getLocationOnScreen-" + outLocation[1]);
                                Logger.verbose("-flItem.getHeight-" + flItem.getHeight());
                                topIndicator.setVisibility(View.VISIBLE);
                                switch (detailItem.index) {
                                    case 1:
                                        setTextColorSelected(tab0Text);
                                        tab0Line.setVisibility(View.VISIBLE);
                                        tab1Line.setVisibility(View.GONE);
                                        tab2Line.setVisibility(View.GONE);
                                        tab3Line.setVisibility(View.GONE);
                                        setTextColorNormal(tab1Text);
                                        setTextColorNormal(tab2Text);
                                        setTextColorNormal(tab3Text);
                                        break;
                                    case 3:
                                        setTextColorSelected(tab2Text);
                                        tab2Line.setVisibility(View.VISIBLE);
                                        tab0Line.setVisibility(View.GONE);
                                        tab1Line.setVisibility(View.GONE);
                                        tab3Line.setVisibility(View.GONE);
                                        setTextColorNormal(tab0Text);
                                        setTextColorNormal(tab1Text);
                                        setTextColorNormal(tab3Text);
                                        break;
                                    case 4:
                                        setTextColorSelected(tab3Text);
                                        tab3Line.setVisibility(View.VISIBLE);
                                        tab0Line.setVisibility(View.GONE);
                                        tab2Line.setVisibility(View.GONE);
                                        tab1Line.setVisibility(View.GONE);
                                        setTextColorNormal(tab0Text);
                                        setTextColorNormal(tab2Text);
                                        setTextColorNormal(tab1Text);
                                        break;
                                }
                            }

                        }
                    } else {
                        // The header item at the top hides the indicator again.
                        topIndicator.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Runs last so the dark status bar text is set after all views are found and sized.
        showLoading();
    }

    /**
     * Selected tabs use the dark text color and normal tabs the grey one; both take any TextView.
     */
    public final void setTextColorSelected(TextView tv) {
        tv.setTextColor(Color.parseColor("#323038"));
    }

    public final void setTextColorNormal(TextView tv) {
        tv.setTextColor(Color.parseColor("#7C7C80"));
    }

    /**
     * The activity sizes its own top views from the status bar height in initView.
     */
    @Override
    public boolean needStatusBarView() {
        return false;
    }

    /**
     * Stops before any request when there is no service id, leaving the screen as initView left
     * it. Otherwise shows the loading layout, which showContent hides once the detail is bound.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        showLoadingLayout();
        requestBanner();
        if (TextUtils.equals(TYPE_CUSTOMER_UNSELECT, type)) {
            requestStockData();
        }
    }


    /**
     * Called from the delayed runnable after binding and from the scroll listener; it reads
     * serviceInfo, so it expects a bound detail.
     */
    private void playVideo() {
        if (!TextUtils.isEmpty(serviceInfo.video)) {
            if (videoBinder != null && videoBinder.player != null) {

                int currentState = videoBinder.player.getCurrentState();
                Logger.debug("GSYVideoView", "getCurrentState--" + currentState);
                // player states: 1 preparing, 2 playing, 5 paused
                switch (currentState) {
                    case 5: {
                        videoBinder.player.onVideoResume();
                        break;
                    }
                    case 1: {
                        videoBinder.player.startAfterPrepared();
                        break;
                    }
                    case 2: {
                        break;
                    }
                    // Any other state starts playback afresh, seeking to the position saved when
                    // the video last scrolled away.
                    default: {
                        videoBinder.player.setSeekOnStart(videoSeekPosition);
                        videoBinder.player.startPlayLogic();
                        break;
                    }
                }
            }
        }
    }

    /**
     * A back press that only leaves full-screen video is consumed here and does not close the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Removes the pending auto-play, then releases the player, stops the shared timer and closes
     * whichever dialogs were opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        playHandler.removeCallbacksAndMessages(null);
        if (videoBinder != null && videoBinder.player != null) {
            videoBinder.player.release();
        }
        if (timer4 != null) {
            timer4.cancel();
        }
        if (exchangeDialog != null) {
            exchangeDialog.dismiss();
        }
        if (appointDialog != null) {
            appointDialog.dismiss();
        }
    }

    /**
     * Receives the events posted by the tab clicks on the main thread; a late event after
     * destruction is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabSwitchEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (event == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Tabs 1 to 4 scroll straight to adapter positions 1 to 4 with a -10 offset. Without the
        // video item, tabs 3 and 4 move up by one position.
        int shift = serviceInfo != null && TextUtils.isEmpty(serviceInfo.video) ? 1 : 0;
        // Example with a video: tab 3 goes to position 3, the index-3 section; without one, shift
        // is 1 and it goes to 2. Tab 2 always targets position 2, which is the index-3 section
        // when there is no video.
        switch (event.tabIndex) {
            case 1:
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(1, -10);
                }

                break;
            case 2:
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(2, -10);
                }
                break;
            case 3:
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(3 - shift, -10);
                }
                break;
            case 4:
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(4 - shift, -10);
                }
                break;

        }
    }

    /**
     * Pauses the player when the screen leaves the foreground; onResume resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoBinder != null && videoBinder.player != null) {
            videoBinder.player.onVideoPause();
        }
    }

    /**
     * Every request on this screen reports here; iRet "1" marks success, and otherwise info is
     * shown as a toast, except for the banner and stock responses, which fall through with no
     * message.
     */
    @Override
    public void onRequestSuccess(String requestCode, int rawCode, String tag, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, rawCode, tag, baseHaloBean);
        switch (requestCode) {
            case REQUEST_CASE_DETAIL_DATA:
                if ("1".equals(baseHaloBean.iRet)) {
                    ServiceDetailBean serviceDetailBean = (ServiceDetailBean) baseHaloBean;
                    bindServiceDetail(serviceDetailBean.data);
                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_BANNER_DATA:
                // The detail request is issued here before the banner result is read, so a banner
                // response that is not a success still loads the detail, with a null bannerItem.
                requestCaseDetail();
                if ("1".equals(baseHaloBean.iRet)) {
                    AdviseBean adviseBean = (AdviseBean) baseHaloBean;
                    if (adviseBean.data != null && !ListUtils.isEmpty(adviseBean.data.list)) {
                        bannerItem = adviseBean.data.list.get(0);
                    }
                }
                break;
            case REQUEST_DATA_CHOOSE:
                dismissTransparentDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    EventBusHelper.getInstance().post(new RefreshEvent());
                    // After a successful select, the status button is disabled and given another
                    // background; RefreshEvent goes out on the bus.
                    statusText.setEnabled(false);
                    statusText.setBackgroundResource(R.drawable.btn_939ca8_bg_c2);
                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_DATA_STOCK:
                if ("1".equals(baseHaloBean.iRet)) {
                    ServiceListBean serviceListBean = (ServiceListBean) baseHaloBean;
                    if (serviceListBean.data != null) {
                        // Example: stock_num 0 or is_submit "1" hides the status area; is_submit
                        // "0" with stock_num 5 shows it. A null data object leaves its visibility
                        // unchanged.
                        if ("1".equals(serviceListBean.data.is_submit) || serviceListBean.data.stock_num <= 0) {
                            statusLayout.setVisibility(View.GONE);
                        } else {
                            statusLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case REQUEST_APPOINT_DATA:
                if ("1".equals(baseHaloBean.iRet)) {
                    // appointDialog here is the one opened by the booking click that sent this
                    // request.
                    appointDialog.dismiss();
                    String message = "请保持电话畅通，婚礼顾问将尽快联系您！";
                    exchangeDialog = DialogFactory.showMessage(this, "操作成功", message, "关闭", new NoDoubleClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {

                            exchangeDialog.dismiss();
                        }
                    });
                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * Resumes the player when the screen returns to the foreground, undoing the pause from
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoBinder != null && videoBinder.player != null) {
            videoBinder.player.onVideoResume();
        }
    }
}
