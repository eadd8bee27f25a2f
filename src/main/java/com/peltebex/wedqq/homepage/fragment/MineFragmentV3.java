/*
 * Builds the user-center screen and switches it between two modes: a personal panel with menus,
 * recommended services and a quote carousel, and a customer-order list shown in the base
 * fragment's recycler. Loading starts in loadData or onRefreshData. When logged in,
 * requestUserData fires; its success stores the user and chains requestCustomerOrderDetail, whose
 * response either calls showCustomerOrder or falls back to updateLoginState plus
 * requestQuotedPriceList. All three network responses arrive in onRequestSuccess, routed by tag,
 * and event-bus subscribers re-run the chain on login, logout, user or customer changes. The views
 * and adapters the other methods use are assigned in initPresenter, so they stay null until it
 * runs.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.ItemDecorator;
import recycler.PageIndicatorHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.eventbus.HomeDateGetEvent;
import com.peltebex.wedqq.homepage.RemotePDFActivity;
import com.peltebex.wedqq.homepage.bean.CustomerOrderDetailBean;
import com.peltebex.wedqq.homepage.bean.CustomerOrderDetailData;
import com.peltebex.wedqq.homepage.bean.CustomerOrderDetailItem;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoBean;
import com.peltebex.wedqq.homepage.bean.ImageVideoItem;
import com.peltebex.wedqq.homepage.bean.WeddingCateItem;
import com.peltebex.wedqq.homepage.bean.WeddingServiceItem;
import com.peltebex.wedqq.homepage.customer.CustomerInfoListActivity;
import com.peltebex.wedqq.homepage.view.CustomCircleNavigator;
import com.peltebex.wedqq.manager.MineAdviseManager;
import com.peltebex.wedqq.usercenter.MineCollectionAcitivityV2;
import com.peltebex.wedqq.usercenter.MinePointHomeActivity;
import com.peltebex.wedqq.usercenter.SettingActivity;
import com.peltebex.wedqq.usercenter.UserInfoActivity;
import com.peltebex.wedqq.usercenter.bean.MineMenuItem;
import com.peltebex.wedqq.usercenter.bean.QuotedPriceItem;
import com.peltebex.wedqq.usercenter.bean.QuotedPriceListBean;
import com.peltebex.wedqq.usercenter.bean.UserInfoBean;
import com.peltebex.wedqq.usercenter.dialog.QuotedPriceNoticeDialog;
import com.peltebex.wedqq.usercenter.dialog.ServiceChooseDialog;
import com.peltebex.wedqq.view.HLGridLayoutManager;
import com.peltebex.wedqq.view.SampleCoverVideo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;
import app.core.UserInfoStore;
import app.click.NoDoubleClickListener;
import app.network.BaseHttpClient;
import app.recycler.item.CustomerDetailAdapter;
import app.recycler.item.CustomerInfoAdapter;
import recycler.WeddingServiceItemBinder;
import app.share.AvatarLoader;
import app.share.PrivacyVersion;

import de.hdodenhof.circleimageview.CircleImageView;

import log.Logger;

import library.base.bean.BaseLoginBean;
import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import event.CustomerChangeEvent;
import event.HomeBarChangeEvent;
import event.LoginSuccessEvent;
import event.LogoutEvent;
import event.UserInfoChangedEvent;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import request.BrandListRequest;

import ui.usercenter.MineMenuAdapter;
import ui.usercenter.QuotedPriceAdapter;

import util.ListUtils;

import bus.EventBusHelper;

/**
 * The inherited recyclerView, refreshLayout and allItems back the customer-order mode, while the
 * view fields below make up the personal panel shown when there is no customer order.
 */
