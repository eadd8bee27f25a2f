/*
 * Shows a package plan's detail page for the id passed in the intent: a cover pager with a tab
 * strip, a list of image sections tied to a row of index tabs, spec selection, selling points,
 * planner info and bottom actions. requestNetData calls requestPlanDetail, and onRequestSuccess
 * stores the response in planDetail and calls bindPlanDetail, which builds the covers
 * (setupCovers), the index tabs (populateTabs) and the list rows. Most click handlers check
 * planDetail first, because they are wired in initView before any data arrives. currentIndex and
 * pendingScrollIndex keep the highlighted index tab in step with list scrolling and tab clicks. In
 * TYPE_SELECT_SPEC mode, finish returns the chosen spec to the caller with result code 8226.
 */
package com.peltebex.wedqq.plan;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import app.core.UserInfoStore;
import com.peltebex.wedqq.baserooter.manager.module.ScrollSpeedLinearLayoutManger;
import com.peltebex.wedqq.eventbus.DataPlanSpecEvent;
import com.peltebex.wedqq.hotel.PhotoViewTabActivity;
import com.peltebex.wedqq.hotel.binder.TabBinder;
import com.peltebex.wedqq.hotel.bean.CoverItem;
import com.peltebex.wedqq.hotel.bean.CoverTopBean;
import com.peltebex.wedqq.hotel.bean.TabBean;
import com.peltebex.wedqq.hotel.bean.TabItem;
import com.peltebex.wedqq.hotel.bean.TopCoverBean;
import com.peltebex.wedqq.licheng.store.manager.StoreManager;
import com.peltebex.wedqq.plan.bean.BaseGoodData;
import com.peltebex.wedqq.plan.bean.CollectionBean;
import com.peltebex.wedqq.plan.bean.PlanDetailBean;
import com.peltebex.wedqq.plan.bean.PlanDetailChildBinder;
import com.peltebex.wedqq.plan.bean.PlanDetailChildItem;
import com.peltebex.wedqq.plan.bean.PlanDetailData;
import com.peltebex.wedqq.plan.bean.PlanDetailItem;
import com.peltebex.wedqq.plan.bean.PlanDetailPointBinder;
import com.peltebex.wedqq.plan.bean.PlanDetailPointItem;
import com.peltebex.wedqq.plan.bean.PlanSpecItem;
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
import library.http.HttpRequest;
import library.http.HLRequestParamsEntity;
import library.util.JsonUtil;
import imageloader.ImageLoader;
import util.ListUtils;
import util.PhoneUtils;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 套餐详情页
 */
