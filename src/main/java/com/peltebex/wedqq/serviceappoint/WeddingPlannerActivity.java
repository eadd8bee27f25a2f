/*
 * Lists wedding planners page by page below two drop-down filters, style and province. The first
 * load calls the planner list endpoint under the titles tag. Its reply fills both filter grids,
 * each headed by an "all" option with id "0", and also supplies the first page. Later loads,
 * pull-to-refresh and filter picks send the same request under the list tag with the chosen
 * style_id and province. Each reply echoes its request parameters, and the echoed page decides
 * whether rows are replaced or appended; page, styleId, provinceId and items hold the state these
 * steps share.
 */
package com.peltebex.wedqq.serviceappoint;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.app.view.DropDownMenu;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceappoint.adapter.SelectedAdapter;
import com.peltebex.wedqq.serviceappoint.bean.Province;
import com.peltebex.wedqq.serviceappoint.bean.SelectedBean;
import com.peltebex.wedqq.serviceappoint.bean.StyleBean;
import com.peltebex.wedqq.serviceappoint.bean.WeddingPlannerListBean;
import com.peltebex.wedqq.serviceappoint.helper.PlannerListHelper;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtil;
import util.ListUtils;
import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.base.recycler.ListItem;
import library.base.recycler.ItemAdapter;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

/**
 * 婚礼统筹师
 */
public class WeddingPlannerActivity extends BaseActivity {
    private static final String DATA_TAG = "request_store_plan_style_data"; //请求列表数据
    /**
     * 风格和地区请求标识
     */
    private static final String TITLE_DATA_TAG = "request_store_plan_style_title_data";
    private DropDownMenu dropDownMenu;
    /**
     * Rows shown by recyclerAdapter; filter picks and page-"0" replies clear it, and all other
     * successful replies append to it.
     */
    public List<ListItem> items = new ArrayList<>();
    public XRecyclerView recyclerView;
    public ItemAdapter recyclerAdapter;
    /**
     * Number of pages loaded so far. A non-refresh request asks for page + 1; a page-"0" reply
     * sets this to 1, and any other reply increments it.
     */
    public int page = 0;
    /**
     * Sent as per_page. The end of the list is judged by the server's total, not by a short page.
     */
    public int pageSize = 20;

    private View planListView;
    private GridView styleGrid;
    private GridView provinceGrid;
    private SelectedAdapter styleAdapter;
    private SelectedAdapter provinceAdapter;


    private List<String> filterTitles = new ArrayList<>();//筛选标题
    private List<SelectedBean> styleOptions = new ArrayList<>(); //风格
    private List<SelectedBean> provinceOptions = new ArrayList<>(); //地区
    private List<View> filterViews = new ArrayList<>();//筛选视图

    /**
     * Both ids start at "0", the id of the "all" entries that applyFilterOptions puts first, and
     * both are sent with every list request.
     */
    private String provinceId = "0";//地区id
    private String styleId = "0";//风格id




    @Override
    public void initView() {
        super.initView();
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropMenu);
        // Inflated with no parent because it becomes the content area that initData hands to
        // dropDownMenu; stateLayout and recyclerView live inside it.
        planListView = LayoutInflater.from(this).inflate(R.layout.layout_plan_list, null);
        // Assigns the inherited stateLayout from the list area, so the empty view in showPlanners
        // covers only the drop-down content.
        stateLayout = (StateLayout) planListView.findViewById(R.id.mStateLayout);
        initStateLayout();

        recyclerView = (XRecyclerView) planListView.findViewById(R.id.mXRecyclerView);
        setupRecyclerView();
        recyclerAdapter = new ItemAdapter(this, items);
        setupFilterMenu();

        PlannerListHelper.setup(recyclerAdapter, this);
        recyclerView.setAdapter(recyclerAdapter);