public class MineFragmentV3 extends HaloBaseRecyclerFragment {
    public LinearLayout userInfoLayout;
    public CircleImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView settingIcon;
    public LinearLayout adviceLayout;
    public RecyclerView adviseRecycler;
    public ImageView titleRightIcon;
    public RecyclerView menuRecycler;
    public ImageView serviceIcon; //  咨询顾问图标
    public LinearLayout customizedLayout;
    public LinearLayout topLayout;
    public MultiTypeAdapter adviseAdapter;
    public Items adviseItems;
    public MultiTypeAdapter menuAdapter;
    public Items menuItems;
    public ServiceChooseDialog serviceChooseDialog;
    public MultiTypeAdapter quotedAdapter;
    public Items quotedItems;
    public RecyclerView quotedRecycler;
    public LinearLayout quotedLayout;
    public FrameLayout titleBar;
    public View topBgView;
    public TextView topTitleView;
    public NestedScrollView mainScrollView;
    public PageIndicatorHelper pageHelper;
    public MagicIndicator quotedIndicator;
    /**
     * The three request tags are the only keys the switch in onRequestSuccess routes on, so each
     * must stay distinct.
     */
    public static final String USER_DATA_CUSTOMER_TAG = "REQUEST_USER_DATA_CUSTOMER";
    public static final String QUOTED_LIST_TAG = "REQUEST_QUOTED_LIST";
    public QuotedPriceListBean quotedPriceListBean;
    public LinearLayout mineLayout; // 我的
    public static final String USER_DATA_TAG = "REQUEST_USER_DATA";
    public QuotedPriceNoticeDialog quotedPriceNoticeDialog;
    public LinearLayout minePointLayout;
    public LinearLayout myPaymentLayout; // 我的付款
    public LinearLayout myCollectLayout;// 我的收藏

    /**
     * Returns a new fragment with no arguments; all of its state is set up later in the lifecycle
     * callbacks.
     */
    public static Fragment newInstance() {
        MineFragmentV3 fragment = new MineFragmentV3();
        return fragment;
    }

