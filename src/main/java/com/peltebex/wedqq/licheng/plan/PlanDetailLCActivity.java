/*
 * Shows one plan's detail page: the start methods pass the plan id, an open mode and an optional
 * spec type as extras, requestNetData fetches the detail, and onRequestSuccess stores it and calls
 * bindPlanDetail. That method fills the header, builds the top cover pager and its tab row
 * (bindTopCover), builds one index tab per image group (buildImageIndexTabs), and appends every
 * group's items to the inherited main list. A header scroll listener fades the top background and
 * switches the title bar between an expanded and a collapsed style. The chosen spec, taken from
 * the spec_type extra or the spec screen's result, drives the SKU text, reservation and, in mode
 * 2, the result returned by finish.
 */
package com.peltebex.wedqq.licheng.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import screen.StatusBarUtils;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import com.peltebex.wedqq.baserooter.manager.module.ScrollSpeedLinearLayoutManger;
import com.peltebex.wedqq.baserooter.manager.module.ScrollSyncHelper;
import com.peltebex.wedqq.eventbus.DataPlanSpecEvent;
import com.peltebex.wedqq.hotel.PhotoViewTabActivity;
import com.peltebex.wedqq.hotel.adapter.CoverPagerAdapter;
import com.peltebex.wedqq.hotel.binder.TabBinder;
import com.peltebex.wedqq.hotel.bean.CoverItem;
import com.peltebex.wedqq.hotel.bean.CoverTopBean;
import com.peltebex.wedqq.hotel.bean.TabBean;
import com.peltebex.wedqq.hotel.bean.TabItem;
import com.peltebex.wedqq.hotel.bean.TopCoverBean;
import com.peltebex.wedqq.plan.bean.BaseGoodData;
import com.peltebex.wedqq.plan.bean.CollectionBean;
import com.peltebex.wedqq.plan.bean.PlanDetailBean;
import com.peltebex.wedqq.plan.bean.PlanDetailChildItem;
import com.peltebex.wedqq.plan.bean.PlanDetailChildBinder;
import com.peltebex.wedqq.plan.bean.PlanDetailData;
import com.peltebex.wedqq.plan.bean.PlanDetailItem;
import com.peltebex.wedqq.plan.bean.PlanDetailPointItem;
import com.peltebex.wedqq.plan.bean.PlanDetailPointBinder;
import com.peltebex.wedqq.plan.bean.PlanSpecItem;
import com.peltebex.wedqq.location.data.LocationStore;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import imageloader.ImageLoader;
import library.util.JsonUtil;
import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity on HaloBaseRecyclerActivity; the inherited mRecyclerView holds the plan's image items
 * and the inherited refresh layout is switched off in initView.
 */
@NBSInstrumented
public class PlanDetailLCActivity extends HaloBaseRecyclerActivity {
    /**
     * Plan id from the "id" extra; used as the URL part of the detail request, as record_id when
     * collecting, and passed to the spec and result intents.
     */
    private String planId;
    /**
     * Request tags handed to HttpRequest; onRequestSuccess switches on them to route each
     * response.
     */
    private static final String PLAN_DETAIL_REQUEST = "REQUEST_PLAN_DETAIL";
    private static final String VOTE_FILTER_REQUEST = "REQUEST_VOTE_FILTER_LIST";
    private static final String COLLECT_REQUEST = "REQUEST_COLLECT";
    private LinearLayout mainLayout;

    private HeaderScrollView headerScrollView;
    private ScrollSyncHelper tabSelector;

    private ImageView backButton;

    private HLTextView titleText;

    private LinearLayout tabContainer;
    private View topBackground;

    /**
     * Null until a detail response with iRet "1" arrives; the collect click, title bar styling,
     * updateSkuText and finish all check it before reading plan fields.
     */
    private PlanDetailBean planDetail;

    private HLTextView nameText;

    private HLTextView styleText;

    private HLTextView priceText;

    private LinearLayout skuLayout;

    private TextView skuTitleText;

    private TextView skuSmallText;

    private TextView rightSkuText;

    private RecyclerView pointList;

    private RelativeLayout plannerLayout;

    private CircleImageView plannerAvatar;

    private HLTextView plannerNameText;

    private HLTextView plannerPositionText;

    private TextView plannerContentText;

    private ImageView collectButton;

