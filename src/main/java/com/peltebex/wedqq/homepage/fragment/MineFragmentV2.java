/*
 * Builds the user's "mine" page: a user header, a horizontal shortcut menu, a grid of up to eight
 * recommended services and a horizontally paged list of quoted-price plans. initPresenter binds
 * the views and creates each adapter with its Items list, and initListeners then fills the menu
 * and attaches the click handlers. onResume sends the user-info and quoted-list requests only when
 * the user is logged in, and onRequestSuccess routes each response by its tag. Recommendations
 * arrive through a HomeDateGetEvent on EventBus instead. Each Items list is shared with its
 * adapter, so the code changes it in place and then calls notifyDataSetChanged, while the scroll
 * offset fades in the top header.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import recycler.ItemDecorator;
import recycler.PageIndicatorHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpFragment;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.eventbus.HomeDateGetEvent;
import com.peltebex.wedqq.homepage.bean.WeddingCateItem;
import com.peltebex.wedqq.homepage.bean.WeddingServiceItem;
import com.peltebex.wedqq.homepage.view.CustomCircleNavigator;
import com.peltebex.wedqq.manager.MineAdviseManager;
import com.peltebex.wedqq.usercenter.SettingActivity;
import com.peltebex.wedqq.usercenter.UserInfoActivity;
import com.peltebex.wedqq.usercenter.bean.MineMenuItem;
import com.peltebex.wedqq.usercenter.bean.QuotedPriceItem;
import com.peltebex.wedqq.usercenter.bean.QuotedPriceListBean;
import com.peltebex.wedqq.usercenter.bean.UserInfoBean;
import com.peltebex.wedqq.usercenter.dialog.QuotedPriceNoticeDialog;
import com.peltebex.wedqq.usercenter.dialog.ServiceChooseDialog;
import com.peltebex.wedqq.view.HLGridLayoutManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;
import app.core.UserInfoStore;
import app.click.NoDoubleClickListener;
import app.network.BaseHttpClient;
import recycler.WeddingServiceItemBinder;
import app.share.AvatarLoader;
import app.share.PrivacyVersion;
import request.BrandListRequest;
import ui.usercenter.MineMenuAdapter;
import ui.usercenter.QuotedPriceAdapter;
import log.Logger;
import library.util.ItemCallback;
import com.peltebex.app.util.ToastUtil;
import util.ListUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseLoginBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MineFragmentV2 extends HaloBaseHttpFragment {
    /**
     * Request tags passed to the HTTP client and matched in the onRequestSuccess switch, so each
     * response reaches its branch; two requests sharing a tag would be handled by the same branch.
     */
    public static final String USER_DATA_REQUEST = "REQUEST_USER_DATA";
    public static final String QUOTED_LIST_REQUEST = "REQUEST_QUOTED_LIST";
    //个人信息区
    public LinearLayout userInfoLayout;
    /**
     * Stays null until initPresenter runs, like every view and adapter field below, so no method
     * that touches these fields may run before it.
     */
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView phoneView;
    public ImageView settingView;
    //为你推荐区
    public LinearLayout adviseLayout;
    public RecyclerView adviseRecycler;
    public MultiTypeAdapter adviseAdapter;
    public Items adviseItems;
    //快捷功能区
    public ImageView titleRightView;
    public RecyclerView menuRecycler;
    public MultiTypeAdapter menuAdapter;
    /**
     * Backing list of menuAdapter, handed over by setItems, so adding to it changes what the menu
     * RecyclerView shows once notified.
     */
    public Items menuItems;
    //我要定制
    public ImageView serviceView;
    public LinearLayout customizedLayout;
    //透明度位置区
    public LinearLayout topLayout;
    public FrameLayout titleBarLayout;
    public View topBg;
    public TextView topTitleView;
    //报价方案区
    public NestedScrollView scrollView;
    public RecyclerView quotedRecycler;
    public MultiTypeAdapter quotedAdapter;
    /**
     * Backing list of quotedAdapter, replaced in full by each successful quoted-list response.
     */
    public Items quotedItems;
    public MagicIndicator magicIndicator;
    /**
     * Snaps quotedRecycler to pages and reports the selected page, which onRequestSuccess forwards
     * to magicIndicator.
     */
    public PageIndicatorHelper pageIndicatorHelper;
    /**
     * Holds the last successful quoted-list response; only onRequestSuccess assigns it.
     */
    public QuotedPriceListBean quotedListBean;
    public LinearLayout quotedLayout;
    //对话框
    public ServiceChooseDialog serviceChooseDialog;
    //对话框
    public QuotedPriceNoticeDialog quotedNoticeDialog;

    public static Fragment newInstance() {
        return new MineFragmentV2();
    }

    /**
     * 加载用户数据
     */
    private void loadUserData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // The empty params entity sends no extra fields, and passing this fragment as the listener
        // routes the reply to onRequestSuccess under USER_DATA_REQUEST.
        BaseHttpClient.getInstance(getActivity()).enqueueRequestDefault(2001, 4001, USER_DATA_REQUEST, entity, AppConfig.travelUserUrl, UserInfoBean.class, this);
    }


    private void loadQuotedList(boolean head) {
        // Page 0 with 1000 per page asks for the whole list in one response, so the code here
        // never requests a second page.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "1000")
                .add("is_all", "0")
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setMethod(2001)
                .setUrl(AppConfig.miniProposalUrl)
                .setTag(QUOTED_LIST_REQUEST)
                .setBeanClass(QuotedPriceListBean.class)
                .setLoadType(head ? 3001 : 3002)
                .setRequestTime(5002)
                .setParams(entity);
        // Nothing is sent until the builder is handed to the travel request configurer, which gets
        // the context it needs here.
        TravelRequestConfigurer.configureAppTravelRequest(getContext(), builder);
    }

    /**
     * 更新用户展示区
     */
    private void updateUserView() {
        // Skips the update when the host activity is gone, because the avatar load and the user
        // store both need a live activity.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        if (BaseLoginBean.isLogin()) { //如果已经登录
            //获取用户信息数据
            UserBean userBean = UserInfoStore.getUserInfo(getActivity());
            // With a null stored user, the avatar and name keep whatever they showed before, while
            // the title-right icon still becomes visible.
            if (userBean != null) {
                //设置头像
                AvatarLoader.loadAvatarFromFragment(this, userBean.avatar_url, avatarView);
                //设置展示名称
                nameView.setText(userBean.username);
            }
            String num = userBean != null ? userBean.phone : null;
            // Only an 11-character number is masked and shown: "12345678901" becomes "123" +
            // "****" + "8901". A number of any other length, or none, leaves phoneView unchanged,
            // so it may still show the logged-out slogan.
            if (num != null && num.length() == 11) {
                num = num.substring(0, 3) + "****" + num.substring(7, num.length());
                phoneView.setText(num);
            }
            titleRightView.setVisibility(View.VISIBLE);
        } else {//未登录
            // The logged-out state resets all three header views to fixed defaults and hides the
            // title-right icon.
            avatarView.setImageResource(R.drawable.my_avatar_default);
            nameView.setText("立即登录");
            phoneView.setText("礼成 - 旅行结婚选礼成");
            titleRightView.setVisibility(View.GONE);
        }
    }

    private void showQuotedPriceNoticeDialog() {
        // The cast is needed because the chained setters return the base dialog type; the result
        // is stored so onDestroy can dismiss it.
        quotedNoticeDialog = (QuotedPriceNoticeDialog) new QuotedPriceNoticeDialog(getActivity())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.CENTER)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBlackBackground(true)
                .show();
    }

    /**
     * 展示定制我的服务选择
     */
    private void showServiceChooseDialog() {
        // Bottom gravity, full width and the slide-in animation style make the service chooser
        // open as a bottom sheet.
        serviceChooseDialog = (ServiceChooseDialog) new ServiceChooseDialog(getActivity())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBlackBackground(true)
                .setWindowAnimations(R.style.dialog_slide_in_from_bottom)
                .show();
    }

    @Override
    public void loadData() {
        // The base class's loading runs first, and then the header is redrawn from the locally
        // stored user without a network call.
        super.loadData();
        //更新用户展示区
        updateUserView();
    }

    @Override
    public void initListeners() {
        // Assumes initPresenter has already created menuItems and menuAdapter and bound every
        // clicked view; otherwise these calls would throw a NullPointerException.
        super.initListeners();
        //我的收藏，报价方案，我的发布，积分商城
        menuItems.clear();//添加菜单数据
        menuItems.add(new MineMenuItem(R.drawable.my_ico_collect, "我的收藏", "喜欢记得收藏"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_price, "报价方案", "你的婚礼要花多少钱"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_experience, "我的发布", "晒出你的礼成体验"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_mall, "积分商城", "豪礼免费拿"));
        menuAdapter.notifyDataSetChanged();
        //监听点我要定制部分点击
        customizedLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //打开我要定制的页面
                String url = MineAdviseManager.get();
                // An empty or null URL from MineAdviseManager makes the tap do nothing.
                if (!TextUtils.isEmpty(url)) {
                    // The bridge web view is used only after the privacy policy has been accepted;
                    // before that the plain WebViewActivity opens the same URL and title.
                    if (PrivacyVersion.hasAcceptedPrivacy()) {
                        BridgeWebViewActivity.start(getActivity(), url, "定制我的目的地婚礼");
                    } else {
                        WebViewActivity.launch(getActivity(), url, "定制我的目的地婚礼");
                    }
                }
            }
        });
        //监听用户数据部分点击
        userInfoLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The login state is read at tap time, so the same header opens the profile page
                // or the quick-login flow depending on the state at that moment.
                if (BaseLoginBean.isLogin()) {//进入个人信息页面
                    UserInfoActivity.start(getActivity());
                } else {//登陆
                    LoginLauncher.getInstance().startQuickLogin(getActivity());
                }
            }
        });
        //监听设置部分点击
        settingView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //打开设置
                SettingActivity.start(getActivity());
            }
        });
        //定制我的中心按钮
        serviceView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showServiceChooseDialog();
            }
        });
    }

    @Override
    public void initPresenter() {
        //注册eventbus
        setEventBusEnabled(true);
        //绑定控件
        userInfoLayout = (LinearLayout) getView().findViewById(R.id.ll_user_info);
        avatarView = (CircleImageView) getView().findViewById(R.id.iv_avatar);
        nameView = (TextView) getView().findViewById(R.id.tv_title);
        phoneView = (TextView) getView().findViewById(R.id.tv_subtitle);
        settingView = (ImageView) getView().findViewById(R.id.iv_setting);
        adviseLayout = (LinearLayout) getView().findViewById(R.id.ll_advicse);
        adviseRecycler = (RecyclerView) getView().findViewById(R.id.rv_advise);
        titleRightView = (ImageView) getView().findViewById(R.id.iv_title_right);
        menuRecycler = (RecyclerView) getView().findViewById(R.id.rv_menus);
        serviceView = (ImageView) getView().findViewById(R.id.iv_service);
        customizedLayout = (LinearLayout) getView().findViewById(R.id.ll_customized);
        topLayout = (LinearLayout) getView().findViewById(R.id.ll_top);
        titleBarLayout = (FrameLayout) getView().findViewById(R.id.ll_title_bar);
        topBg = getView().findViewById(R.id.top_bg);
        topTitleView = (TextView) getView().findViewById(R.id.tv_top_title);
        scrollView = (NestedScrollView) getView().findViewById(R.id.sv_main);
        quotedRecycler = (RecyclerView) getView().findViewById(R.id.rv_quoted_price);
        magicIndicator = (MagicIndicator) getView().findViewById(R.id.magic_indicator_quoted);
        quotedLayout = (LinearLayout) getView().findViewById(R.id.ll_quoted);
        //设置沉浸式状态栏顶部
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        // Pushes the top block below the status bar by the status bar's height.
        params.topMargin = ImmersionBar.getStatusBarHeight(this);
        //设置标题栏高度
        titleBarLayout.getLayoutParams().height = (int) (ImmersionBar.getStatusBarHeight(this) + getResources().getDimension(R.dimen.dp_44));
        //构建
        //为你推荐
        adviseAdapter = new MultiTypeAdapter();
        adviseItems = new Items();
        adviseAdapter.register(WeddingServiceItem.class, new WeddingServiceItemBinder());
        // A two-column grid; with the eight-item cap in onEvent it shows at most four rows.
        adviseRecycler.setLayoutManager(new HLGridLayoutManager(getActivity(), 2));
        adviseAdapter.setItems(adviseItems);
        adviseRecycler.setAdapter(adviseAdapter);
        //快捷功能区
        menuAdapter = new MultiTypeAdapter();
        menuItems = new Items();
        menuAdapter.register(MineMenuItem.class, new MineMenuAdapter());
        menuRecycler.setLayoutManager(new HLLinearLayoutManager(getActivity(), HLLinearLayoutManager.HORIZONTAL, false));
        menuAdapter.setItems(menuItems);
        menuRecycler.setAdapter(menuAdapter);
        //配置报价方案
        quotedAdapter = new MultiTypeAdapter();
        quotedItems = new Items();
        // The adapter gets two callbacks: the item listener launches the item's WeChat mini
        // program, and the first listener opens the quoted-price notice dialog.
        quotedAdapter.register(QuotedPriceItem.class, new QuotedPriceAdapter(new ItemDecorator(0, 0))
                .setItemListener(new ItemCallback<QuotedPriceItem>() {
                    @Override
                    public void onItemClick(QuotedPriceItem i) {
                        // A new WXAPI instance is created on every tap, and it uses the item's own
                        // mini program user name and path.
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = i.miniapp_user_name; // 填小程序原始id
                        req.path = i.miniapp_path;                      //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        // Asks for the released build of the mini program.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                }).setFirstListener(new ItemCallback<QuotedPriceItem>() {
                    @Override
                    public void onItemClick(QuotedPriceItem i) {
                        showQuotedPriceNoticeDialog();
                    }
                }));
        quotedRecycler.setLayoutManager(new HLLinearLayoutManager(getActivity(), HLLinearLayoutManager.HORIZONTAL, false));
        quotedAdapter.setItems(quotedItems);
        quotedRecycler.setAdapter(quotedAdapter);
        //配置指示器
        pageIndicatorHelper = new PageIndicatorHelper();
        pageIndicatorHelper.setTriggerOffset(0.0F);
        pageIndicatorHelper.setFlingOffset(0.0F);
        pageIndicatorHelper.setFlingFactor(1.0F);
        pageIndicatorHelper.setStartPosition(0);
        pageIndicatorHelper.attachToRecyclerView(quotedRecycler);
        //配置透明页面
        topBg.setAlpha(0);
        topTitleView.setAlpha(0);
        //设置滑动监听
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Header and title alpha is scrollY / 150, so scrollY 75 gives 0.5 and 150 gives
                // 1. Because this branch covers 0 to 150, the else-if runs for offsets above
                // 150, where alpha is pinned to 1.
                if (scrollY >= 0 && scrollY <= 150) {
                    // The static getters are called with the outer instance here to reach the
                    // header views from inside the anonymous listener.
                    getTopBg(MineFragmentV2.this).setAlpha(((float) scrollY / 150));
                    getTopTitle(MineFragmentV2.this).setAlpha(((float) scrollY / 150));
                } else if (scrollY > 150) {
                    getTopBg(MineFragmentV2.this).setAlpha(1f);
                    getTopTitle(MineFragmentV2.this).setAlpha(1f);
                }
            }
        });
        //隐藏整个报价区域
        quotedLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id that initPresenter looks up, or the casts there would
        // get null views.
        return R.layout.fragment_mine_v2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs may never have been opened, so each is null-checked before it is dismissed.
        if (serviceChooseDialog != null) {
            serviceChooseDialog.dismiss();
        }
        if (quotedNoticeDialog != null) {
            quotedNoticeDialog.dismiss();
        }
    }

    /**
     * 获取首页数据事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeDateGetEvent event) {
        //先展示为你推荐区域
        adviseLayout.setVisibility(View.VISIBLE);
        //也只填入两栏
        adviseItems.clear();
        // The label lets the inner loop's break leave both loops at once: services are taken
        // category by category in order until the list holds eight items.
        outer:
        for (WeddingCateItem item : event.data.recommend) {
            for (WeddingServiceItem service : item.record) {
                adviseItems.add(service);
                if (adviseItems.size() == 8) break outer;
            }
        }
        // One full refresh after filling the list, since the list was cleared and rebuilt in
        // place.
        adviseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseBean) {
        // The base class handles the response first, and then the tag picks which section to
        // update.
        super.onRequestSuccess(tag, code, msg, baseBean);
        switch (tag) {
            case USER_DATA_REQUEST://用户数据
                showContent();
                // On success the server's user data goes into the store first, so that
                // updateUserView reads the new values; any other iRet shows the server's info
                // message.
                if (baseBean.iRet.equals("1")) {
                    UserBean bean = ((UserInfoBean) baseBean).data;
                    UserInfoStore.updateUserInfo(getActivity(), bean);
                    //更新界面
                    updateUserView();
                } else {
                    ToastUtil.show(getActivity(), baseBean.info);
                }
                break;
            case QUOTED_LIST_REQUEST://报价方案请求
                // The string literal goes first here, so a null iRet takes the failure branch.
                if ("1".equals(baseBean.iRet)) {//成功
                    quotedListBean = (QuotedPriceListBean) baseBean;
                    boolean isEmpty = ListUtils.isEmpty(quotedListBean.data.list);
                    // An empty list hides the whole quoted area, including any items from an
                    // earlier response.
                    if (isEmpty) {//如果数据为空，直接隐藏整个布局
                        quotedLayout.setVisibility(View.GONE);
                    } else {//如果不为空
                        quotedLayout.setVisibility(View.VISIBLE);
                        quotedItems.clear();
                        quotedItems.addAll(quotedListBean.data.list);
                        quotedAdapter.notifyDataSetChanged();
                        //加载指示器
                        if (ListUtils.getSize(quotedListBean.data.list) > 1) {
                            magicIndicator.setVisibility(View.VISIBLE);
                            CustomCircleNavigator indicator = new CustomCircleNavigator(getContext());
                            indicator.setCircleCount(ListUtils.getSize(quotedListBean.data.list));
                            indicator.setNormalCircleColor(ContextCompat.getColor(getContext(), R.color.d0d0d4));
                            indicator.setSelectedCircleColor(ContextCompat.getColor(getContext(), R.color.a323038));
                            indicator.setCircleSpacing((int) getResources().getDimension(R.dimen.dp_8));
                            indicator.setRadius((int) getResources().getDimension(R.dimen.dp_3));
                            indicator.setFollowTouch(true);
                            // Each successful response replaces this listener, which forwards the
                            // helper's selected page to magicIndicator along with a zero scroll
                            // offset at the helper's current position.
                            pageIndicatorHelper.setOnPageChangeListener(new PageIndicatorHelper.OnPageSelectedListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    Logger.log("onPageChange", position + "");
                                    getMagicIndicator(MineFragmentV2.this).onPageScrollStateChanged(2);
                                    getMagicIndicator(MineFragmentV2.this).onPageSelected(position);
                                    getMagicIndicator(MineFragmentV2.this).onPageScrolled(getPageIndicatorHelper(MineFragmentV2.this).getCurrentPosition(), 0f, 0);
                                }
                            });
                            // After the new navigator is set, the list is scrolled to the first
                            // plan and the indicator is told page 0 is selected, so the dots and
                            // the list start out in step.
                            magicIndicator.setNavigator(indicator);
                            pageIndicatorHelper.scrollToPosition(0);
                            magicIndicator.onPageSelected(0);
                            magicIndicator.onPageScrolled(0, 0.0f, 0);
                        } else {
                            magicIndicator.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {//失败
                    // On failure the empty layout is shown and a toast uses the application
                    // context, so it does not depend on the activity.
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }

    /**
     * Static accessors like this one let the anonymous listeners above reach the outer fragment's
     * fields and methods through a passed-in instance.
     */
    public static PageIndicatorHelper getPageIndicatorHelper(MineFragmentV2 mineFragmentV2) {
        return mineFragmentV2.pageIndicatorHelper;
    }

    public static MagicIndicator getMagicIndicator(MineFragmentV2 mineFragmentV2) {
        return mineFragmentV2.magicIndicator;
    }

    public static View getTopBg(MineFragmentV2 mineFragmentV2) {
        return mineFragmentV2.topBg;
    }

    public static TextView getTopTitle(MineFragmentV2 mineFragmentV2) {
        return mineFragmentV2.topTitleView;
    }

    /**
     * Opens the notice dialog on the given fragment; its behaviour is the same as calling
     * showQuotedPriceNoticeDialog on it.
     */
    public static void openQuotedPriceNoticeDialog(MineFragmentV2 mineFragmentV2) {
        mineFragmentV2.showQuotedPriceNoticeDialog();
    }

    /**
     * Opens the service chooser on the given fragment, the same way the service icon's click does.
     */
    public static void openServiceChooseDialog(MineFragmentV2 homeFragmentV2) {
        homeFragmentV2.showServiceChooseDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // While logged out, neither request is sent, so the header keeps its logged-out defaults
        // and the quoted area keeps its current visibility.
        if (BaseLoginBean.isLogin()) {
            loadUserData();
            // Passing true selects the head load type; this is the only place the quoted list is
            // requested.
            loadQuotedList(true);
        }
    }
}