        // Refresh asks for page "0", which replaces the rows; load-more asks for page + 1, which
        // appends to them.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestPlanList(true);
            }

            @Override
            public void onLoadMore() {
                requestPlanList(false);
            }
        });
    }


    /**
     * 筛选菜单
     */
    private void setupFilterMenu() {
        // Clearing first keeps both lists at exactly two entries if this runs again; list order
        // pairs each title with its grid.
        filterTitles.clear();
        filterTitles.add("擅长风格");
        filterTitles.add("省份地区");

        styleGrid = new GridView(this);
        provinceGrid = new GridView(this);

        styleGrid.setNumColumns(3);
        provinceGrid.setNumColumns(3);

        styleGrid.setVerticalScrollBarEnabled(false);
        provinceGrid.setVerticalScrollBarEnabled(false);

        styleGrid.setBackgroundResource(R.color.white);
        provinceGrid.setBackgroundResource(R.color.white);

        styleGrid.setHorizontalSpacing(ScreenUtils.dp2px(this, 25.0F));
        provinceGrid.setHorizontalSpacing(ScreenUtils.dp2px(this, 25.0F));

        styleGrid.setPadding(ScreenUtils.dp2px(this, 20.0F), 0, ScreenUtils.dp2px(this, 20.0F), 0);
        provinceGrid.setPadding(ScreenUtils.dp2px(this, 20.0F), 0, ScreenUtils.dp2px(this, 20.0F), 0);

        // The adapters wrap the option lists themselves, so applyFilterOptions only refills the
        // lists and notifies.
        styleAdapter = new SelectedAdapter(this, styleOptions);
        provinceAdapter = new SelectedAdapter(this, provinceOptions);

        styleGrid.setAdapter(styleAdapter);
        provinceGrid.setAdapter(provinceAdapter);

        filterViews.clear();
        filterViews.add(styleGrid);
        filterViews.add(provinceGrid);

        styleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network the pick is refused, and the previous filter and rows stay as
                // they were.
                if (NetworkUtil.isNetworkAvailable(WeddingPlannerActivity.this)) {
                    // Leaves only the clicked option marked as selected.
                    for (SelectedBean option : styleOptions) {
                        option.isSelected = false;
                    }
                    styleOptions.get(position).isSelected = true;
                    styleAdapter.notifyDataSetChanged();
                    styleId = styleOptions.get(position).id;
                    // The tab shows the style's simple_title, while the province grid uses the
                    // province name.
                    dropDownMenu.setTabText(styleOptions.get(position).simple_title);
                    dropDownMenu.closeMenu();
                    // Old rows are dropped before the refresh so results for the previous filter
                    // do not stay on screen under the new tab text.
                    items.clear();
                    recyclerAdapter.notifyDataSetChanged();
                    // refresh() runs the pull-to-refresh cycle, whose listener requests page "0"
                    // with the new styleId.
                    recyclerView.refresh();
                } else {
                    com.peltebex.app.util.ToastUtil.show(WeddingPlannerActivity.this, getString(R.string.no_network_please_check));
                }

            }
        });

        provinceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkUtil.isNetworkAvailable(WeddingPlannerActivity.this)) {
                    for (SelectedBean option : provinceOptions) {
                        option.isSelected = false;
                    }
                    provinceOptions.get(position).isSelected = true;
                    provinceAdapter.notifyDataSetChanged();
                    // The filters combine: the style picked earlier stays in styleId and is sent
                    // along with this province.
                    provinceId = provinceOptions.get(position).id;
                    dropDownMenu.setTabText(provinceOptions.get(position).name);
                    dropDownMenu.closeMenu();
                    items.clear();
                    recyclerAdapter.notifyDataSetChanged();
                    recyclerView.refresh();
                } else {
                    com.peltebex.app.util.ToastUtil.show(WeddingPlannerActivity.this, getString(R.string.no_network_please_check));
                }
            }
        });
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wedding_plan);
    }

    /**
     * 统筹师列表接口错误异常
     * 列表已有数据时只提示错误，不显示全局异常界面
     */
    @Override
    public void onRequestFailed(String requestTag, int errorCode, String errorMessage, BaseHaloBean baseHaloBean) {
        // Ends any running refresh or load-more state so the list can be pulled again after a
        // failure.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        if (items.size() != 0) {
            // Codes -1001 and -1002 both produce the no-network text; any other code passes the
            // server's message on.
            if (errorCode == -1001) {
                me.nereo.multi_image_selector.c.c.a(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
            } else if (errorCode == -1002) {
                me.nereo.multi_image_selector.c.c.a(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
            } else {
                me.nereo.multi_image_selector.c.c.a(this, errorMessage);
            }
        } else {
            super.onRequestFailed(requestTag, errorCode, errorMessage, baseHaloBean);
        }
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, requestCode, message, baseHaloBean);
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        // Both tags call the same endpoint with the same parameters; the titles reply also fills
        // the filter grids.
        if (DATA_TAG.equals(requestTag)) {///婚礼统筹师列表数据
            // iRet "1" marks success. Any other value passes the server's info text on and leaves
            // the rows unchanged.
            if ("1".equals(baseHaloBean.iRet)) {
                WeddingPlannerListBean bean = (WeddingPlannerListBean) baseHaloBean;
                if (bean != null) {
                    // The echoed page tells a refresh from a load-more. The first load sends "1",
                    // so page goes from 0 to 1 by increment. A refresh sends "0", resets page to 1
                    // and clears the rows. A following load-more sends "2" and leaves page at 2.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        page = 1;
                        // Re-enabled here because showPlanners turns load-more off once every row
                        // is loaded.
                        recyclerView.setLoadingMoreEnabled(true);
                        items.clear();
                    } else {
                        page++;
                    }
                    showPlanners(bean);

                }
            } else {
                me.nereo.multi_image_selector.c.c.a(this, baseHaloBean.info);
            }
        } else if (TITLE_DATA_TAG.equals(requestTag)) {//风格筛选项和地区筛选项
            if ("1".equals(baseHaloBean.iRet)) {
                WeddingPlannerListBean bean = (WeddingPlannerListBean) baseHaloBean;
                if (bean != null) {
                    // Rebuilds both grids from this reply before its rows are shown.
                    applyFilterOptions(bean);// 填充筛选菜单
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        page = 1;
                        recyclerView.setLoadingMoreEnabled(true);
                        items.clear();
                    } else {
                        page++;
                    }
                    showPlanners(bean);
                }
            } else {
                me.nereo.multi_image_selector.c.c.a(this, baseHaloBean.info);
            }
        }
    }

    /**
     * 填充筛选项
     */
    private void applyFilterOptions(WeddingPlannerListBean bean) {
        // The "all" entries use id "0" and start selected, matching the initial styleId and
        // provinceId; the server's options follow after them.
        styleOptions.clear();
        provinceOptions.clear();
        styleOptions.add(new StyleBean("全部", "", "0", true));
        styleOptions.addAll(bean.data.style);
        provinceOptions.add(new Province("", "不限", "0", true));
        provinceOptions.addAll(bean.data.province);
        styleAdapter.notifyDataSetChanged();
        provinceAdapter.notifyDataSetChanged();
    }

    /**
     * 显示统筹师列表数据
     */
    private void showPlanners(WeddingPlannerListBean bean) {
        if (bean != null && bean.data != null) {
            // total is compared as a string, so only an exact "0" shows the empty view; rows
            // already loaded are not cleared here.
            if ("0".equals(bean.data.total)) {//数据为0
                stateLayout.showEmptyView("暂无婚礼统筹师", R.drawable.img_none, "敬请期待");
            } else {//数据不为0
                showContentView();
                items.addAll(bean.data.lists);
                // Turns load-more off once the loaded rows reach the server total, e.g. a total of
                // 45 at 20 per page stops after the third page (20+20+5 = 45).
                if (number.NumberUtils.toInt(bean.data.total) <= items.size()) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                recyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        topBarTitle.setText("婚礼统筹师");
        if (dropDownMenu != null) {
            // Needs initView to have run first, because it builds filterTitles, filterViews and
            // planListView; the null check skips the menu when the layout has no dropMenu view.
            dropDownMenu.setDropDownMenu(filterTitles, filterViews, planListView);
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        // Filter options are requested only while none are loaded, so a failed or non-"1" titles
        // reply is retried on the next load. After that, plain list requests are used.
        if (ListUtils.getSize(styleOptions) == 0) {
            WeddingPlannerActivity.this.requestPlanTitles(false);
        } else {
            WeddingPlannerActivity.this.requestPlanList(false);
        }
    }

    /**
     * 请求筛选标题
     */
    private void requestPlanTitles(boolean isRefresh) {
        // Uses the same parameters as requestPlanList; only the tag differs, and that tag routes
        // the reply through applyFilterOptions.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : (page + 1) + "")
                .add("per_page", String.valueOf(pageSize))
                .add("style_id", styleId)
                .add("province",provinceId)
                .build();
        HttpRequest.with(this).request(2001, 4002, TITLE_DATA_TAG, entity, ApiUrls.PLANNER_LIST, WeddingPlannerListBean.class, this);
    }

    /**
     * 列表请求
     */
    private void requestPlanList(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : (page + 1) + "")
                .add("per_page", String.valueOf(pageSize))
                .add("style_id", styleId)
                .add("province",provinceId)
                .build();
        HttpRequest.with(this).request(2001, 4002, DATA_TAG, entity, ApiUrls.PLANNER_LIST, WeddingPlannerListBean.class, this);
    }


    public void setupRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onBackPressed() {
        // An open filter menu takes the back press, so a second press is needed to leave the
        // screen.
        if (dropDownMenu != null && dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();// 筛选条件还在打开时，退回键关闭筛选条件选择
        } else {
            super.onBackPressed();
        }
    }


}