    private ImageView shareButton;

    private HLTextView reserveButton;

    /**
     * Spec type from the "spec_type" extra; when non-empty, bindPlanDetail preselects the first
     * spec whose type equals it. It is null if the extra is absent, which TextUtils.isEmpty treats
     * as empty.
     */
    private String specType;

    /**
     * Opens in the default mode 1 with an empty spec type, so no spec is preselected and finish
     * returns no result.
     */
    public static void start(Context activity, String id) {
        startWithSpecType(activity, id, 1, "");
    }

    /**
     * Mode 2 starts the activity for a result, so finish can hand back the chosen spec; any other
     * mode uses a plain start.
     */
    public static void startWithSpecType(Context activity, String id, int type, String spec_type) {
        Intent intent = new Intent(activity, PlanDetailLCActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("spec_type", spec_type);
        if (type == 2) {
            ActivityLauncher.startForResult(activity, intent,
                    true);
        } else {
            ActivityLauncher.start(activity, intent,
                    true);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_detail_lc);
        planId = getIntent().getStringExtra("id");
        // Falls back to mode 1 when the extra is missing.
        openType = getIntent().getIntExtra("type", 1);
        specType = getIntent().getStringExtra("spec_type");
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void onRefresh() {
        refreshPlanData(true);
    }

    /**
     * Sends the detail request with the plan id as a URL part; the reply comes back to
     * onRequestSuccess under PLAN_DETAIL_REQUEST, parsed as PlanDetailBean.
     */
    private void requestPlanDetail(boolean b) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", planId)
                .build();

        HttpRequest.with(getActivity()).request(2001, 4001, 3002, 5002,
                PLAN_DETAIL_REQUEST,
                entity, ApiUrls.PLAN_DETAIL,
                PlanDetailBean.class, this);
    }


    private void refreshPlanData(boolean b) {
    }

    public NBSTraceUnit traceUnit;

    @Override
    public void onLoadMore() {

    }

    /**
     * The main list's layout manager; smoothScrollToPosition calls from the index tab clicks go
     * through it.
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new ScrollSpeedLinearLayoutManger(this);
    }

    /**
     * Only PlanDetailChildItem is registered on the main list adapter, so the items appended in
     * bindPlanDetail are rendered through PlanDetailChildBinder.
     */
    @Override
    public void registerItemBinder(MultiTypeAdapter adapter) {
        adapter.register(PlanDetailChildItem.class, new PlanDetailChildBinder());
    }

    private int lastScrollY = 0;

    /**
     * 顶部偏移量
     */
    private int headerOffset = 0;


    /**
     * Must run before bindTopCover, because it creates the pager reference, the tab adapter and
     * the counter text view that bindTopCover uses.
     */
    @Override
    public void initView() {
        super.initView();
        mViewPager = (ViewPager) findViewById(R.id.view_pager_plan);
        mRecyclerViewTab = (RecyclerView) findViewById(R.id.recycler_tab);


        // The cover tab row scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewTab.setLayoutManager(layoutManager);
        mRecyclerViewTab.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewTab.setHasFixedSize(true);      //固定item宽高以提高RecyclerView的性能
        tabAdapter = new MultiTypeAdapter();
        binder = new TabBinder();
        // On a tab click the pager moves to page i, selectedTab and selectedTabItem become tab tb
        // and its sub-tab j, and every other tab's is_selected is cleared; tabItems is then
        // reloaded from tabBeans and the row redrawn. For example, with three tabs and a click on
        // sub-tab 2 of tab 1, tabs 0 and 2 are deselected and selectedTabItem is
        // tabBeans[1].list[2].
        tabAdapter.register(TabBean.class, binder.setOnTabClickListener(new TabBinder.OnTabClickListener() {
            @Override
            public void onTabClick(int i, TabBean tb, int j) {
                //点击切换切换ViewPager当前页面
                mViewPager.setCurrentItem(i);
                //设置当前选中的TabBean
                for (int k = 0; k < tabBeans.size(); k++) {
                    if (tb == tabBeans.get(k)) {
                        tabBeans.set(k, tb);
                        selectedTab = tb;
                        selectedTabItem = selectedTab.list.get(j);
                    } else {
                        tabBeans.get(k).is_selected = false;
                    }
                }
                tabItems.clear();
                tabItems.addAll(tabBeans);
                tabAdapter.notifyDataSetChanged();
            }
        }));
        tabAdapter.setItems(tabItems);
        mRecyclerViewTab.setAdapter(tabAdapter);

        // The list is filled once from the detail response, so pull-to-refresh and load-more are
        // both disabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        backButton = (ImageView) findViewById(R.id.tv_back);
        titleText = (HLTextView) findViewById(R.id.tv_title);
        tabContainer = (LinearLayout) findViewById(R.id.ll_tab);
        topBackground = findViewById(R.id.bg_top);

        nameText = (HLTextView) findViewById(R.id.tv_name);
        styleText = (HLTextView) findViewById(R.id.tv_style);
        priceText = (HLTextView) findViewById(R.id.tv_price);
        skuLayout = (LinearLayout) findViewById(R.id.ll_choose_sku);
        skuTitleText = (TextView) findViewById(R.id.tv_choose_sku);
        skuSmallText = (TextView) findViewById(R.id.tv_choose_sku_small);
        rightSkuText = (TextView) findViewById(R.id.tv_right_choose_sku);
        pointList = (RecyclerView) findViewById(R.id.rv_point);
        plannerAvatar = (CircleImageView) findViewById(R.id.iv_planner_avatar);
        plannerNameText = (HLTextView) findViewById(R.id.tv_planner_name);
        plannerPositionText = (HLTextView) findViewById(R.id.planner_position);
        plannerContentText = (TextView) findViewById(R.id.tv_planner_content);
        plannerLayout = (RelativeLayout) findViewById(R.id.rl_planner);
        collectButton = (ImageView) findViewById(R.id.iv_nav_collection);
        shareButton = (ImageView) findViewById(R.id.iv_nav_share);
        reserveButton = (HLTextView) findViewById(R.id.tv_reserve);
        picIndexText = (TextView) findViewById(R.id.tv_pic_index);

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        //标题栏高度 = 标题栏 + 状态栏
        headerOffset = (int) (getResources().getDimension(R.dimen.dp_44) + StatusBarUtils.getStatusBarHeight((Context) getActivity()));

        topBackground = findViewById(R.id.bg_top);
        // Main layout height is screen height minus headerOffset minus dp_64; for example 2340 -
        // 204 - 192 = 1944 pixels.
        mainLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(this) - headerOffset - getResources().getDimension(R.dimen.dp_64));

        headerScrollView.setTopOffset(headerOffset);
        topBackground.getLayoutParams().height = headerOffset;
        // The header scroll view is given the inherited main list as its inner scrollable view.
        headerScrollView.setCurrentScrollableContainer(new com.peltebex.app.view.HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return mRecyclerView;
            }
        });

        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int deltaScrollY) {
                //设置状态栏的字体颜色
                float percent = (scrollY - 200) * 1.0f / (float) headerOffset;
                if (percent > 1) {
                    percent = 1;

                } else if (percent < 0) {
                    percent = 0;
                }
                // The isTitleBarCollapsed flag makes each style apply only when the 0.5 threshold
                // is crossed, not on every scroll event.
                if (percent > 0.5 && !isTitleBarCollapsed) {
                    applyCollapsedTitleBar();
                } else if (percent <= 0.5 && isTitleBarCollapsed) {
                    applyExpandedTitleBar();
                }
                //设置顶部的颜色透明度
                if (percent != topBackground.getAlpha()) {
                    topBackground.setAlpha(percent);
                }
            }
        });

        // Starts fully transparent, matching the expanded style that initData applies.
        topBackground.setAlpha(0f);

        tabSelector = new ScrollSyncHelper();

        collectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks are ignored until the detail has loaded, because collectPlan reads
                // planDetail.data.base.goods.
                if (planDetail != null) {
                    collectPlan();
                }
            }
        });
    }

    /**
     * Current title bar style; the scroll listener, bindPlanDetail and the collect response read
     * it to choose the dark or light non-favorite icon.
     */
    private boolean isTitleBarCollapsed = false;

    /**
     * 应用修改标题栏为紧凑版
     */
    private void applyCollapsedTitleBar() {
        backButton.setImageResource(R.drawable.navbar_btn_back_black);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
        isTitleBarCollapsed = true;
        titleText.setVisibility(View.VISIBLE);
        if (planDetail != null && planDetail.data.base.goods.is_favorite.equals("1")) {
            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
        }
        shareButton.setImageResource(R.drawable.navbar_btn_share_black);
    }

    /**
     * 应用修改标题栏为展开版
     */
    private void applyExpandedTitleBar() {
        backButton.setImageResource(R.drawable.navbar_btn_back);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
        isTitleBarCollapsed = false;
        titleText.setVisibility(View.INVISIBLE);
        if (planDetail != null && planDetail.data.base.goods.is_favorite.equals("1")) {
            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectButton.setImageResource(R.drawable.navbar_btn_collect);
        }
        shareButton.setImageResource(R.drawable.navbar_btn_share);
    }

    /**
     * 构建套图索引
     */
    private void buildImageIndexTabs() {
        List<PlanDetailItem> indexList = planDetail.data.images;
        tabTitles.clear();
        tabIndicators.clear();
        tabLayouts.clear();
        tabContainer.removeAllViews();
        for (int i = 0; i < indexList.size(); i++) {
            FrameLayout view = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_plan_detail_index, null, false);
            TextView title = (TextView) view.findViewById(R.id.tv_index);
            title.setText(indexList.get(i).title);
            ImageView indicator = (ImageView) view.findViewById(R.id.iv_index);
            tabTitles.add(title);
            tabIndicators.add(indicator);
            tabLayouts.add(view);
            tabContainer.addView(view);
            // The layout params are read after addView because a view inflated with a null root
            // has none until the LinearLayout supplies its own; weight 1 splits the width evenly.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.weight = 1;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        // Clears earlier tab positions and starts at index 0; bindPlanDetail registers the real
        // start positions afterwards.
        tabSelector.clear();
        tabSelector.setStartPosition(0);
        tabSelector.attach(mRecyclerView, new ScrollSyncHelper.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                // While a tab click's smooth scroll is running, clickedIndex holds its target and
                // scroll-driven changes are ignored, so the highlight stays on the clicked tab
                // instead of stepping through the sections passed on the way.
                if (clickedIndex == -1) {
                    if (selectedIndex == index) return;
                    selectedIndex = index;
                    updateTabSelection();
                }
            }

            @Override
            public void onScrolling(boolean selectedItem) {

            }
        });

        // Applies the initial highlight, which is tab 0 on the first load.
        updateTabSelection();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles, clickedIndex returns to -1 and scroll-driven index
                // changes take over the highlight again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    clickedIndex = -1;
                }
            }
        });
    }

    /**
     * 选中的索引位置
     */
    int selectedIndex = 0;

    /**
     * The selected tab gets the dark color, dp_15 text and a visible indicator; the rest get the
     * lighter color, dp_13 text and an invisible indicator. Sizes use COMPLEX_UNIT_PX because
     * getDimension already returns pixels. An index outside the list leaves every tab
     * unhighlighted.
     */
    private void updateTabSelection() {
        for (int i = 0; i < tabTitles.size(); i++) {
            if (selectedIndex == i) {
                tabTitles.get(i).setTextColor(ContextCompat.getColor(this, R.color.a323038));
                tabTitles.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_15));
                tabIndicators.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTitles.get(i).setTextColor(ContextCompat.getColor(this, R.color.a95949d));
                tabTitles.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_13));
                tabIndicators.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * These three lists are parallel, one entry per image group, filled by buildImageIndexTabs.
     */
    private List<TextView> tabTitles = new ArrayList<>();

    private List<View> tabIndicators = new ArrayList<>();

    private List<View> tabLayouts = new ArrayList<>();

    /**
     * Spec chosen by the user, or preselected from spec_type; it stays null until one matches. It
     * sets the SKU text and price and is passed to the reservation screen and the result.
     */
    private PlanSpecItem selectedSpec = null;

    private int openType = TYPE_DEFAULT;

    /**
     * Only in mode 2, with the detail loaded and a spec chosen, does this set result 8226 with the
     * plan id, the spec price and the spec type. Otherwise no result is set before closing.
     */
    @Override
    public void finish() {
        if (planDetail != null && openType == TYPE_ALTERNATE && selectedSpec != null) {
            Intent back = new Intent();
            back.putExtra("plan_id", planId);
            back.putExtra("plan_show_price", selectedSpec != null ? selectedSpec.price : "");
            back.putExtra("plan_type", selectedSpec != null ? selectedSpec.type : "");
            setResult(8226, back);
        }
        super.finish();
    }

    @Override
    public void initData() {
        super.initData();
        // Applies the light expanded icons from the start, since the top background begins
        // transparent.
        applyExpandedTitleBar();
    }

    /**
     * Mode for a plain start, with no result returned.
     */
    public static final int TYPE_DEFAULT = 1;

    /**
     * Mode for a start-for-result, in which finish returns the chosen spec.
     */
    public static final int TYPE_ALTERNATE = 2;

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view shows first and is replaced by the content, no-network view or error
        // handling once the response arrives.
        showLoadingView();
        // Without a stored "hladcode" value no request is sent, and the no network view is shown
        // instead.
        if (TextUtils.isEmpty(LocationStore.getString("hladcode"))) {
            showNoNetworkView();
            return;
        }
        requestPlanDetail(true);
    }

    @Override
    public void onRequestSuccess(String requestCode, int id, String url, BaseHaloBean data) {
        super.onRequestSuccess(requestCode, id, url, data);
        switch (requestCode) {
            // On success the list is cleared before binding, so a repeated load does not append
            // the image groups a second time; otherwise the no-network view and the server's info
            // message are shown.
            case PLAN_DETAIL_REQUEST:
                if ("1".equals(data.iRet)) {
                    clearItems();
                    planDetail = (PlanDetailBean) data;
                    bindPlanDetail();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                }
                break;
            case COLLECT_REQUEST:
                // Hides the dialog that collectPlan opened, on success and failure alike.
                hideTranLoadingDialog();
                if ("1".equals(data.iRet)) {
                    ToastUtil.show(getContext(), data.info);
                    CollectionBean result = (CollectionBean) data;
                    // The new favorite state is written back into the plan, so later title bar
                    // switches pick the right icon. "0" gives the black or plain icon depending on
                    // the collapsed flag, and any other value gives pink.
                    planDetail.data.base.goods.is_favorite = result.data.is_favorite;
                    if (planDetail.data.base.goods.is_favorite.equals("0")) {
                        if (isTitleBarCollapsed) {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    ToastUtil.show(getContext(), data.info);
                }
                break;
        }
    }

    /**
     * 收藏套餐
     */
    private void collectPlan() {
        showTranLoadingDialog();
        BaseGoodData data = JsonUtil.fromJson(JsonUtil.toJson(planDetail.data.base.goods), BaseGoodData.class);
        data.sell_price = planDetail.data.base.goods.price_title;
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_id", planId)
                .add("module", "goods")
                .add("record", JsonUtil.toJson(data))
                .build();
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002,
                COLLECT_REQUEST,
                entity, ApiUrls.COLLECTION,
                CollectionBean.class, this);
    }

    /**
     * The order of steps matters: bindTopCover reads planDetail fields, and buildImageIndexTabs
     * fills tabLayouts before the click listeners below are set. Each group's start position is
     * read from getItemsSize before the group is appended, so groups of 3, 1 and 4 items added to
     * an empty list start at positions 0, 3 and 4.
     */
    private void bindPlanDetail() {
        if (planDetail != null && planDetail.data != null) {
            showContentView();
            PlanDetailData data = planDetail.data;

            //填充头部信息
            titleText.setText(data.base.goods.title);
            styleText.setText(data.base.goods.style);
            if (data.base.goods.is_favorite.equals("0")) {
                if (isTitleBarCollapsed) {
                    collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                } else {
                    collectButton.setImageResource(R.drawable.navbar_btn_collect);
                }
            } else {
                collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
            }

            final ShareData shareData = data.share;
            // The share button is shown and wired only when share_is_able is "1"; otherwise it
            // keeps its layout state.
            if (shareData != null && shareData.share_is_able.equals("1")) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showShare(shareData);
                    }
                });
            }

            //设置套图
            TopCoverBean coverBean = new TopCoverBean();
            coverBean.cover_list = data.base.head;
            coverBean.type = "plan";
            bindTopCover(coverBean);

            buildImageIndexTabs();
            tabSelector.clear();
            for (int i = 0; i < data.images.size(); i++) {
                // Registers each group's starting list position so scroll sync can map positions
                // back to index tabs.
                tabSelector.addTabPosition(i, getItemsSize());
                final int itemIndex = i;
                final int startPosition = getItemsSize();
                tabLayouts.get(i).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Sets the click target before scrolling, so the scroll listener's index
                        // changes are ignored until the list settles.
                        clickedIndex = itemIndex;
                        mRecyclerView.smoothScrollToPosition(startPosition);
                        selectedIndex = clickedIndex;
                        updateTabSelection();
                    }
                });
                // With two or more items the first is flagged first and the last flagged last; a
                // single item is flagged only last; an empty group gets no flags. For example, a
                // group of 3 gives item 0 first and item 2 last.
                if (data.images.get(i).list.size() >= 2) {
                    //被设为第一个的
                    data.images.get(i).list.get(0).setIs_First(true);
                    //被设为最后一个的
                    data.images.get(i).list.get(data.images.get(i).list.size() - 1).setIs_last(true);
                } else if (data.images.get(i).list.size() > 0) {
                    //一张图的情况下设为最后一个
                    data.images.get(i).list.get(0).setIs_last(true);
                }
                addItems(data.images.get(i).list);
            }

            PlanDetailData.BaseBean base = data.base;
            nameText.setText(base.goods.title);
            priceText.setText(base.goods.sell_price);
            skuLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The spec list goes out as a sticky event, so the spec screen can read it
                    // after it starts; the spec it returns arrives through onActivityResult.
                    EventBus.getDefault().postSticky(new DataPlanSpecEvent(JsonUtil.toJson(data.base.goods.spec), planId));
                    PlanSpecLCActivity.start(PlanDetailLCActivity.this, planId, selectedSpec != null ? selectedSpec.type : "");

                }
            });

            //设置规格
            if (!TextUtils.isEmpty(specType)) {
                for (PlanSpecItem item : data.base.goods.spec) {
                    if (specType.equals(item.type)) {
                        selectedSpec = item;
                        break;
                    }
                }
            }
            updateSkuText();

            // The selling-point list gets a new adapter with one PlanDetailPointItem per content
            // entry each time the detail is bound.
            Items pointItems = new Items();
            MultiTypeAdapter pointAdapter = new MultiTypeAdapter();
            PlanDetailPointBinder pointItemBinder = new PlanDetailPointBinder();
            pointAdapter.register(PlanDetailPointItem.class, pointItemBinder);
            pointList.setLayoutManager(new HLLinearLayoutManager(this));
            for (int i = 0; i < base.goods.content.size(); i++) {
                pointItems.add(new PlanDetailPointItem(base.goods.content.get(i)));
            }
            pointAdapter.setItems(pointItems);
            pointList.setAdapter(pointAdapter);

            //设置策划顾问
            if (base.goods.planner != null && !TextUtils.isEmpty(base.goods.planner.name)) {
                plannerLayout.setVisibility(View.VISIBLE);
                ImageLoader.load(this, base.goods.planner.avatar, plannerAvatar);
                plannerNameText.setText(base.goods.planner.name);
                plannerContentText.setText(base.goods.planner.introduction);
                plannerPositionText.setText(base.goods.planner.level);
            } else {
                plannerLayout.setVisibility(View.GONE);
            }

            // The main list is notified once, after all groups are added.
            notifyItemsChanged();
            finishLoad();

            reserveButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Users who are not logged in go to login; otherwise the appointment screen
                    // gets the goods and selectedSpec, which may be null.
                    if (!BaseLoginBean.isLogin()) {
                        LoginNavigator.getInstance().toLogin(PlanDetailLCActivity.this);
                    } else {
                        AppointCaseActivity.start(PlanDetailLCActivity.this, "goods", planDetail.data.base.goods, selectedSpec);
                    }
                }
            });
        }
    }

    /**
     * With no spec it shows spec_title, hides the small line and shows "请选择". With a spec titled
     * "Standard" priced "5999" it shows "已选择：Standard ¥5999", its description and "去更改", and the
     * main price text becomes "5999".
     */
    private void updateSkuText() {
        if (planDetail != null) {
            if (selectedSpec == null) {
                skuTitleText.setText(planDetail.data.base.goods.spec_title);
                skuSmallText.setVisibility(View.GONE);
                rightSkuText.setText("请选择");
            } else {
                skuTitleText.setText("已选择：" + selectedSpec.title + " ¥" + selectedSpec.price);
                skuSmallText.setVisibility(View.VISIBLE);
                skuSmallText.setText(selectedSpec.description);
                rightSkuText.setText("去更改");
                priceText.setText(selectedSpec.price);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 9 with result 8225 carries a spec_type; the matching spec becomes selected, and
        // an unmatched type keeps the previous selection.
        if (requestCode == 9 && resultCode == 8225) {
            String type = data.getStringExtra("spec_type");
            for (PlanSpecItem item : planDetail.data.base.goods.spec) {
                if (item.type.equals(type)) {
                    selectedSpec = item;
                    break;
                }
            }
            updateSkuText();
        }
    }

    @Override
    public void onBackPressed() {
        // If the video player is in its full window, back leaves that window first and the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Lifecycle overrides wrap the super calls in tracing instrumentation hooks; the video manager
     * is paused, resumed and released along with the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        GSYVideoManager.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    private CoverPagerAdapter coverPagerAdapter;

    /**
     * Every cover from every tab, flattened in pager order, so a pager position indexes straight
     * into this list.
     */
    private List<CoverItem> coverItems = new ArrayList<>();

    private ViewPager mViewPager;

    private RecyclerView mRecyclerViewTab;

    private MultiTypeAdapter tabAdapter;

    private TabBinder binder;

    /**
     * Mirrors tabBeans for the tab row adapter; it is reloaded from tabBeans whenever the
     * selection changes.
     */
    private Items tabItems = new Items();

    private List<TabBean> tabBeans = new ArrayList<>();

    private TabBean selectedTab;

    /**
     * Sub-tab that owns the current cover; its total gives the counter's denominator.
     */
    private TabItem selectedTabItem;

    private TextView picIndexText;

    //点击索引标签后列表滚动中的目标索引，-1表示不是点击触发
    private int clickedIndex = -1;

    /**
     * Flattens cover_list (tabs, then sub-tabs, then groups, then covers) into coverItems, tagging
     * each cover with its tab, sub-tab and group indices and its position within its sub-tab. It
     * builds the TabBeans for the tab row and then installs the pager adapter. It needs planDetail
     * loaded, because it reads the title and unity fields.
     */
    public void bindTopCover(final TopCoverBean topCoverBean) {
        coverItems.clear();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // 先把前一个item上的的选中状态去掉
                for (int i = 0; i < tabBeans.size(); i++) {
                    tabBeans.get(i).is_selected = false;
                    for (int j = 0; j < tabBeans.get(i).list.size(); j++) {
                        tabBeans.get(i).list.get(j).is_selected = false;
                    }
                }

                //获取当前选中的封面
                CoverItem coverItem = coverItems.get(position);
                //设置当前选中item属于哪一个TabBean和TabItem
                tabBeans.get(coverItem.tab_index).is_selected = true;
                tabBeans.get(coverItem.tab_index).list.get(coverItem.tab_tab_index).is_selected = true;
                selectedTab = tabBeans.get(coverItem.tab_index);
                selectedTabItem = tabBeans.get(coverItem.tab_index).list.get(coverItem.tab_tab_index);

                //设置图片当前位置的标签
                if (!TextUtils.isEmpty(coverItem.type) && (coverItem.type.equals("pic") || coverItem.type.equals("pano")) && selectedTabItem.total > 1) {
                    picIndexText.setVisibility(View.VISIBLE);
                    picIndexText.setText((coverItem.cover_index + 1) + "/" + selectedTabItem.total);
                } else {
                    picIndexText.setVisibility(View.GONE);
                }

                tabItems.clear();
                tabItems.addAll(tabBeans);
                tabAdapter.notifyDataSetChanged();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabItems.clear();
        tabBeans.clear();
        // Running count of covers across all sub-tabs, so each TabItem's start_index is the pager
        // position of its first cover.
        int tab_start_index = 0;
        boolean coverTabChosen = false;
        for (int i = 0; i < topCoverBean.cover_list.size(); i++) {
            TabBean tabBean = new TabBean();
            List<TabItem> list = new ArrayList<>();
            for (int k = 0; k < topCoverBean.cover_list.get(i).list.size(); k++) {
                CoverTopBean.ListBean listBean = topCoverBean.cover_list.get(i).list.get(k);
                TabItem tabItem = new TabItem();
                tabItem.tab_tab_title = listBean.title;
                tabItem.start_index = tab_start_index;
                list.add(tabItem);
                // Count of covers within the current sub-tab, giving cover_index = j + p. With
                // groups of 2 and 3 covers the indices are 0, 1, then 2, 3, 4, and the total is 5;
                // if earlier sub-tabs held 4 covers, this sub-tab's start_index is 4.
                int j = 0;
                for (int o = 0; o < listBean.cover.size(); o++) {
                    for (int p = 0; p < listBean.cover.get(o).cover.size(); p++) {
                        CoverItem coverItem = listBean.cover.get(o).cover.get(p);
                        coverItem.tab_index = i;
                        coverItem.tab_tab_index = k;
                        coverItem.cate_index = o;
                        coverItem.cover_index = j + p;
                        coverItem.pano_url = listBean.cover.get(o).pano_url;
                        coverItem.type = listBean.cover.get(o).type;
                        coverItem.case_id = planId;
                        coverItem.case_title = planDetail.data.base.goods.title;
                        coverItem.version = listBean.cover.get(o).version;
                        coverItem.unity = planDetail.data.base.goods.unity;
                        coverItem.unity_model = planDetail.data.base.goods.unity_model;
                        coverItem.type_self = "noself";
                        coverItems.add(coverItem);
                    }
                    j = j + listBean.cover.get(o).cover.size();
                    tab_start_index = tab_start_index + listBean.cover.get(o).cover.size();
                }
                listBean.total = j;
                tabItem.total = j;
            }
            tabBean.type = topCoverBean.type;
            tabBean.cover = topCoverBean.cover_list.get(i).list;
            tabBean.list = list;
            tabBean.tab_index = i;
            // Tab 0 starts marked selected; the pager is set to item 0 below.
            if (i == 0) {
                tabBean.is_selected = true;
            }
            // selectedTab is set to the first tab whose first group starts with a "pic" cover. If no
            // tab qualifies, the earlier selection stays and a cover click does nothing.
            if (!ListUtils.isEmpty(tabBean.cover)) {
                CoverTopBean.ListBean listBean = tabBean.cover.get(0);
                if (!ListUtils.isEmpty(listBean.cover)) {
                    if (!coverTabChosen && listBean.cover.get(0).type.equals("pic")) {
                        coverTabChosen = true;
                        selectedTab = tabBean;
                        if (!ListUtils.isEmpty(tabBean.list)) {
                            selectedTabItem = tabBean.list.get(0);
                        }
                    }
                }
            }

            tabBeans.add(tabBean);
            tabItems.add(tabBean);
            tabAdapter.notifyDataSetChanged();
        }

        // The initial counter reads "1/total" for the first tab's first sub-tab when that sub-tab
        // has more than one cover; unlike onPageSelected, this checks the count only, not the
        // cover type.
        if (!ListUtils.isEmpty(tabBeans) && !ListUtils.isEmpty(tabBeans.get(0).list) && tabBeans.get(0).list.get(0).total > 1) {
            picIndexText.setVisibility(View.VISIBLE);
            picIndexText.setText("1/" + tabBeans.get(0).list.get(0).total);
        } else {
            picIndexText.setVisibility(View.GONE);
        }


        // The pager adapter is installed only when there is at least one cover; otherwise the
        // "暂无图片资源" toast shows and the pager keeps its adapter.
        if (!ListUtils.isEmpty(coverItems)) {
            coverPagerAdapter = new CoverPagerAdapter(this, coverItems, ImageView.ScaleType.CENTER_CROP, new CoverPagerAdapter.OnCoverClickListener() {
                @Override
                public void onCoverClick(View v, CoverItem bean) {
                    // Only "pic" covers open the photo viewer, which gets the clicked cover and
                    // the cover list of selectedTab's entry at the cover's sub-tab index.
                    String type = bean.type;
                    if (!TextUtils.isEmpty(type) && type.equals("pic")) {
                        //展示高清图片
                        if (selectedTab != null) {
                            PhotoViewTabActivity.start(PlanDetailLCActivity.this, bean, selectedTab.cover.get(bean.tab_tab_index).cover);
                        }
                    }
                }
            });
            mViewPager.setAdapter(coverPagerAdapter);
            mViewPager.setCurrentItem(0);
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "暂无图片资源");
        }
    }

}