@NBSInstrumented
public class PlanDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Used both to send the detail request and as a case label in onRequestSuccess, so the
     * response comes back under this tag.
     */
    private static final String planDetailRequestTag = "REQUEST_PLAN_DETAIL";

    private static final String voteFilterRequestTag = "REQUEST_VOTE_FILTER_LIST";
    /**
     * onRequestSuccess matches the literal "REQUEST_COLLECT", not this constant, so the two
     * strings must stay equal or collect responses fall through the switch.
     */
    private static final String collectRequestTag = "REQUEST_COLLECT";
    /**
     * TYPE_DEFAULT hides the join button; TYPE_SELECT_SPEC shows it and makes finish return the
     * chosen spec as a result.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_SELECT_SPEC = 2;
    public NBSTraceUnit traceUnit;
    private LinearLayout mainLayout;
    private HeaderScrollView headerScrollView;
    private LinearLayout tabLayout;
    private View topBackground;
    private ImageView backButton;
    private HLTextView titleView;
    private HLTextView nameView;
    private HLTextView styleView;
    private HLTextView priceView;
    private LinearLayout skuLayout;
    private TextView skuText;
    private TextView skuSmallText;
    private TextView skuActionText;
    private RecyclerView pointRecycler;
    private CircleImageView avatarView;
    private HLTextView plannerNameView;
    private HLTextView plannerPositionView;
    private TextView plannerContentView;
    private ImageView collectButton;
    private ImageView shareButton;
    private LinearLayout serviceLayout;
    private LinearLayout phoneLayout;
    private HLTextView joinView;
    private HLTextView reserveView;
    private String planId;
    /**
     * Null until the first successful detail response; the click handlers wired in initView check
     * it before use.
     */
    private PlanDetailBean planDetail;
    private int tabCount = 0;
    /**
     * Height of the title bar plus the status bar in px, computed in initView; it is the scroll
     * span over which the top background fades in.
     */
    private int headerOffset = 0;
    /**
     * True while the opaque, dark-icon title bar is applied; the scroll listener switches style
     * only when this disagrees with the 0.5 alpha threshold, and the collect icon picks its black
     * or white variant from it.
     */
    private boolean titleBarShown = false;
    private com.peltebex.wedqq.baserooter.manager.module.ScrollSyncHelper scrollSyncHelper;
    /**
     * These three lists are parallel, indexed by image-section position, and are rebuilt together
     * in populateTabs.
     */
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<View> tabIndicators = new ArrayList<>();
    private List<View> tabItemViews = new ArrayList<>();
    /**
     * Null means no spec chosen yet; it is set from the spec_type extra in bindPlanDetail or from
     * the spec page's result in onActivityResult.
     */
    private PlanSpecItem selectedSpec = null;
    private int mode = TYPE_DEFAULT;
    /**
     * Spec type passed in by the caller, used only to preselect a matching spec once the detail
     * arrives.
     */
    private String specType;


    /**************** cover ****************/

    private TextView picIndexView;
    /**
     * The pager shows the covers list in order, so pager position i is covers.get(i).
     */
    private ViewPager coverPager;
    private com.peltebex.wedqq.hotel.adapter.CoverPagerAdapter coverAdapter;
    private RecyclerView tabRecycler;
    private MultiTypeAdapter tabAdapter;
    private TabBinder tabBinder;
    private TabBean selectedTab;
    private TabItem selectedTabItem;
    /**
     * tabItems is the tab adapter's backing list and holds the same TabBean instances as tabs;
     * every rebuild clears it and copies tabs back in.
     */
    private Items tabItems = new Items();
    private List<TabBean> tabs = new ArrayList<>();
    /**
     * Flat list of every cover image across all tabs and sub-tabs, filled by setupCovers.
     */
    private List<CoverItem> covers = new ArrayList<>();

    /**
     * Index of the image section whose index tab is highlighted; refreshTabSelection reads it.
     */
    int currentIndex = 0;
    // 点击标签后列表滚动到位之前的目标下标，-1 表示没有
    private int pendingScrollIndex = -1;

    /**
     * Opens the page in default mode with an empty spec type, so no spec is preselected.
     */
    public static void launch(Context context, String id) {
        launchWithType(context, id, TYPE_DEFAULT, "");
    }

    /**
     * Select-spec mode goes through startForResult so that the result set in finish reaches the
     * caller; default mode uses a plain start.
     */
    public static void launchWithType(Context context, String id, int type, String specType) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("spec_type", specType);
        if (type == TYPE_SELECT_SPEC) {
            com.peltebex.wedqq.baserooter.manager.ActivityLauncher.startForResult(context, intent, true);
        } else {
            com.peltebex.wedqq.baserooter.manager.ActivityLauncher.start(context, intent, true);
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_detail);
        planId = getIntent().getStringExtra("id");
        mode = getIntent().getIntExtra("type", TYPE_DEFAULT);
        specType = getIntent().getStringExtra("spec_type");
    }

    @Override
    public void initView() {
        super.initView();
        coverPager = (ViewPager) findViewById(R.id.view_pager_plan);
        tabRecycler = (RecyclerView) findViewById(R.id.recycler_tab);
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(this);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecycler.setLayoutManager(tabLayoutManager);
        tabRecycler.setItemAnimator(new DefaultItemAnimator());
        tabRecycler.setHasFixedSize(true);
        tabAdapter = new MultiTypeAdapter();
        tabBinder = new TabBinder();
        // The tab callback gets the cover page position, the clicked TabBean and the sub-tab
        // index. It moves the pager there and records the selected tab and sub-tab.
        tabAdapter.register(TabBean.class, tabBinder.setOnTabClickListener(new TabBinder.OnTabClickListener() {
            @Override
            public void onTabClick(int pos, TabBean tabBean, int i) {
                coverPager.setCurrentItem(pos);
                // Only the other tabs are cleared here; this method does not touch the clicked
                // TabBean's own flag. tabs.set stores the same instance back.
                for (int p = 0; p < tabs.size(); p++) {
                    if (tabBean == tabs.get(p)) {
                        tabs.set(p, tabBean);
                        selectedTab = tabBean;
                        selectedTabItem = tabBean.list.get(i);
                    } else {
                        tabs.get(p).is_selected = false;
                    }
                }
                // Copies tabs back into the adapter's list and redraws the whole strip, so the
                // changed selection flags show.
                tabItems.clear();
                tabItems.addAll(tabs);
                tabAdapter.notifyDataSetChanged();

            }
        }));
        tabAdapter.setItems(tabItems);
        tabRecycler.setAdapter(tabAdapter);
        // 禁止刷新
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        backButton = (ImageView) findViewById(R.id.tv_back);
        titleView = (HLTextView) findViewById(R.id.tv_title);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
        topBackground = findViewById(R.id.bg_top);
        nameView = (HLTextView) findViewById(R.id.tv_name);
        styleView = (HLTextView) findViewById(R.id.tv_style);
        priceView = (HLTextView) findViewById(R.id.tv_price);
        skuLayout = (LinearLayout) findViewById(R.id.ll_choose_sku);
        skuText = (TextView) findViewById(R.id.tv_choose_sku);
        skuSmallText = (TextView) findViewById(R.id.tv_choose_sku_small);
        skuActionText = (TextView) findViewById(R.id.tv_right_choose_sku);
        pointRecycler = (RecyclerView) findViewById(R.id.rv_point);
        avatarView = (CircleImageView) findViewById(R.id.iv_planner_avatar);
        plannerNameView = (HLTextView) findViewById(R.id.tv_planner_name);
        plannerPositionView = (HLTextView) findViewById(R.id.planner_position);
        plannerContentView = (TextView) findViewById(R.id.tv_planner_content);
        collectButton = (ImageView) findViewById(R.id.iv_nav_collection);
        shareButton = (ImageView) findViewById(R.id.iv_nav_share);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        joinView = (HLTextView) findViewById(R.id.tv_join);
        reserveView = (HLTextView) findViewById(R.id.tv_reserve);
        picIndexView = (TextView) findViewById(R.id.tv_pic_index);


        // 返回按钮点击
        backButton.setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }

        });
        // For example, if dp_44 resolves to 132 px and the status bar is 72 px, headerOffset is
        // 204 px.
        headerOffset = (int) (getResources().getDimension(R.dimen.dp_44) + screen.StatusBarUtils.getStatusBarHeight((Context) getActivity()));
        topBackground = findViewById(R.id.bg_top);
        // Fixes the main layout to the screen height minus the title area and a 64dp strip; with a
        // 2340 px screen, 204 px offset and 64dp = 192 px, that gives 1944 px.
        mainLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(this) - headerOffset-getResources().getDimension(R.dimen.dp_64));
        headerScrollView.setTopOffset(headerOffset);

        // The fading background covers exactly the title bar plus the status bar.
        topBackground.getLayoutParams().height = headerOffset;

        // The inner scrollable view the header scroll view works with is the activity's recycler
        // list.
        headerScrollView.setCurrentScrollableContainer(new com.peltebex.app.view.HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return recyclerView;
            }
        });
        // 标题栏背景随滚动渐显，超过一半时切换为深色图标
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                // Alpha is 0 up to 200 px of scroll and reaches 1 after another headerOffset px.
                // With headerOffset 204, scrollY 302 gives 0.5, and values outside 0..1 are
                // clamped.
                float alphaF = (scrollY - 200) * 1.0f / headerOffset;
                if (alphaF > 1) {
                    alphaF = 1;
                } else if (alphaF < 0) {
                    alphaF = 0;
                }
                // The titleBarShown check makes each style switch run once per crossing of 0.5,
                // not on every scroll event.
                if (alphaF > 0.5 && (!titleBarShown)) {
                    showOpaqueTitleBar();
                } else if (alphaF <= 0.5 && titleBarShown) {
                    showTransparentTitleBar();
                }
                // Alpha is set only when it changes, which skips redundant updates while the
                // scroll stays clamped.
                if (alphaF != topBackground.getAlpha()) {
                    topBackground.setAlpha(alphaF);
                }
            }

        });
        // Starts fully transparent so the cover image shows under the title bar until the user
        // scrolls.
        topBackground.setAlpha(0);

        // Created here but attached to the list only in populateTabs, after data has arrived.
        scrollSyncHelper = new com.peltebex.wedqq.baserooter.manager.module.ScrollSyncHelper();
        serviceLayout.setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the goods card only when the response contains one; otherwise the tap does
                // nothing.
                if (planDetail != null && planDetail.data != null && planDetail.data.card != null) {
                    new com.peltebex.wedqq.baserooter.manager.module.ModuleRouter(PlanDetailActivity.this)
                            .setData(planDetail.data.card)
                            .setType("hl_card").start("goods_detail");
                }
            }

        });
        phoneLayout.setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (planDetail != null) {
                    PhoneUtils.call(getContext(), planDetail.data.tel);
                }
            }

        });
        // Default mode shows the reserve button alone with its own background. Select-spec mode
        // adds the join button, which finishes only when a spec is chosen, so finish can return
        // it.
        if (mode == TYPE_DEFAULT) {
            joinView.setVisibility(View.GONE);
            reserveView.setBackgroundResource(R.drawable.btn_f73069_fc5397_bg_c22dp_a270);
        } else if (mode == TYPE_SELECT_SPEC) {
            joinView.setVisibility(View.VISIBLE);
            joinView.setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (planDetail != null) {
                        if (selectedSpec != null) {
                            finish();
                        } else {
                            ToastUtil.show(PelteBexApplication.getInstance(), "请选择套餐类型");
                        }
                    }
                }
            });
            reserveView.setBackgroundResource(R.drawable.btn_f73069_fc5397_bg_c22dp_a270_0110);
        }
        // Collecting needs the loaded goods data, so taps before the detail arrives are ignored.
        collectButton.setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (planDetail != null) {
                    requestCollect();
                }
            }

        });
    }

    /**
     * Turns the goods object into BaseGoodData by serialising it to JSON and parsing it back, so
     * only fields the two classes share carry over. The response arrives in onRequestSuccess under
     * the collect tag, which hides the loading dialog shown here.
     */
    private void requestCollect() {
        showTranLoadingDialog();
        BaseGoodData data = JsonUtil.fromJson(JsonUtil.toJson(planDetail.data.base.goods), BaseGoodData.class);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_id", planId)
                .add("module", "goods")
                .add("record", JsonUtil.toJson(data))
                .build();
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002, collectRequestTag, entity, ApiUrls.COLLECT, CollectionBean.class, this);
    }

    private void updateTitleBar(boolean animate) {
    }

    /**
     * Switches to dark back and share icons and dark status bar text. The collect icon turns pink
     * when the goods is favourited ("1") and black otherwise.
     */
    private void showOpaqueTitleBar() {
        backButton.setImageResource(R.drawable.navbar_btn_back_black);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
        titleBarShown = true;
        titleView.setVisibility(View.VISIBLE);
        if (planDetail != null && planDetail.data.base.goods.is_favorite.equals("1")) {
            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
        }
        shareButton.setImageResource(R.drawable.navbar_btn_share_black);
    }

    @Override
    public void initData() {
        super.initData();
        showTransparentTitleBar();
    }


    /**
     * Mirror of showOpaqueTitleBar with light icons and light status bar text; the title text is
     * hidden but keeps its space.
     */
    private void showTransparentTitleBar() {
        backButton.setImageResource(R.drawable.navbar_btn_back);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
        titleBarShown = false;
        titleView.setVisibility(View.INVISIBLE);
        if (planDetail != null && planDetail.data.base.goods.is_favorite.equals("1")) {
            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        } else {
            collectButton.setImageResource(R.drawable.navbar_btn_collect);
        }
        shareButton.setImageResource(R.drawable.navbar_btn_share);
    }

    /**
     * Inflates one equal-width index tab per image section, each labelled with the section title.
     * It then attaches the scroll helper so list scrolling moves the highlight. Needs planDetail
     * loaded.
     */
    private void populateTabs() {
        final List<PlanDetailItem> images = planDetail.data.images;
        tabTextViews.clear();
        tabIndicators.clear();
        tabItemViews.clear();
        tabLayout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            FrameLayout view = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_plan_detail_index, null, false);
            TextView indexText = (TextView) view.findViewById(R.id.tv_index);
            indexText.setText(images.get(i).title);
            ImageView indicator = (ImageView) view.findViewById(R.id.iv_index);
            tabTextViews.add(indexText);
            tabIndicators.add(indicator);
            tabItemViews.add(view);
            tabLayout.addView(view);
            // The params only exist after addView; weight 1 with MATCH_PARENT height splits the
            // row evenly among the sections.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = 1;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // bindPlanDetail clears the helper again right after this call and then registers each
        // section's start row.
        scrollSyncHelper.clear();
        scrollSyncHelper.setStartPosition(0);
        scrollSyncHelper.attach(recyclerView, new com.peltebex.wedqq.baserooter.manager.module.ScrollSyncHelper.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                // While a tab-click scroll is in flight, index changes from passing sections are
                // ignored so the clicked tab stays highlighted.
                if (pendingScrollIndex != -1) {
                    return;
                }
                if (currentIndex != index) {
                    currentIndex = index;
                    refreshTabSelection();
                }
            }

            @Override
            public void onScrolling(boolean scrolling) {

            }

        });

        refreshTabSelection();


        // Once the list settles, pendingScrollIndex is reset to -1 and list-driven highlighting
        // resumes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScrollIndex = -1;
                    return;
                }
            }
        });


    }

    /**
     * The tab at currentIndex gets dark 15dp text and a visible indicator; the others get grey
     * 13dp text and a hidden indicator, which keeps their layout space.
     */
    private void refreshTabSelection() {
        for (int i = 0; i < tabTextViews.size(); i++) {
            if (currentIndex == i) {
                tabTextViews.get(i).setTextColor(ContextCompat.getColor(this, R.color.a323038));
                tabTextViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_15));
                tabIndicators.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTextViews.get(i).setTextColor(ContextCompat.getColor(this, R.color.a95949d));
                tabTextViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_13));
                tabIndicators.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // The main list holds only PlanDetailChildItem rows, one per image in each section.
        adapter.register(PlanDetailChildItem.class, new PlanDetailChildBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Tab clicks call smoothScrollToPosition, which runs through this layout manager.
        return new ScrollSpeedLinearLayoutManger(this);
    }

    @Override
    public void onRefreshData() {
        updateTitleBar(true);
    }

    @Override
    public void onLoadMoreData() {
    }

    /**
     * The plan id goes into the URL rather than the query; the response arrives in
     * onRequestSuccess under planDetailRequestTag.
     */
    private void requestPlanDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", planId)
                .build();
        HttpRequest.with(getActivity()).request(2001, 4001, 3002, 5002, planDetailRequestTag, entity, ApiUrls.PLAN_DETAIL, PlanDetailBean.class, this);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // 没有 hladcode 时不请求
        if (TextUtils.isEmpty(com.peltebex.wedqq.location.data.LocationStore.get("hladcode"))) {
            showNoNetworkView();
            return;
        }
        requestPlanDetail();
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String md5, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, md5, baseHaloBean);
        switch (tag) {
            case "REQUEST_COLLECT":
                hideTranLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.showToast(getContext(), baseHaloBean.info);
                    // Takes the new favourite state from the response: "0" gives the unfavourited
                    // icon matching the current title bar style, any other value gives pink.
                    planDetail.data.base.goods.is_favorite = ((CollectionBean) baseHaloBean).data.is_favorite;
                    if (planDetail.data.base.goods.is_favorite.equals("0")) {
                        if (titleBarShown) {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectButton.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    ToastUtil.showToast(getContext(), baseHaloBean.info);
                }
                break;
            case planDetailRequestTag:
                if ("1".equals(baseHaloBean.iRet)) {
                    // Existing rows are cleared before binding, so a repeated request does not
                    // append the sections twice.
                    clearItems();
                    planDetail = (PlanDetailBean) baseHaloBean;
                    bindPlanDetail();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * Fills the page from planDetail. Order matters: covers and tabs are built first, then each
     * section's start row is registered with the scroll helper just before that section's rows are
     * added.
     */
    private void bindPlanDetail() {
        if (planDetail == null || planDetail.data == null) {
            return;
        }
        showContentView();
        final PlanDetailData data = planDetail.data;
        titleView.setText(data.base.goods.title);
        styleView.setText(data.base.goods.style);
        if (data.base.goods.is_favorite.equals("0")) {
            if (titleBarShown) {
                collectButton.setImageResource(R.drawable.navbar_btn_collect_black);
            } else {
                collectButton.setImageResource(R.drawable.navbar_btn_collect);
            }
        } else {
            collectButton.setImageResource(R.drawable.navbar_btn_collect_pink);
        }
        final ShareData shareData = data.share;
        // The share button is shown only when sharing is enabled ("1"); otherwise its visibility
        // is left as the layout sets it.
        if (shareData != null && shareData.share_is_able.equals("1")) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    showShare(shareData);
                }

            });
        }
        TopCoverBean bean = new TopCoverBean();
        bean.cover_list = data.base.head;
        bean.type = "plan";
        setupCovers(bean);
        populateTabs();
        scrollSyncHelper.clear();
        for (int i = 0; i < data.images.size(); i++) {
            // getItemCount before addItems is the first row index of section i. For sections of 3
            // and 2 images, the start rows are 0 and 3.
            scrollSyncHelper.addTabPosition(i, getItemCount());
            int position = getItemCount();
            int index = i;
            tabItemViews.get(i).setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // pendingScrollIndex is set before scrolling so index callbacks are ignored
                    // until the list goes idle, and the clicked tab is highlighted at once.
                    pendingScrollIndex = index;
                    recyclerView.smoothScrollToPosition(position);
                    currentIndex = pendingScrollIndex;
                    refreshTabSelection();

                }

            });
            // Flags the boundary rows of each section for the binder: with two or more rows, the
            // first and last are marked; a single row is marked only as last.
            if (data.images.get(i).list.size() >= 2) {
                data.images.get(i).list.get(0).setIs_First(true);
                data.images.get(i).list.get(data.images.get(i).list.size() - 1).setIs_last(true);
            } else if (data.images.get(i).list.size() > 0) {
                data.images.get(i).list.get(0).setIs_last(true);
            }
            addItems(data.images.get(i).list);
        }
        final PlanDetailData.BaseBean base = data.base;
        nameView.setText(base.goods.title);
        priceView.setText(base.goods.sell_price);
        skuLayout.setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The spec list goes to the spec page as a sticky event with JSON and the plan id;
                // the current spec type is passed so that page can preselect it. Its result is
                // handled in onActivityResult.
                EventBus.getDefault().postSticky(new DataPlanSpecEvent(JsonUtil.toJson(data.base.goods.spec), planId));
                PlanSpecActivity.start(
                        PlanDetailActivity.this,
                        planId,
                        selectedSpec != null ? selectedSpec.type : ""
                );
            }

        });
        // Preselects the spec whose type equals the caller's spec_type; if none matches,
        // selectedSpec stays as it was.
        if (!TextUtils.isEmpty(specType)) {
            for (PlanSpecItem item : planDetail.data.base.goods.spec) {
                if (specType.equals(item.type)) {
                    selectedSpec = item;
                    break;
                }
            }
        }
        refreshSpecText();
        // The selling-points list gets a new adapter on each bind, with one item per content
        // entry.
        Items items = new Items();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PlanDetailPointItem.class, new PlanDetailPointBinder());
        pointRecycler.setLayoutManager(new HLLinearLayoutManager(this));
        for (int i = 0; i < base.goods.content.size(); i++) {
            items.add(new PlanDetailPointItem(base.goods.content.get(i)));
        }
        adapter.setItems(items);
        pointRecycler.setAdapter(adapter);
        // planner
        ImageLoader.load(this, base.goods.planner.avatar, avatarView);
        plannerNameView.setText(base.goods.planner.name);
        plannerContentView.setText(base.goods.planner.introduction);
        plannerPositionView.setText(base.goods.planner.level);
        // Publishes the added section rows to the main list and ends the loading state.
        notifyItems();
        finishLoading();
        reserveView.setOnClickListener(new com.peltebex.app.listener.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reserving requires login; a logged-out user is sent to login and no dialog
                // opens.
                if (!BaseLoginBean.isLogin()) {
                    LoginNavigator.getInstance().goLogin(PlanDetailActivity.this);
                    return;
                }
                BaseGoodData data = JsonUtil.fromJson(JsonUtil.toJson(planDetail.data.base.goods), BaseGoodData.class);
                new com.peltebex.wedqq.view.ReserveDialog<>(PlanDetailActivity.this.getContext(), mDecorView, "TAG_COMMON")
                        .setOnDialogListener(new com.peltebex.wedqq.view.ReserveDialog.OnDialogListener() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                // When the dialog closes, the soft keyboard is set to stay hidden
                                // for this window.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        })
                        .show(UserInfoStore.getUser(PlanDetailActivity.this.getContext()).phone, "goods", planId, StoreManager.getStore(PlanDetailActivity.this.getContext()).id,
                                data);
            }

        });
    }

    /**
     * With no spec chosen, it shows the generic spec title and a "choose" prompt. Otherwise it
     * shows "已选择：title ¥price" (title "A", price "5999" gives "已选择：A ¥5999"), the spec
     * description, a "change" prompt, and replaces the price view with the spec's price.
     */
    private void refreshSpecText() {
        if (planDetail == null) return;
        if (selectedSpec == null) {
            skuText.setText(planDetail.data.base.goods.spec_title);
            skuSmallText.setVisibility(View.GONE);
            skuActionText.setText("请选择");
        } else {
            skuText.setText("已选择：" + selectedSpec.title + " ¥" + selectedSpec.price);
            skuSmallText.setVisibility(View.VISIBLE);
            skuSmallText.setText(selectedSpec.description);
            skuActionText.setText("去更改");
            priceView.setText(selectedSpec.price);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == 8225) {
            String type = data.getStringExtra("spec_type");
            for (PlanSpecItem item : planDetail.data.base.goods.spec) {
                if (item.type.equals(type)) {
                    selectedSpec = item;
                    break;
                }
            }
            refreshSpecText();
        }
    }

    @Override
    public void finish() {
        if (planDetail != null && mode == TYPE_SELECT_SPEC && selectedSpec != null) {
            Intent data = new Intent();
            data.putExtra("plan_id", planId);
            data.putExtra("plan_show_price", selectedSpec != null ? selectedSpec.price : "");
            data.putExtra("plan_type", selectedSpec != null ? selectedSpec.type : "");
            setResult(8226, data);
        }
        super.finish();
    }

    /**
     * Flattens the nested cover data (tab, then sub-tab, then category, then images) into covers
     * and builds one TabBean per tab with one TabItem per sub-tab. Each CoverItem records where it
     * came from, so a pager position can be mapped back to its tab.
     */
    public void setupCovers(final TopCoverBean coverBean) {
        covers.clear();
        coverPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                for (int j = 0; j < tabs.size(); j++) {
                    tabs.get(j).is_selected = false;
                    for (int k = 0; k < tabs.get(j).list.size(); k++) {
                        tabs.get(j).list.get(k).is_selected = false;
                    }
                }
                CoverItem coverItem = covers.get(i);
                tabs.get(coverItem.tab_index).is_selected = true;
                tabs.get(coverItem.tab_index).list.get(coverItem.tab_tab_index).is_selected = true;
                selectedTab = tabs.get(coverItem.tab_index);
                selectedTabItem = tabs.get(coverItem.tab_index).list.get(coverItem.tab_tab_index);
                if (!TextUtils.isEmpty(coverItem.type) &&
                        (coverItem.type.equals("pic") || coverItem.type.equals("pano")) && selectedTabItem.total > 1) {
                    picIndexView.setVisibility(View.VISIBLE);
                    // cover_index counts from 0 within the sub-tab: cover_index 2 with total 5
                    // shows "3/5".
                    picIndexView.setText((coverItem.cover_index + 1) + "/" + selectedTabItem.total);
                } else {
                    picIndexView.setVisibility(View.GONE);
                }
                tabItems.clear();
                tabItems.addAll(tabs);
                tabAdapter.notifyDataSetChanged();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabItems.clear();
        tabs.clear();
        int index = 0;
        for (int i = 0; i < coverBean.cover_list.size(); i++) {
            TabBean tabBean = new TabBean();
            List<TabItem> tabItemList = new ArrayList<>();
            for (int j = 0; j < coverBean.cover_list.get(i).list.size(); j++) {
                // This local covers is the sub-tab's ListBean and hides the field; the field is
                // written as this.covers below.
                CoverTopBean.ListBean covers = coverBean.cover_list.get(i).list.get(j);
                TabItem tabItem = new TabItem();
                tabItem.tab_tab_title = covers.title;
                // start_index is the global pager position of this sub-tab's first image, taken
                // from the running index.
                tabItem.start_index = index;
                tabItemList.add(tabItem);
                int k = 0;
                for (int l = 0; l < covers.cover.size(); l++) {
                    for (int m = 0; m < covers.cover.get(l).cover.size(); m++) {
                        CoverItem coverItem = covers.cover.get(l).cover.get(m);
                        coverItem.tab_index = i;
                        coverItem.tab_tab_index = j;
                        coverItem.cate_index = l;
                        // k counts images in the earlier categories of the same sub-tab. With
                        // categories of 3 and 2 images, cover_index runs 0 to 2, then 3 to 4, and
                        // total is 5.
                        coverItem.cover_index = k + m;
                        coverItem.pano_url = covers.cover.get(l).pano_url;
                        coverItem.type = covers.cover.get(l).type;
                        coverItem.version = covers.cover.get(l).version;
                        coverItem.type_self = "self";
                        this.covers.add(coverItem);
                    }
                    k += covers.cover.get(l).cover.size();
                    // index keeps counting across all tabs, so the next sub-tab in the example
                    // starts at pager position 5.
                    index += covers.cover.get(l).cover.size();
                }
                covers.total = k;
                tabItem.total = k;
            }
            tabBean.type = coverBean.type;
            tabBean.cover = coverBean.cover_list.get(i).list;
            tabBean.list = tabItemList;
            tabBean.tab_index = i;
            // Only the first tab starts selected. selectedTab is set to it when its first cover
            // is a picture.
            if (i == 0) {
                tabBean.is_selected = true;
            }
            if (!ListUtils.isEmpty(tabBean.cover)) {
                CoverTopBean.ListBean listBean = tabBean.cover.get(0);
                if (!ListUtils.isEmpty(listBean.cover)) {
                    if (i == 0 && listBean.cover.get(0).type.equals("pic")) {
                        selectedTab = tabBean;
                        if (!ListUtils.isEmpty(tabBean.list)) {
                            selectedTabItem = tabBean.list.get(0);
                        }
                    }
                }
            }
            tabs.add(tabBean);
            tabItems.add(tabBean);
            tabAdapter.notifyDataSetChanged();
        }
        // The initial counter reflects the first sub-tab, matching page 0; it shows "1/total" only
        // when that sub-tab has more than one image.
        if (!ListUtils.isEmpty(tabs)) {
            if (!ListUtils.isEmpty(tabs.get(0).list) && tabs.get(0).list.get(0).total > 1) {
                picIndexView.setVisibility(View.VISIBLE);
                picIndexView.setText("1/" + tabs.get(0).list.get(0).total);
            } else {
                picIndexView.setVisibility(View.GONE);
            }
        } else {
            picIndexView.setVisibility(View.GONE);
        }
        // The pager gets an adapter only when there are covers; otherwise a "no image resources"
        // toast is shown.
        if (!ListUtils.isEmpty(covers)) {
            coverAdapter = new com.peltebex.wedqq.hotel.adapter.CoverPagerAdapter(PlanDetailActivity.this, covers, ImageView.ScaleType.CENTER_CROP, new com.peltebex.wedqq.hotel.adapter.CoverPagerAdapter.OnCoverClickListener() {
                @Override
                public void onCoverClick(View view, CoverItem item) {
                    // Only pic covers open the photo viewer, which gets the selected tab's sub-tab
                    // image list at item.tab_tab_index.
                    String coverType = item.type;
                    if (!TextUtils.isEmpty(coverType)) {
                        if (coverType.equals("pic")) {
                            PhotoViewTabActivity.start(PlanDetailActivity.this, item, selectedTab.cover.get(item.tab_tab_index).cover);
                        }
                    }

                }

            });
            coverPager.setAdapter(coverAdapter);
            coverPager.setCurrentItem(0);
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "暂无图片资源");
        }
    }

    @Override
    protected void onStart() {
        // The lifecycle overrides in this group report to the networkbench instrumentation around
        // their super calls and change no page state.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video player is paused and resumed with the activity, and all its videos are
        // released in onDestroy.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // GSYVideoManager.backFromWindowFull gets the first chance to consume the back press, before the normal back handling.
        if (GSYVideoManager.backFromWindowFull((Context) this)) {
            return;
        }
        super.onBackPressed();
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
}
