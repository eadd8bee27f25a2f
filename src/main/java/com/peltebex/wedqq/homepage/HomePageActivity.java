/*
 * Runs the main tabbed screen, where five tabs map to five fragments hosted by a CommonTabLayout
 * in the R.id.fl_change container. selectedTab holds the current tab; it is saved with instance
 * state, restored, and reapplied on new intents and when the tabs are built. readSavedState sets
 * the layout, restores the tab, posts HomePageCreatedEvent and registers this activity as the
 * WebClient state listener. initView then builds the tabs and enables event delivery. initTitleBar
 * consumes pending push data, requests the popup ad and logs in to the customer-service manager
 * for logged-in users, while onDestroy undoes the listener, videos, requests and login.
 */
package com.peltebex.wedqq.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.MiddleActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.homepage.dialog.HomeAdDialog;
import com.peltebex.wedqq.homepage.fragment.AIGCFragment;
import com.peltebex.wedqq.homepage.fragment.CateFragment;
import com.peltebex.wedqq.homepage.fragment.HomeFragmentV3;
import com.peltebex.wedqq.homepage.fragment.MineFragmentV3;
import com.peltebex.wedqq.homepage.fragment.ServiceFragment;
import com.peltebex.wedqq.manager.BannerManager;
import com.peltebex.wedqq.manager.HL53ServerManager;
import com.peltebex.wedqq.manager.HomeAdManager;
import com.peltebex.wedqq.manager.WebLocalDataManager;
import com.peltebex.wedqq.manager.moudle.GetAdMoudle;
import com.peltebex.wedqq.usercenter.bean.AdviseBean;
import com.umeng.analytics.MobclickAgent;

import app.share.PrivacyVersion;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import permission.Permissions;

import library.base.bean.BaseLoginBean;
import library.bean.BannerItem;

import event.ChangePageEvent;
import event.HomeBarChangeEvent;
import event.HomePageCreatedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.StateListener;