    /**
     * The response comes back through onRequestSuccess under USER_DATA_TAG, which on success saves
     * the user and starts the customer-order request.
     */
    private void requestUserData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        BaseHttpClient.getInstance(getActivity()).enqueueRequestDefault(2001, 4001, USER_DATA_TAG, entity, AppConfig.travelUserUrl, UserInfoBean.class, this);
    }

    /**
     * Compared with the accumulated scrollY in onScrolled: above 76 the home top bar is shown, at
     * 76 or below it is hidden.
     */
    public int scrollThreshold = 76; // 页面滑动距离阈值
    /**
     * Running sum of the recycler's dy values, starting at 0 for an unscrolled list; it is not
     * read back from the view.
     */
    public int scrollY = 0;

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Must be enabled so the @Subscribe handlers below receive login, logout, user, customer
        // and home-data events.
        setEventBusEnabled(true);
        userInfoLayout = getView().findViewById(R.id.ll_user_info);
        avatarView = getView().findViewById(R.id.iv_avatar);
        titleView = getView().findViewById(R.id.tv_title);
        subtitleView = getView().findViewById(R.id.tv_subtitle);
        settingIcon = getView().findViewById(R.id.iv_setting);
        adviceLayout = getView().findViewById(R.id.ll_advicse);
        adviseRecycler = getView().findViewById(R.id.rv_advise);
        titleRightIcon = getView().findViewById(R.id.iv_title_right);
        menuRecycler = getView().findViewById(R.id.rv_menus);
        serviceIcon = getView().findViewById(R.id.iv_service);
        customizedLayout = getView().findViewById(R.id.ll_customized);
        topLayout = getView().findViewById(R.id.ll_top);
        titleBar = getView().findViewById(R.id.ll_title_bar);
        topBgView = getView().findViewById(R.id.top_bg);
        topTitleView = getView().findViewById(R.id.tv_top_title);
        mainScrollView = getView().findViewById(R.id.sv_main);
        quotedRecycler = getView().findViewById(R.id.rv_quoted_price);
        quotedIndicator = getView().findViewById(R.id.magic_indicator_quoted);
        quotedLayout = getView().findViewById(R.id.ll_quoted);
        mineLayout = getView().findViewById(R.id.ll_mine);
        minePointLayout = getView().findViewById(R.id.ll_mine_point);
        myPaymentLayout = getView().findViewById(R.id.ll_my_payment);
        myCollectLayout = getView().findViewById(R.id.ll_my_collect);
        ((LinearLayout.LayoutParams) topLayout.getLayoutParams()).topMargin = ImmersionBar.getStatusBarHeight(this);
        // 重新调整标题栏高度
        titleBar.getLayoutParams().height = (int) (ImmersionBar.getStatusBarHeight(this) + getResources().getDimension(R.dimen.dp_44));

        // Recommended services go in a two-column grid, filled later by the HomeDateGetEvent
        // handler.
        adviseAdapter = new MultiTypeAdapter();
        adviseItems = new Items();
        adviseAdapter.register(WeddingServiceItem.class, new WeddingServiceItemBinder());
        adviseRecycler.setLayoutManager(new HLGridLayoutManager(getActivity(), 2));
        adviseAdapter.setItems(adviseItems);
        adviseRecycler.setAdapter(adviseAdapter);

        // Menu entries scroll horizontally; menuItems starts empty and is not filled anywhere in
        // this class.
        menuAdapter = new MultiTypeAdapter();
        menuItems = new Items();
        menuAdapter.register(MineMenuItem.class, new MineMenuAdapter());
        menuRecycler.setLayoutManager(new HLLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        menuAdapter.setItems(menuItems);
        menuRecycler.setAdapter(menuAdapter);

        // 报价单适配器
        quotedAdapter = new MultiTypeAdapter();
        quotedItems = new Items();
        // Tapping a quote launches a mini program through the WeChat SDK using that item's miniapp
        // user name and path; the first-item callback opens the notice dialog instead.
        quotedAdapter.register(QuotedPriceItem.class, new QuotedPriceAdapter(new ItemDecorator(0, 0)).setItemListener(new ItemCallback<QuotedPriceItem>() {
            @Override
            public void call(QuotedPriceItem bean) {
                // 打开微信小程序链接
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bean.miniapp_user_name; // 填小程序原始id
                req.path = bean.miniapp_path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);

            }
        }).setFirstListener(new ItemCallback<QuotedPriceItem>() {
            @Override
            public void call(QuotedPriceItem bean) {
                // 显示浮动弹窗
                showQuotedPriceNoticeDialog();
            }
        }));
        quotedRecycler.setLayoutManager(new HLLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        quotedAdapter.setItems(quotedItems);
        quotedRecycler.setAdapter(quotedAdapter);

        // Paging behaviour for the quote row is set up before attaching, starting at index 0;
        // onRequestSuccess later links its page changes to the dot indicator.
        pageHelper = new PageIndicatorHelper();
        pageHelper.setMinScale(0f);
        pageHelper.setMinAlpha(0f);
        pageHelper.setMaxScale(1f);
        pageHelper.setCurrentIndex(0);
        pageHelper.attachRecyclerView(quotedRecycler);

        // 设置滑动监听
        topBgView.setAlpha(0F);
        topTitleView.setAlpha(0F);
        // Both header views start fully transparent above, so an unscrolled page shows no header
        // background until the user scrolls.
        mainScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑动距离在0-150之间时 改变透明度
                if (scrollY >= 0 && scrollY <= 150) {
                    // Alpha rises linearly with scroll. For example, scrollY 75 gives 0.5 and
                    // scrollY 150 gives 1.0; past 150 the else-if pins it to 1.
                    topBgView.setAlpha(scrollY / 150f);
                    topTitleView.setAlpha(scrollY / 150f);
                } else if (scrollY > 150) {
                    topBgView.setAlpha(1F);
                    topTitleView.setAlpha(1F);
                }
            }
        });
        // The quote section stays hidden until a quote response with at least one item arrives.
        quotedLayout.setVisibility(View.GONE);
        // Pull-to-refresh is turned off; reloads come from loadData, onRefreshData and the event
        // subscribers.
        refreshLayout.setEnableRefresh(false);
        // The customize entry is shown only when MineAdviseManager returns a non-empty URL; its
        // click handler checks the URL again at tap time.
        if (TextUtils.isEmpty(MineAdviseManager.get())) {
            customizedLayout.setVisibility(View.GONE);
        } else {
            customizedLayout.setVisibility(View.VISIBLE);
        }
        // This listener drives two things in order mode: autoplay of the video item near the
        // list's middle once scrolling stops, and showing or hiding the home top bar.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // top becomes the screen y of the list's vertical middle; for example a list at
                // screen y 200 with height 1000 gives top 700.
                int[] listLocation = new int[2];
                recyclerView.getLocationOnScreen(listLocation);
                int top = listLocation[1] + recyclerView.getHeight() / 2;
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    // 取第一个可见项的下一项
                    int firstCompletelyVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Checks the item just after the first visible one; if first visible is 3,
                    // item 4 is tested. On an empty list the first position is -1, index becomes
                    // 0, and the bounds check against a count of 0 skips it.
                    int index = firstCompletelyVisiblePosition + 1;
                    if (index >= 0 && index < manager.getItemCount()) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                        // allItems is read at the adapter position, so it must keep the same order
                        // as the adapter's items for the type check to match the holder.
                        if (allItems.get(index) instanceof ImageVideoItem) {
                            ImageVideoItem imageVideoItem = (ImageVideoItem) allItems.get(index);
                            // A null holder means the row is not laid out yet, and an empty video
                            // URL marks an image-only item, so neither can autoplay.
                            if (holder != null && imageVideoItem != null && !TextUtils.isEmpty(imageVideoItem.video)) {
                                View videoView = holder.itemView.findViewById(R.id.cv_video);
                                View videoImageView = holder.itemView.findViewById(R.id.iv_play);
                                if (videoView != null && videoView instanceof SampleCoverVideo) {
                                    SampleCoverVideo coverVideo = (SampleCoverVideo) videoView;
                                    // 获取该视频view的top距离屏幕顶部的距离
                                    int[] location = new int[2];
                                    coverVideo.getLocationOnScreen(location);
                                    int videoViewTop = location[1]; // 获取视频View相对于屏幕的顶部坐标
                                    // A video starts only if its on-screen span covers the screen
                                    // y coordinate of the vertical middle of the list.
                                    if (videoViewTop <= top && (videoViewTop + coverVideo.getHeight()) >= top) {
                                        // Playback starts only once scrolling is idle, so a fling
                                        // that merely passes over the video does not start it.
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                            coverVideo.startPlayLogic();
                                            if (videoImageView != null && videoImageView instanceof ImageView) {
                                                ImageView imageView = (ImageView) videoImageView;
                                                // The play overlay icon is hidden once playback has
                                                // been started.
                                                imageView.setVisibility(View.GONE);
                                            }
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
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // rises and falls with the list position.
                scrollY += dy;
                // For example, dy values of 50 then 30 give 80, which is above 76 and shows the
                // bar. An event is posted on every scroll callback, even when the bar state does
                // not change.
                if (scrollY > scrollThreshold) { // 如果超过阈值
                    showTopBar();
                } else if (scrollY <= scrollThreshold) { // 如果回到阈值以下
                    hideTopBar();
                }
            }
        });
    }

    /**
     * Posts HomeBarChangeEvent(false) on the shared bus; the change is left to whichever
     * subscriber handles that event.
     */
    private void hideTopBar() {
        EventBusHelper.getInstance().post(new HomeBarChangeEvent(false));
    }

    private void showTopBar() {
        EventBusHelper.getInstance().post(new HomeBarChangeEvent(true));
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in initPresenter, or those fields end up
        // null.
        return R.layout.fragment_mine_v4;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeDateGetEvent event) {
        // Rebuilds the recommended list from scratch on each home data event, so repeated events
        // never duplicate entries.
        adviceLayout.setVisibility(View.VISIBLE);
        adviseItems.clear();
        // 最多取8个推荐服务
        outer:
        for (WeddingCateItem item : event.data.recommend) {
            for (WeddingServiceItem serviceItem : item.record) {
                adviseItems.add(serviceItem);
                if (adviseItems.size() == 8) {
                    break outer;
                }
            }
        }
        adviseAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the personal mode for both logged-in and guest users. It returns early when the
     * activity is gone because it also runs from asynchronous responses.
     */
    private void updateLoginState() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        showContent();
        serviceIcon.setVisibility(View.VISIBLE);
        mineLayout.setVisibility(View.VISIBLE);
        autoRefresh();
        // The order recycler is hidden here because personal mode replaces it with the panel views
        // made visible above.
        recyclerView.setVisibility(View.GONE);
        // When the stored user is null, the avatar and name keep whatever they showed before; only
        // the subtitle and icons are updated.
        if (BaseLoginBean.isLogin()) {
            UserBean userBean = UserInfoStore.getUserInfo(getActivity());
            if (userBean != null) {
                AvatarLoader.loadAvatarFromFragment(this, userBean.avatar_url, avatarView);
                titleView.setText(userBean.username);
            }
            subtitleView.setText("喜途 - 旅行婚礼选直营");
            titleRightIcon.setVisibility(View.VISIBLE);
            serviceIcon.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.VISIBLE);

        } else {
            // Logging out clears the quote items as well as hiding the section, so a later login
            // cannot briefly show the previous user's quotes.
            avatarView.setImageResource(R.drawable.my_avatar_default);
            quotedLayout.setVisibility(View.GONE);
            quotedItems.clear();
            quotedAdapter.notifyDataSetChanged();
            titleView.setText("立即登录");
            subtitleView.setText("喜途 - 旅行婚礼选直营");
            titleRightIcon.setVisibility(View.GONE);
            settingIcon.setVisibility(View.GONE);
        }
    }

    private void showQuotedPriceNoticeDialog() {
        // The dialog is kept in a field so onDestroy can dismiss it.
        quotedPriceNoticeDialog = (QuotedPriceNoticeDialog) new QuotedPriceNoticeDialog(getActivity()).setCancelable(true).setCanceledOnTouchOutside(true).setGravity(Gravity.CENTER).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setBlackBackground(true).show();
    }


    @Override
    public void loadData() {
        super.loadData();
        // A guest goes straight to updateLoginState, whose showContent replaces this loading
        // layout; a logged-in user waits for the user-data response.
        showLoadingLayout();
        if (BaseLoginBean.isLogin()) {
            requestUserData();
        } else {
            updateLoginState();
        }
    }

    /**
     * Only called after a successful user-data response; the result decides between order mode and
     * personal mode.
     */
    public final void requestCustomerOrderDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        BaseHttpClient.getInstance(getActivity()).enqueueRequestDefault(2001, 4001, USER_DATA_CUSTOMER_TAG, entity, AppConfig.travelOrderCustomerDetailUrl, CustomerOrderDetailBean.class, this);
    }

    public final void requestQuotedPriceList(boolean isRefresh) {
        // Page 0 with 1000 per page fetches the whole quote list in one call. isRefresh selects
        // request code 3001 or 3002, but the success handler routes only on the tag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", "0").add("per_page", "1000").add("is_all", "0").build();
        TravelRequestConfigurer.configureAppTravelRequest(getContext(), new BrandListRequest.Builder().setResponseCallback(this).setModuleId(2001).setUrl(AppConfig.miniProposalUrl).setTag(QUOTED_LIST_TAG).setResponseClass(QuotedPriceListBean.class).setRequestCode(isRefresh ? 3001 : 3002).setErrorCode(5002).setParams(entity));
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRequestSuccess(String tag, int requestCode, String absolute_url, BaseHaloBean tClass) {
        // A tag that matches none of the cases is ignored after the base class has handled it.
        super.onRequestSuccess(tag, requestCode, absolute_url, tClass);
        switch (tag) {
            case USER_DATA_TAG:
                showContent();
                // An iRet of "1" marks success; any other value shows the server's info text as a
                // toast.
                if (tClass.iRet.equals("1")) {
                    UserInfoBean userInfoBean = (UserInfoBean) tClass;
                    UserBean userBean = userInfoBean.data;
                    UserInfoStore.updateUserInfo(getActivity(), userBean);
                    requestCustomerOrderDetail();
                } else {
                    ToastUtil.showToast(getActivity(), tClass.info);
                }
                break;
            case USER_DATA_CUSTOMER_TAG:
                if (tClass.iRet.equals("1")) {
                    CustomerOrderDetailBean customerOrderDetailBean = (CustomerOrderDetailBean) tClass;
                    // Null data, an empty chance id or a chance id of "0" all count as having no
                    // customer order, which leads to personal mode and, when logged in, the quote
                    // request.
                    if (customerOrderDetailBean.data == null || TextUtils.isEmpty(customerOrderDetailBean.data.chance_id) || TextUtils.equals("0", customerOrderDetailBean.data.chance_id)) {
                        // 没有客资信息时 显示我的页面
                        updateLoginState();
                        if (BaseLoginBean.isLogin()) {
                            requestQuotedPriceList(true);
                        }
                    } else {
                        // The chance id is stored and handed to the detail binder before the items
                        // are shown, so rows render with the selection already set.
                        chanceId = customerOrderDetailBean.data.chance_id;
                        orderDetailHelper.setSelectedType(chanceId);
                        showCustomerOrder(customerOrderDetailBean.data);
                    }

                } else {
                    ToastUtil.showToast(getActivity(), tClass.info);
                }
                break;
            case QUOTED_LIST_TAG:
                if ("1".equals(tClass.iRet)) {
                    quotedPriceListBean = (QuotedPriceListBean) tClass;
                    // An empty or missing list hides the whole quote section instead of showing an
                    // empty carousel.
                    if (!ListUtils.isEmpty(quotedPriceListBean.data.list)) {
                        quotedLayout.setVisibility(View.VISIBLE);
                        quotedItems.clear();
                        quotedItems.addAll(quotedPriceListBean.data.list);
                        quotedAdapter.notifyDataSetChanged();
                        // With a single quote the indicator is made INVISIBLE, not GONE, so the
                        // layout keeps the indicator's space.
                        if (ListUtils.size(quotedPriceListBean.data.list) > 1) { // 当轮播的图片个数大于1时，才显示指示器
                            quotedIndicator.setVisibility(View.VISIBLE);
                            CustomCircleNavigator circleNavigator = new CustomCircleNavigator(getContext());
                            circleNavigator.setCircleCount(ListUtils.size(quotedPriceListBean.data.list));
                            circleNavigator.setNormalCircleColor(ContextCompat.getColor(getContext(), R.color.d0d0d4));
                            circleNavigator.setSelectedCircleColor(ContextCompat.getColor(getContext(), R.color.a323038));
                            circleNavigator.setCircleSpacing((int) getResources().getDimension(R.dimen.dp_8)); // 设置胶囊之间的间距
                            circleNavigator.setRadius((int) getResources().getDimension(R.dimen.dp_3)); // 设置胶囊的高度
                            circleNavigator.setFollowTouch(true);
                            // Each page settle from the helper is forwarded to the indicator as a
                            // state change, a selection and a zero-offset scroll, so the selected
                            // dot follows the carousel.
                            pageHelper.setOnPageChangeListener(new PageIndicatorHelper.OnPageSelectedListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    Logger.log("onPageChange", position + "");
                                    quotedIndicator.onPageScrollStateChanged(2);
                                    quotedIndicator.onPageSelected(position);
                                    quotedIndicator.onPageScrolled(pageHelper.getCurrentPosition(), 0, 0);
                                }
                            });
                            quotedIndicator.setNavigator(circleNavigator);
                            // Resetting to page 0 on every successful response keeps the carousel
                            // and the dot indicator aligned after a reload.
                            pageHelper.setInitialPage(0);
                            quotedIndicator.onPageSelected(0);
                            quotedIndicator.onPageScrolled(0, 0, 0);
                        } else {
                            quotedIndicator.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        quotedLayout.setVisibility(View.GONE);
                    }

                } else {
                    // A failed quote request hides only the quote section. The
                    // toast uses the application context because the fragment may already be
                    // detached.
                    quotedLayout.setVisibility(View.GONE);
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), tClass.info);
                }
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void showCustomerOrder(CustomerOrderDetailData data) {
        showContent();
        recyclerView.setVisibility(View.VISIBLE);
        serviceIcon.setVisibility(View.GONE);
        mineLayout.setVisibility(View.GONE);
        clearItems();
        addItem(data.order);
        addAllItems(data.list);
        autoRefresh();
        notifyAdapterChanged();
    }


    /**
     * Kept in a field like the quote dialog so onDestroy can dismiss it; it slides up from the
     * bottom at full width.
     */
    public final void showServiceChooseDialog() {
        serviceChooseDialog = (ServiceChooseDialog) new ServiceChooseDialog(getActivity()).setCancelable(true).setCanceledOnTouchOutside(true).setGravity(Gravity.BOTTOM).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setBlackBackground(true).setWindowAnimations(R.style.dialog_slide_in_from_bottom).show();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initListeners() {
        super.initListeners();
        // Every handler here uses NoDoubleClickListener, so rapid repeated taps open one screen
        // rather than several.
        minePointLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MinePointHomeActivity.start(getContext());
            }
        });
        customizedLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The URL is read again at tap time; the bridge web view is used only after
                // privacy acceptance, otherwise the plain web view opens the same page.
                String rockingChairguideUrl = MineAdviseManager.get();
                if (!TextUtils.isEmpty(rockingChairguideUrl)) {
                    if (PrivacyVersion.hasAcceptedPrivacy()) {
                        BridgeWebViewActivity.start(getActivity(), rockingChairguideUrl, "定制我的目的地婚礼");
                    } else {
                        WebViewActivity.launch(getActivity(), rockingChairguideUrl, "定制我的目的地婚礼");
                    }
                }
            }
        });

        myPaymentLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the customer info list with the "payment" type and an empty final
                // argument.
                CustomerInfoListActivity.launch(getContext(), "我的付款", "payment", "");
            }
        });

        myCollectLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MineCollectionAcitivityV2.start(getContext());
            }
        });

        // The same header row opens the profile for a logged-in user and the login flow for a
        // guest.
        userInfoLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (BaseLoginBean.isLogin()) {
                    UserInfoActivity.start(getActivity());
                } else {
                    LoginLauncher.getInstance().startLogin(getActivity());
                }
            }
        });
        settingIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SettingActivity.start(getActivity());
            }
        });
        serviceIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showServiceChooseDialog();
            }
        });


    }

    /**
     * Left empty because the order list arrives complete in one response and needs no paging.
     */
    @Override
    public void loadMoreData() {

    }

    /**
     * Set from the customer-order response and passed to orderDetailHelper; it stays null while
     * the user has no customer order.
     */
    public String chanceId;

    /**
     * Created in setAdapter; onRequestSuccess calls setSelectedType on it, so setAdapter must run
     * before a customer response arrives.
     */
    public CustomerDetailAdapter orderDetailHelper;

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // Registers the two row types of order mode: CustomerOrderInfoBean for the header and
        // CustomerOrderDetailItem for the detail rows.
        orderDetailHelper = new CustomerDetailAdapter();
        adapter.register(CustomerOrderInfoBean.class, new CustomerInfoAdapter().setContractClickListener(new ItemCallback<CustomerOrderInfoBean>() {
            @Override
            public void call(CustomerOrderInfoBean t) {
                // Each document button follows the same rule: an empty URL shows a "no data"
                // toast, otherwise the PDF opens with its own title.
                if (TextUtils.isEmpty(t.contract_url)) {
                    ToastUtil.showToast("暂无数据");
                    return;
                }
                RemotePDFActivity.start(getContext(), "我的合同", t.contract_url, "", "");
            }
        }).setProcessClickListener(new ItemCallback<CustomerOrderInfoBean>() {
            @Override
            public void call(CustomerOrderInfoBean t) {
                if (TextUtils.isEmpty(t.flow_url)) {
                    ToastUtil.showToast("暂无数据");
                    return;
                }
                RemotePDFActivity.start(getContext(), "婚礼流程", t.flow_url, "", "");

            }
        }).setTripBookClickListener(new ItemCallback<CustomerOrderInfoBean>() {
            @Override
            public void call(CustomerOrderInfoBean t) {
                if (TextUtils.isEmpty(t.trip_book_url)) {
                    ToastUtil.showToast("暂无数据");
                    return;
                }
                RemotePDFActivity.start(getContext(), "旅游手册", t.trip_book_url, "", "");
            }
        }).setCustomerClickListener(new ItemCallback<CustomerOrderInfoBean>() {
            @Override
            public void call(CustomerOrderInfoBean t) {
                // A guest tapping the customer name is sent to login instead of the customer
                // profile.
                if (BaseLoginBean.isLogin()) {
                    UserInfoActivity.startWithCustomer(getActivity(), "type_user_customer", t.customer_name);
                } else {
                    LoginLauncher.getInstance().startLogin(getActivity());
                }
            }
        }));
        adapter.register(CustomerOrderDetailItem.class, orderDetailHelper);
    }

    @Override
    public void onRefreshData() {
        // Does the same as loadData but without showing the loading layout first.
        if (BaseLoginBean.isLogin()) {
            requestUserData();
        } else {
            updateLoginState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed only if they were ever created, because each field stays null
        // until its dialog is first shown.
        if (serviceChooseDialog != null) {
            serviceChooseDialog.dismiss();
        }
        if (quotedPriceNoticeDialog != null) {
            quotedPriceNoticeDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // Login reloads the whole screen so the user data and customer-order chain runs for the
        // new session.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // Logout reloads too; with no session, loadData goes straight to the guest view.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChangedEvent event) {
        // User and customer changes re-fetch user data, which in turn re-checks the customer order
        // and the screen mode.
        requestUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomerChangeEvent event) {
        requestUserData();
    }
}