import app.core.Analytics;
import app.click.NoDoubleClickListener;
import app.network.RequestFacade;
import web.WebClient;
import bus.EventBusHelper;
import cache.CacheManager;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import crash.CrashReporter;
import screen.ScreenUtils;
import views.ViewFinder;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import utils.ImageSizeUtils;
import util.ListUtils;
import number.NumberUtils;
import interceptor.PermissionInterceptor;
import model.TabEntity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class HomePageActivity extends HaloBaseShareActivity implements StateListener {
    public static final String MESSAGE_RECEIVED_ACTION = "message_received_action";
    public static final String MESSAGE_RECEIVED_DATA = "message_received_data";
    public static final String PRV_SELECT_INDEX = "prv_select_index";

    public CommonTabLayout tabLayout;
    public FrameLayout findAddLayout;
    public ImageView findAddImage;
    /**
     * tabTitles, tabIcons and selectedTabIcons are parallel arrays indexed by tab position.
     * initTabs reads all three with the same index, so they must keep the same length and the same
     * order as the fragments in initFragments.
     */
    public String[] tabTitles = {"发现", "场地", "AIGC", "套系", "我的"};
    /**
     * Current tab index, 0 to 4. It is written by onTabSelect and the AIGC button, saved in
     * onSaveInstanceState, and reapplied by onNewIntent, restoreSelectedTab and initTabs.
     */
    public int selectedTab = 0;
    public int[] tabIcons = {R.drawable.tab_btn_find, R.drawable.tab_btn_classify, R.drawable.tab_btn_aigc, R.drawable.tab_btn_brand, R.drawable.tab_btn_my};
    public int[] selectedTabIcons = {R.drawable.tab_btn_find_s, R.drawable.tab_btn_classify_s, R.drawable.tab_btn_aigc_s, R.drawable.tab_btn_brand_s, R.drawable.tab_btn_my_s};

    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    public long lastBackClickTime;
    public HomeAdDialog adDialog;
    /**
     * Push type and value held statically until initTitleBar passes them to
     * MiddleActivity.checkNonEmpty; only the type is reset there.
     */
    public static String pendingPushType;
    public static String pendingPushValue;
    /**
     * 旧版消息盒子（MessageActivity）各标签有未读时显示的红点；本页的标签栏没有它，不设置时为 null。
     */
    public static ImageView sharedImageView;

    public static void start(Context context) {
      Intent intent = new Intent(context, HomePageActivity.class);
      context.startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The existing instance is brought forward rather than recreated, so the remembered tab is
        // selected again.
        tabLayout.setCurrentTab(selectedTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current tab under PRV_SELECT_INDEX so that restoreSelectedTab can read it
        // back after the activity is recreated.
        outState.putInt(PRV_SELECT_INDEX, selectedTab);
        Bundle bundle = new Bundle();
        bundle.putInt(PRV_SELECT_INDEX, selectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The layout must be set here, because initView looks up tabLayout, findAddLayout and
        // findAddImage in it.
        setContentView(R.layout.activity_home);
        // If tabLayout has not been found yet, this only stores selectedTab; initTabs later
        // applies it through setCurrentTab.
        restoreState(savedInstanceState);
        EventBusHelper.getDefault().post(new HomePageCreatedEvent());
        // Makes this activity receive onNewMessage and onUnreadCleared; onDestroy calls
        // clearListener to undo it.
        WebClient.getInstance().setStateListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Uploads a stored crash report on a background thread, and only when both the reporter
        // and a report exist, so the upload does not block the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashReporter endlessCrashReporter = CrashReporter.getInstance();
                if (endlessCrashReporter != null && endlessCrashReporter.getReport() != null) {
                    endlessCrashReporter.uploadReport();
                }
            }
        }).start();
    }

    @Override
    public void onScreenModeChanged() {
        super.onScreenModeChanged();
    }

    @Override
    public boolean needStatusBarView() {
        return false;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        immersionBar.statusBarDarkFont(false).init();
        // Hands the stored push type and value to MiddleActivity.checkNonEmpty, then clears the
        // type so a later initTitleBar does not pass it again.
        MiddleActivity.checkNonEmpty(pendingPushType, pendingPushValue, this);
        pendingPushType = null;
        handlePushBanner();
        clearTimTag();
        PrivacyVersion.hasAcceptedPrivacy();

        // 弹窗
        new GetAdMoudle().execute(this, "licheng_travel_app_activity", new GetAdMoudle.CallBack() {
            @Override
            public void onSuccess(AdviseBean adviseBean) {
                if (adviseBean != null && adviseBean.data != null) {
                    if (!ListUtils.isEmpty(adviseBean.data.list)) {
                        if (!HomeAdManager.isTodayShow(adviseBean.data.list.get(0))) {
                            HomeAdManager.saveTag(adviseBean.data.list.get(0));
                            showAdDialog(adviseBean.data.list.get(0));
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });

        // Customer-service login runs only for a logged-in user who has accepted the privacy
        // terms; onDestroy calls HL53ServerManager.logout.
        if (BaseLoginBean.isLogin() && PrivacyVersion.hasAcceptedPrivacy()) {
            new HL53ServerManager().loginService(PelteBexApplication.getApplicationInstance());
        }
    }

    public final void handlePushBanner() {
        // Reads a push target cached under jpush_type and jpush_value and opens it through
        // BannerManager. It then sets both keys to null so the target is handled once. When the
        // type is empty, nothing is opened and both keys are left as they are.
        String type = CacheManager.getInstance().getString("jpush_type", null);
        String value = CacheManager.getInstance().getString("jpush_value", null);
        if (!TextUtils.isEmpty(type)) {
            BannerItem item = new BannerItem(type, value);
            BannerManager.handleBanner(item, HomePageActivity.this);
            CacheManager.getInstance().putString("jpush_type", null);
            CacheManager.getInstance().putString("jpush_value", null);
        }
    }

    public final void clearTimTag() {
        TextUtils.isEmpty(CacheManager.getInstance().getString("tim_page", null));
        // The cached tim_page entry is cleared every time the title bar is set up.
        CacheManager.getInstance().putString("tim_page", null);
    }

    @Override
    public void initView() {
        super.initView();
        immersionBar.statusBarDarkFont(false).init();
        tabLayout = (CommonTabLayout) ViewFinder.find(decorView, R.id.commonTabLayout);
        findAddLayout = findViewById(R.id.fl_find_add);
        findAddImage = findViewById(R.id.iv_find_add);
        // The floating centre button jumps to the AIGC tab (index 2) with its highlighted icon and
        // dark status bar font. NoDoubleClickListener debounces repeated taps.
        findAddImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                findAddImage.setImageResource(R.drawable.tab_btn_aigc_img);
                selectedTab = 2;
                immersionBar.statusBarDarkFont(true).init();
                tabLayout.setCurrentTab(selectedTab);
            }
        });
        // Runs after the view lookups above, because initTabs and its tab listener use tabLayout
        // and findAddImage.
        initTabs();
        // The @Subscribe handlers below use tabLayout without a null check, so this comes after
        // initTabs has set it up.
        setEventBusEnabled(true);

        // 子线程中初始化酒店详情的本地数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads the hotel-detail local data off the main thread; the thread holds this
                // activity as its context until it finishes.
                WebLocalDataManager.initHotelDetail(HomePageActivity.this);
            }
        }).start();
    }

  @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Unlike restoreState, there is no null check here, because Android calls
        // onRestoreInstanceState only with a saved, non-null bundle.
        restoreSelectedTab(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void handleBackPress() {
        // When GSYVideoManager returns true, the press has been used to leave a full-window video,
        // and the exit logic is skipped.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        // Two presses within 2000 ms exit the activity. For example, presses at 10000 and 11500 ms
        // differ by 1500, so the second press finishes the activity. A press at 13000 ms, 3000 ms
        // after the last hint, only shows the hint again and restarts the timer.
        if (System.currentTimeMillis() - lastBackClickTime > 2 * 1000) {
            ToastUtil.show(this, getString(R.string.exist_two_click));
            lastBackClickTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            // The analytics kill-process call, like the other privacy-gated calls here, runs only
            // after the privacy terms have been accepted.
            if (PrivacyVersion.hasAcceptedPrivacy()) {
                MobclickAgent.onKillProcess(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePageEvent(ChangePageEvent event) {
        // Switches to the tab in the event. Each index from 0 to 4 also releases all videos; any
        // other index is still passed to setCurrentTab but releases nothing.
        tabLayout.setCurrentTab(event.index);
        switch (event.index) {
            case 0:
                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                break;
            case 1:
                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                break;
            case 2:
                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                break;
            case 3:
                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                break;
            case 4:
                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeBarChangeEvent(HomeBarChangeEvent event) {
        if (immersionBar != null && event != null) {
            // A null event or a missing immersionBar is ignored; otherwise the status bar font
            // follows event.darkFont.
            immersionBar.statusBarDarkFont(event.darkFont).init();
        }
    }


    @Override
    public void onDestroy() {
        // Undoes the setStateListener call from readSavedState so this destroyed activity no
        // longer gets message callbacks.
        WebClient.getInstance().clearListener();
        super.onDestroy();
        // Cancels this activity's network requests tagged background.
        RequestFacade.cancelRequests(this, "background");
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        if (fragments != null) {
            fragments.clear();
            // fragments is null from here on, so initFragments and initTabs must not run after
            // onDestroy.
            fragments = null;
        }
        HL53ServerManager.logout();
        // Dismisses any ad dialog still attached to this activity's window.
        if (adDialog != null) adDialog.dismiss();
    }

    public final void onTabIndexChanged(int p) {
    }

    public final void initFragments() {
        // Clearing first keeps repeated calls from adding duplicate fragments. The add order must
        // match tabTitles: HomeFragmentV3 at 0, CateFragment at 1, AIGCFragment at 2,
        // ServiceFragment at 3 and MineFragmentV3 at 4.
        fragments.clear();
        fragments.add(HomeFragmentV3.newInstance());
        fragments.add(CateFragment.newInstance());
        fragments.add(AIGCFragment.newInstance());
        fragments.add(ServiceFragment.newInstance());
        fragments.add(MineFragmentV3.newInstance());
    }

    public final void initTabs() {
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            // Each TabEntity takes the title, the selected icon and the unselected icon for the
            // same index.
            tabEntities.add(new TabEntity(tabTitles[i], selectedTabIcons[i], tabIcons[i]));
        }

        initFragments();

        // The tab layout receives the fragment list and shows them in the R.id.fl_change
        // container, one per tab.
        tabLayout.setTabData(tabEntities, this, R.id.fl_change, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // On each selection, the tab is recorded and the centre button shows its
                // highlighted icon only on tab 2. The status bar font is light only on tab 0,
                // videos are released, and a tab-specific analytics event is logged.
                selectedTab = position;
                switch (position) {
                    case 0:
                        findAddImage.setImageResource(R.drawable.tab_btn_aigc);
                        immersionBar.statusBarDarkFont(false).init();
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        Analytics.trackEvent(HomePageActivity.this, "tab_main_click", null);
                        break;
                    case 1:
                        findAddImage.setImageResource(R.drawable.tab_btn_aigc);
                        immersionBar.statusBarDarkFont(true).init();
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        Analytics.trackEvent(HomePageActivity.this, "tab_hotel_click", null);
                        break;
                    case 2:
                        findAddImage.setImageResource(R.drawable.tab_btn_aigc_img);
                        immersionBar.statusBarDarkFont(true).init();
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        Analytics.trackEvent(HomePageActivity.this, "tab_aigc_click", null);
                        Analytics.trackEvent(getContext2(), "aigclist_show", null);
                        break;
                    case 3:
                        findAddImage.setImageResource(R.drawable.tab_btn_aigc);
                        immersionBar.statusBarDarkFont(true).init();
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        Analytics.trackEvent(HomePageActivity.this, "tab_store_click", null);
                        break;
                    case 4:
                        findAddImage.setImageResource(R.drawable.tab_btn_aigc);
                        immersionBar.statusBarDarkFont(true).init();
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        Analytics.trackEvent(HomePageActivity.this, "tab_mine_click", null);
                        break;
                }


            }
        });
        // Applies selectedTab, which may have been restored from saved state before the tab layout
        // existed.
        tabLayout.setCurrentTab(selectedTab);

    }

    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoreSelectedTab(savedInstanceState);
        }
    }

    public final void restoreSelectedTab(Bundle savedInstanceState) {
        // getInt returns 0 when the key is missing, which falls back to the first tab.
        selectedTab = savedInstanceState.getInt(PRV_SELECT_INDEX);
        if (tabLayout != null) {
            tabLayout.setCurrentTab(selectedTab);
        }
    }

  public final void showAdDialog( final BannerItem item) {
        // The width defaults to 83% of the screen width. A non-empty sort other than "0" overrides
        // it as a percentage. For example, on a 1080 px screen the default is (int)(0.83*1080) =
        // 896, while sort "90" gives 1080*90/100 = 972.
        int screenWidth = (int) (0.83f * ScreenUtils.getScreenWidth(this));
        if (!TextUtils.isEmpty(item.sort) && !"0".equals(item.sort)) {
            screenWidth = ScreenUtils.getScreenWidth(this) * NumberUtils.toInt(item.sort) / 100;
        }
        // The height adds the dp_86 dimension to what ImageSizeUtils.scaledHeight returns for the
        // ad's source size at the chosen width.
        int height = (int) (ImageSizeUtils.scaledHeight(item.src_width, item.src_height, screenWidth) + getResources().getDimension(R.dimen.dp_86));
        adDialog = (HomeAdDialog) new HomeAdDialog(this, item, new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Tapping the ad opens its target through BannerManager and then dismisses the
                // dialog.
                BannerManager.handleBanner(item, HomePageActivity.this);
                adDialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).setCancelable(false).setGravity(Gravity.CENTER).setHeight(height).setWidth(screenWidth).setAnimationEnabled(true).showDialog();
    }

    // ==================== 定位

    public final void requestLocationPermission() {
        // 1秒只能请求1次
        if (ClickThrottle.isFastClick(1 * 1000)) {
            // Requests made less than 1000 ms after the previous one are dropped by ClickThrottle.
            return;
        }

        // Asks for fine location through PermissionInterceptor; both callbacks below only write a
        // log line.
        Permissions xxPermissionUtils = Permissions.with(this).permission("android.permission.ACCESS_FINE_LOCATION")
                .interceptor(new PermissionInterceptor());
        xxPermissionUtils.request(new PermissionCallback() {
            @Override
            public void onDenied(List<String> deniedList, boolean doNotAskAgain) { // all denied or some denied
                Logger.log("permission", "location:拒绝定位权限1");
            }

            @Override
            public void onGranted(List<String> grantedList, boolean allGranted) { // all granted or some granted
                Logger.log("permission", "location:授权定位权限");
            }
        });
    }

    @Override
    public void onUnreadCleared(String message) {
        // Only logs the event; no unread badge is updated on this screen.
        Logger.print("53客服", "未读消息清空: " + message);
    }

    @Override
    public void onNewMessage(String unReadMessage) {
        Logger.print("53客服", "新消息: " + unReadMessage);
    }
}
