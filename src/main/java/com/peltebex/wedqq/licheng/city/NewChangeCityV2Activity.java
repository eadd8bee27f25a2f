/*
 * Runs a city picker screen: a RecyclerView shows header rows (current location, recent picks when
 * any are cached, and hot cities) above a list of cities grouped by pinyin, with a side index bar
 * that jumps through the groups. On load it starts locating, fills the headers and the list from
 * local caches, then asks the server for fresh open-city data, which rebuilds the list and
 * rewrites the caches. A location fix triggers a city-info request whose answer is shown in the
 * location header. Tapping a city saves it as recent and sends a second city-info request; an
 * opened city is then written to LocationStore, a CityEvent is posted and the screen closes.
 * headerItems, cityRegions and indexItems are shared by the adapters, the index bar and the title
 * decoration, so initViews must build them before any refresh runs.
 */
package com.peltebex.wedqq.licheng.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import log.Logger;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.location.cityselect.cache.CityCacheManager;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.ConfigManager;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.wedqq.baserooter.permission.PermissionSettingsHelper;
import com.peltebex.wedqq.eventbus.CityEvent;
import com.peltebex.wedqq.licheng.city.adapter.CityAdapter;
import com.peltebex.wedqq.licheng.city.adapter.CityGridAdapter;
import com.peltebex.wedqq.licheng.city.bean.AllCityBean;
import com.peltebex.wedqq.licheng.city.bean.CityBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

import library.util.common.ClickUtil;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.scrollview.NestGridView;

@NBSInstrumented
public class NewChangeCityV2Activity extends HaloBaseHttpAppActivity {

    /**
     * Shown in the location header when locating fails or permission is denied; tapping a cell
     * with this text starts locating again.
     */
    private static final String LOCATE_FAILED = "定位失败";

    /**
     * Placeholder shown in the location header while locating; grid taps on a cell with this text
     * are ignored.
     */
    public static final String LOCATING_TEXT = "定位中···";

    /**
     * Request tags passed to HttpRequest and matched by the switch in onRequestSuccess to route
     * each response to its handler.
     */
    private static final String REQUEST_ALL_OPEN_CITY = "request_all_open_city";

    /**
     * Hits the same URL and response class as REQUEST_SHOP_TAG, but its response only updates the
     * location header and never commits a selection.
     */
    private static final String REQUEST_CITY_INFO = "request_city_info";

    /**
     * Title and tag pairs for the header groups; each pair goes into a header item's constructor
     * in initAdapters.
     */
    private static final String CURRENT_LOCATION_TITLE = "当前定位";

    private static final String CURRENT_LOCATION_TAG = "定位";

    private static final String RECENT_TITLE = "最近选择过的城市";

    private static final String RECENT_TAG = "最近";

    private static final String HOT_TITLE = "热门开通城市";

    private static final String HOT_TAG = "热门";

    private static final String SELECT_NEARBY_HINT = "请选取附近已开通的城市";

    /**
     * Tag for the request that commits a tapped city; its response stores the region and closes
     * the screen.
     */
    private static final String REQUEST_SHOP_TAG = "REQUEST_SHOP";

    // 跳转标识
    private static String EXTRA_REQUEST_CODE = "request_code";

    // 跳转
    public static void start(Activity context) {
        // Plays the slide-in animation right after the launch so the transition applies to this
        // screen.
        context.startActivity(new Intent(context, NewChangeCityV2Activity.class));
        context.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    /**
     * Stores requestCode as an extra under EXTRA_REQUEST_CODE, then launches with the same slide
     * animation as start.
     */
    public static void startWithRequestCode(Activity context, int requestCode) {
        Intent intent = new Intent(context, NewChangeCityV2Activity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    // 城市列表 rv
    private RecyclerView recyclerView;

    //悬浮
    private TextView suspensionText;

    //右侧bar
    private IndexBar indexBar;

    /**
     * Also handed to the index bar in refreshCityList, so the bar can scroll the list when a
     * letter is pressed.
     */
    private HLLinearLayoutManager layoutManager;

    //数据源
    private List<com.mcxtzhang.indexlib.cityselectebean.a_2> headerItems = new ArrayList<>();

    // 区域数据
    private List<RegionInfo> cityRegions = new ArrayList<>();

    /**
     * Holds the header items followed by every city in adapter order. The same instance is given
     * to the title decoration in initViews, so refreshCityList refills it in place rather than
     * replacing it.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> indexItems = new ArrayList<>();

    /**
     * Wraps cityAdapter and puts the registered header rows before the city rows; the number of
     * headers is fixed when initAdapters runs.
     */
    private com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter indexAdapter; // 排序的rv的的自定义Adapter

    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration itemDecoration;// 为索引rv添加的 自定义的顶部

    private CityAdapter cityAdapter; //所有的城市 adapter

    /**
     * Copy of the stored "hladcode" value taken when the views are built.
     */
    private String shopCode;

    public NBSTraceUnit traceUnit;

    @Override
    public void setView(Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in initViews.
        setContentView(R.layout.activity_new_change_cityv2);
    }

    @Override
    public void requestNetData() {
        // Order matters: locating runs asynchronously, the loading view is shown, and
        // loadLatestRecord fills headers and list from cache before it requests server data. The
        // loading view is cleared by showContentView when the open-city response arrives.
        super.requestNetData();
        // 自动定位
        locate();
        showLoadingView();
        // 读取最近选择的城市
        loadLatestRecord();
    }

    /**
     * Turns the server's open-city response into the hot header and the flat city list; a response
     * with null data changes nothing.
     */
    private void handleAllCities(AllCityBean localData) {
        if (localData.data == null)
            return;
        // 遍历所有区域数据，
        List<RegionInfo> hot = new ArrayList<>();
        List<RegionInfo> all = new ArrayList<>();
        // 提取热门开通城市
        hot.clear();
        // The hot header is only refreshed when the server sends hot cities, so an empty hot list
        // leaves the cached hot grid on screen.
        if (!ListUtils.isEmpty(localData.data.hot)) {// 判断热门开通城市数据是否为空
            hot.addAll(localData.data.hot);
            // 添加热门开通城市数据
            refreshHeaderCities(hot);
        }
        //索引区数据
        cityRegions.clear();
        all.clear();
        // Flattens the pinyin groups into one list in server order, skipping any group with no
        // regions.
        if (localData.data.pinyin != null && localData.data.pinyin.size() > 0) {
            for (int i = 0; i < localData.data.pinyin.size(); i++) {
                AllCityBean.AllCityBeanData.CityPingYin indexData=localData.data.pinyin.get(i);
                if (!ListUtils.isEmpty(indexData.region)) {// 判断城市数据是否为空
                    // Each region in the group receives the group's pinyin, and only the group's
                    // final region is marked last. For a group of 3 regions, indices 0 and 1 get
                    // false and index 2 gets true.
                    int indexDataName = ListUtils.getSize(indexData.region);
                    for (int j = 0; j  < indexDataName; j ++) {
                        indexData.region.get(j).setPinyin(indexData.pinyin);
                        if ((indexDataName - 1) == j) {// 该拼音分组的最后一个城市
                            indexData.region.get(j).setLast(true);
                        } else {// 不是该分组的最后一个城市
                            indexData.region.get(j).setLast(false);
                        }
                    }
                    // The group is appended whole, so the regions of each letter stay together in
                    // the flattened list.
                    all.addAll(indexData.region);
                }
            }
        }
        // After the rebuild, the flattened list is cached under "all_city", the key
        // loadCachedCities reads on the next visit.
        refreshCityList(all, true);
        // 本地缓存区域数据
        AllCityCache.getInstance().put(this, "all_city", all);
    }

    /**
     * Shows the given city in the current-location header at position 0 and rebinds only that row.
     * A city with an empty name changes nothing.
     */
    private void updateLocation(final RegionInfo city) {
        if (!TextUtils.isEmpty(city.name)) {
            com.mcxtzhang.indexlib.cityselectebean.a_2 headerItem = headerItems.get(0);
            headerItem.a().clear();
            headerItem.a().add(0, city);
            indexAdapter.notifyItemRangeChanged(0, 1);
        }
    }

    /**
     * 请求定位城市信息
     */
    private void requestCityInfo(String cityId) {
        // Sends the located city id to CITY_INFO. The response is routed under REQUEST_CITY_INFO
        // and only updates the location header.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("city_id", cityId)
                .build();
        HttpRequest.with(this)
                .request(2001, 4002, 3002, 5001, REQUEST_CITY_INFO,
                        entity,
                        ApiUrls.CITY_INFO
                        , CityBean.class, this);
    }

    /**
     * 添加集合头部热开城市数据
     */
    private void refreshHeaderCities(List<RegionInfo> cities) {
        // The hot header's index depends on whether recent cities are cached: with history there
        // are 3 headers and hot sits at index 2, without history there are 2 and hot sits at index
        // 1. The size check skips the UI update when the header count built in initAdapters no
        // longer matches the cache state. Null or empty input clears the hot grid, and the given
        // list is cached under "hot_city" in every case.
        if (!ListUtils.isEmpty(CityCacheManager.getInstance().getList(this, "latest_record", RegionInfo.class))) {
            if (headerItems.size() == 3) {
                // 添加热门开通城市数据
                if (cities != null && cities.size() > 0) {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 headerItem2 = headerItems.get(2);
                    headerItem2.a().clear();
                    headerItem2.a(cities);
                } else {
                    headerItems.get(2).a().clear();
                }
                // The header object is registered again at its index, then only the header rows
                // are rebound.
                indexAdapter.setHeaderView(2, R.layout.item_city_grid_header, headerItems.get(2));
                //刷新位置
                indexAdapter.notifyItemRangeChanged(2, 3);
            }
        } else {
            if (headerItems.size() == 2) {
                // 添加热门开通城市数据
                if (cities != null && cities.size() > 0) {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 headerItem2 = headerItems.get(1);
                    headerItem2.a().clear();
                    headerItem2.a(cities);
                } else {
                    headerItems.get(1).a().clear();
                }
                // Same as the history branch, but hot is at index 1 because no recent header was
                // built.
                indexAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerItems.get(1));
                //刷新位置
                indexAdapter.notifyItemRangeChanged(1, 2);
            }
        }

        // 本地缓存热门开通城市
        HotCityCache.getInstance().put(this, "hot_city", cities);
    }

    /**
     * 刷新热开城市和全部城市数据
     */
    private void applyCityLists(List<RegionInfo> hot, List<RegionInfo> all) {
        // Used with cached lists. The hot header is refreshed before the city list is rebuilt.
        refreshHeaderCities(hot);
        // 刷新 区域数据
        refreshCityList(all, false);
    }

    /**
     * 刷新城市列表
     */
    private void refreshCityList(List<RegionInfo> all, boolean isAllRefresh) {
        // Copies the given list into cityRegions in place, because cityAdapter and the index bar
        // hold that same instance. Passing null would throw in addAll.
        cityRegions.clear();
        cityRegions.addAll(all);
        // The index bar gets the header count, so a pressed letter maps to an adapter position
        // past the header rows.
        indexBar
                .setmPressedShowTextView(suspensionText)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)
                .setHeaderViewCount(indexAdapter.getHeaderViewCount());
        // indexItems is rebuilt as headers followed by cities, so the decoration's item index
        // lines up with the adapter position.
        indexItems.clear();
        indexItems.addAll(headerItems);
        indexItems.addAll(cityRegions);
        indexAdapter.notifyDataSetChanged();
        // 全部城市rv
        cityAdapter.a(cityRegions);
        // The index bar's source is the cities only, not the headers.
        indexBar.setmSourceDatas(cityRegions).requestLayout();
        itemDecoration.setmDatas(indexItems);
    }

    /**
     * 初始化布局为View
     */
    private void initViews() {
        // Builds the list, its adapters and its decoration; it must finish before any refresh
        // runs, since refreshes use every field set here.
        shopCode = LocationStore.get("hladcode");
        recyclerView = (RecyclerView) findViewById(R.id.recycle_city_info);
        layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change when its contents change.
        recyclerView.setHasFixedSize(true);
        // Must run before setAdapter and addItemDecoration, because both read indexAdapter and
        // headerItems.
        initAdapters();
        recyclerView.setAdapter(indexAdapter);
        // Title height of 21dp and font size of 13dp are converted to pixels. The header offset is
        // the adapter's header count minus the number of header items; for example, 3 registered
        // headers and 3 items give 0.
        recyclerView.addItemDecoration(itemDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(this, indexItems)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics()))
                .setColorTitleBg(getResources().getColor(R.color.f8f8fa))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.a323038))
                .setHeaderViewCount(indexAdapter.getHeaderViewCount() - headerItems.size())
        );

        //右边
        suspensionText = (TextView) findViewById(R.id.tvSideBarHint);
        // The index bar is looked up here and first used in refreshCityList, so a refresh cannot
        // run before initViews.
        indexBar = (IndexBar) findViewById(R.id.indexBar);
    }

    /**
     * 请求当前门店信息
     */
    private void requestShop(final String cityId) {
        // The modal loading dialog stays up until the REQUEST_SHOP_TAG response reaches
        // onRequestSuccess.
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("city_id", cityId)
                .build();
        HttpRequest.with(this)
                .request(2001, 4002, 3002, 5001, REQUEST_SHOP_TAG,
                        entity,
                        ApiUrls.CITY_INFO
                        , CityBean.class, this);
    }

    /**
     * 初始化数据
     */
    private void initAdapters() {
        // Clears both lists first, so the header rows always match the cache state at the time of
        // the call.
        headerItems.clear();
        indexItems.clear();

        List<RegionInfo> curLocCity = new ArrayList<>();
        curLocCity.add(new RegionInfo(LOCATING_TEXT, null));
        // 创建当前定位城市控件
        headerItems.add(0, new com.mcxtzhang.indexlib.cityselectebean.a_2(curLocCity, CURRENT_LOCATION_TITLE, CURRENT_LOCATION_TAG));
        // When recent cities are cached, the recent header goes at index 1 and hot at 2; otherwise
        // hot goes at 1.
        List<RegionInfo> history = CityCacheManager.getInstance().getList(this, "latest_record", RegionInfo.class);
        if (history != null && history.size() > 0) {
            // 创建最近选择的城市控件
            headerItems.add(1, new com.mcxtzhang.indexlib.cityselectebean.a_2(history, RECENT_TITLE, RECENT_TAG));
            // 创建热开城市控件
            List<RegionInfo> hot = new ArrayList<>();
            // Hot starts with one empty RegionInfo, so its grid has a cell before cached or server
            // data arrive.
            hot.add(new RegionInfo(null, null));
            headerItems.add(2, new com.mcxtzhang.indexlib.cityselectebean.a_2(hot, HOT_TITLE, HOT_TAG));
        } else {
            // 创建热开城市控件
            List<RegionInfo> hot = new ArrayList<>();
            hot.add(new RegionInfo(null, null));
            headerItems.add(1, new com.mcxtzhang.indexlib.cityselectebean.a_2(hot, HOT_TITLE, HOT_TAG));
        }
        // indexItems starts with the headers alone; the cities are appended in refreshCityList.
        indexItems.addAll(headerItems);
        // cityAdapter gets the cityRegions instance itself, so the in-place updates in
        // refreshCityList reach it.
        cityAdapter = new CityAdapter(NewChangeCityV2Activity.this, R.layout.item_select_city, cityRegions);
        // Only header binding is overridden; city rows are bound by cityAdapter.
        indexAdapter = new com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter(cityAdapter) {
            @Override
            protected void onBindHeaderHolder(final com.mcxtzhang.indexlib.adapter.ViewHolder holder, final int position, int headerPos, final Object o) {
                // headerPos is the layout id given to setHeaderView, so this branch handles every
                // header registered in this class.
                if (headerPos == R.layout.item_city_grid_header) {
                    // 头部控件刷新
                    final TextView title = (TextView) holder.getView(R.id.tv_title);
                    // 屏幕间距
                    LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) title.getLayoutParams();
                    // The last two headers get no divider and a 10dp top margin, and the others
                    // get a divider and 30dp. With 3 headers, positions 1 and 2 get 10dp; with 2
                    // headers, positions 0 and 1 both do.
                    if(position == headerItems.size() - 1 || position == headerItems.size() - 2){
                        holder.getView(R.id.line).setVisibility(View.GONE);
                        linearParams.topMargin = (int) getResources().getDimension(R.dimen.dp_10);
                    }else{
                        linearParams.topMargin = (int) getResources().getDimension(R.dimen.dp_30);
                        holder.getView(R.id.line).setVisibility(View.VISIBLE);
                    }
                    title.setLayoutParams(linearParams);

                    LinearLayout ll_location = (LinearLayout) holder.getView(R.id.ll_location);
                    // Only the location header at position 0 shows the relocate control. A tap
                    // resets the cell to the locating text and calls locate, which drops calls
                    // made within 1 second of the last one.
                    if (position == 0) {
                        ll_location.setVisibility(View.VISIBLE);
                        ll_location.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // 重新定位
                                RegionInfo locatingCity = new RegionInfo(LOCATING_TEXT, null);
                                updateLocation(locatingCity);
                                locate();
                            }
                        });
                    } else {
                        ll_location.setVisibility(View.GONE);
                    }
                    // The bound object is the header item registered for this position.
                    final com.mcxtzhang.indexlib.cityselectebean.a_2 cityHeader = (com.mcxtzhang.indexlib.cityselectebean.a_2) o;
                    title.setText(cityHeader.getSuspensionTag());
                    // A header with no cities hides its grid entirely.
                    if (!ListUtils.isEmpty(cityHeader.a())) {
                        NestGridView gridView = (NestGridView) holder.getView(R.id.grid_city);
                        gridView.setVisibility(View.VISIBLE);
                        // The last argument tells the grid adapter whether this is the location
                        // header.
                        gridView.setAdapter(new CityGridAdapter(NewChangeCityV2Activity.this, cityHeader.a(), position == 0));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Every return path below calls onItemClickExit, so each enter
                                // call is paired with an exit.
                                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                CityGridAdapter.ViewHolder viewHolder = (CityGridAdapter.ViewHolder) view.getTag();
                                // This position is the tapped grid cell's index inside this
                                // header, not the adapter row.
                                RegionInfo city1 = (RegionInfo) cityHeader.a().get(position);

                                //加载中不处理
                                if (LOCATING_TEXT.equals(city1.getName())) {
                                    NBSActionInstrumentation.onItemClickExit();
                                    return;
                                }

                                // On the failed cell, only the visible text is set to the locating
                                // text before retrying; the header data keeps the failed value
                                // until the next call to updateLocation.
                                if (LOCATE_FAILED.equals(city1.name)) {
                                    //重新定位
                                    viewHolder.textView.setText(LOCATING_TEXT);
                                    locate();
                                } else if (!TextUtils.isEmpty(city1.getCode()) || LOCATING_TEXT.equals(city1.getName())) {
                                    // 防止快速重复点击
                                    if (ClickUtil.isFastClick(200)) {
                                        NBSActionInstrumentation.onItemClickExit();
                                        return;
                                    }

                                    // The city is saved as recent before the server confirms it is
                                    // open, then the commit request is sent.
                                    if (city1 != null) {
                                        CityCacheManager.getInstance().saveRecentCity(NewChangeCityV2Activity.this, city1);
                                        requestShop(city1.code);
                                    }
                                } else {
                                    // Reached for cells with no code, such as a located city the
                                    // server reports as not open, which is built with a null code.
                                    ToastUtil.show(NewChangeCityV2Activity.this, SELECT_NEARBY_HINT);
                                }
                                NBSActionInstrumentation.onItemClickExit();
                            }
                        });

                    } else {
                        holder.getView(R.id.grid_city).setVisibility(View.GONE);
                    }
                }
            }
        };

        // 判断是否有最近选择的城市
        if (!ListUtils.isEmpty(history)) {
            // Registers the same header layout that initAdapters built: 3 headers with history, 2
            // without.
            indexAdapter.setHeaderView(0, R.layout.item_city_grid_header, headerItems.get(0));
            indexAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerItems.get(1));
            indexAdapter.setHeaderView(2, R.layout.item_city_grid_header, headerItems.get(2));
        } else {
            indexAdapter.setHeaderView(0, R.layout.item_city_grid_header, headerItems.get(0));
            indexAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerItems.get(1));
        }

    }

    /**
     * 绑定监听器
     */
    private void bindAdapterListeners() {
        // 区域列表监听器
        cityAdapter.a(new com.mcxtzhang.indexlib.adapter.OnItemClickListener() {
            // Uses the tap position as an index into cityRegions, saves that city as recent, and
            // sends the commit request.
            @Override
            public void onItemClick(ViewGroup group, View view, Object o, int position) {
                if (cityRegions.get(position) != null) {
                    CityCacheManager.getInstance().saveRecentCity(NewChangeCityV2Activity.this, cityRegions.get(position));
                    requestShop(cityRegions.get(position).code);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup group, View view, Object o, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
    }

    /**
     * 定位
     */
    private void locate() {
        // Drops calls made within 1000 ms of the last one. Otherwise it requests the location
        // permission group with a rationale and starts locating only if the permission is granted.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "location:授权定位权限");
                        // 这个权限是授权
                        ConfigManager.getInstance().startLocation(new ConfigManager.LocationListener() {
                            @Override
                            public void onSuccess() {
                                Logger.e("location", "location:定位成功");
                                //定位成功
                                String cityId = LocationStore.get("adCode");
                                if (!TextUtils.isEmpty(cityId))
                                    //请求定位城市数据
                                    requestCityInfo(cityId);
                            }

                            @Override
                            public void onFailure() {
                                Logger.e("location", "location:定位失败");
                                // On failure the header shows the failed text, and tapping that
                                // cell retries.
                                RegionInfo locatingCity = new RegionInfo(LOCATE_FAILED, null);
                                updateLocation(locatingCity);
                            }
                        });
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Logger.e("permission", "location:拒绝定位权限");
                        // A denial also marks the header as failed, so the user can retry by
                        // tapping it.
                        updateLocation(new RegionInfo(LOCATE_FAILED, null));
                        // The settings dialog appears only when the denial is permanent.
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(NewChangeCityV2Activity.this, permissions)) {
                            PermissionSettingsHelper.showSettingDialog(NewChangeCityV2Activity.this, permissions);
                        }
                    }
                }).start();
    }

    /**
     * 读取记录
     */
    private void loadLatestRecord() {
        // Both branches end in loadCachedCities, so the cached lists are applied and a server
        // refresh is requested either way.
        List<RegionInfo> list = CityCacheManager.getInstance().getList(this,
                "latest_record",
                RegionInfo.class);
        if (list == null || list.size() == 0) {
            // 热开城市
            loadCachedCities();
            return;
        }
        // Only a non-empty list reaches here; a null list (no cache entry) returns above. It
        // assumes the recent-city header sits at index 1, which holds only when initAdapters found
        // history; otherwise index 1 is the hot-city header and gets overwritten with the recent
        // list.
        com.mcxtzhang.indexlib.cityselectebean.a_2 header = headerItems.get(1);
        header.a().clear();
        header.a(list);
        indexAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerItems.get(1));
        // Only the header rows are rebound; the city rows stay as they are.
        indexAdapter.notifyItemRangeChanged(1, 2);
        // 热开城市
        loadCachedCities();
    }

    /**
     * 读取本地缓存的热开城市和全部城市
     */
    private void loadCachedCities() {
        // The cached lists are shown first, so the screen has content until the
        // REQUEST_ALL_OPEN_CITY response replaces it.
        List<RegionInfo> cachedHot = HotCityCache.getInstance().get(this, "hot_city", RegionInfo.class);
        List<RegionInfo> cachedAllCities = AllCityCache.getInstance().get(this, "all_city", RegionInfo.class);
        applyCityLists(cachedHot, cachedAllCities);
        // 刷新 定位热开所有城市
        requestAllOpenCity();
    }

    /**
     * 请求所有区域数据
     */
    private void requestAllOpenCity() {
        // The request has no parameters; its response is routed under REQUEST_ALL_OPEN_CITY.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HttpRequest.with(this)
                .request(2001, 4002, 3002, 5002, REQUEST_ALL_OPEN_CITY,
                        entity,
                        ApiUrls.ALL_OPEN_CITY
                        , AllCityBean.class, this);
    }

    /**
     * Returns false and shows a toast while "hladcode" is empty. That key is written only by an
     * opened-city commit response, so the back key and the top-bar back button cannot leave before
     * a city is committed.
     */
    public boolean checkShopSelected() {
        // 选择门店后返回  
        if (TextUtils.isEmpty(LocationStore.get("hladcode"))) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请选择门店");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (checkShopSelected()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestSuccess(String str, int requestCode, String encryptKey, BaseHaloBean baseHaloBean) {
        // Routes the response by its tag string; unknown tags fall through the switch without
        // effect.
        super.onRequestSuccess(str, requestCode, encryptKey, baseHaloBean);
        String message;
        switch (str) {
            case REQUEST_ALL_OPEN_CITY:
                // 刷新 定位热开所有城市
                showContentView();
                AllCityBean localData = (AllCityBean) baseHaloBean;
                if (localData == null)
                    return;

                // "1" in iRet marks success; any other value shows the no-network view and the
                // server's info text in a toast.
                if ("1".equals(localData.iRet)) {
                    handleAllCities(localData);
                } else {
                    showNoNetworkView();
                    message = localData.info;
                    ToastUtil.show(this, message);
                }
                break;
            case REQUEST_CITY_INFO:
                // 请求当前定位城市
                CityBean cityBean = (CityBean) baseHaloBean;
                if (cityBean == null) return;
                if ("1".equals(cityBean.iRet) && cityBean.data != null) {
                    if (!TextUtils.isEmpty(LocationStore.get("city_name"))) {
                        // When status is "1", the cell gets the region code and can be tapped to
                        // commit. Otherwise the name is shown with the server info in parentheses
                        // and a null code; for example, name "X" and info "Y" give "X(Y)", and
                        // tapping it shows the nearby hint.
                        RegionInfo locatingCity = "1".equals(cityBean.data.status) ? new RegionInfo(cityBean.data.region.name, cityBean.data.region.code) : new RegionInfo(cityBean.data.region.name + "(" + cityBean.data.info + ")", null);
                        updateLocation(locatingCity);
                    } else {
                        message = "Gps尚未获取到信息";
                        ToastUtil.show(this, message);
                    }
                }
                break;
            case REQUEST_SHOP_TAG:
                // The dialog is hidden before the checks, so it is dismissed whatever the response
                // contains.
                hideTranLoadingDialog();
                CityBean bean = (CityBean) baseHaloBean;
                if (bean != null && "1".equals(bean.iRet)) {
                    if (bean.data != null) {
                        if ("1".equals(bean.data.status)) {
                            // The HTTP city code and the LocationStore values are written before
                            // the event is posted and the screen finishes, so checkShopSelected
                            // passes from then on.
                            HttpRequest.with(getContext()).setCityCode(bean.data.region.code);
                            LocationStore.put("halo_name", bean.data.region.name);
                            LocationStore.put("hladcode", bean.data.region.code);
                            LocationStore.put("shop_level", bean.data.region.shop_level);
                            LocationStore.put("has_checked", "1");
                            // 发送回调
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CityEvent(bean));
                            finish();
                        } else {
                            // An unopened city leaves the screen open and keeps nothing beyond the
                            // recent-city record saved on tap.
                            ToastUtil.show(PelteBexApplication.getInstance(), "该城市尚未开通");
                        }
                    } else {
                        message = "Gps尚未获取到信息";
                        ToastUtil.show(this, message);
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        // Order matters: the views and adapters are built before the listeners are bound, because
        // bindAdapterListeners uses cityAdapter.
        super.initView();
        mTopBarCenterTitle.setText("城市选择");
        initViews();
        bindAdapterListeners();
        setImmersiveColor(R.color.transparent);
        // 设置点击监听
        mTopBarBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The top-bar back button applies the same guard as onBackPressed.
                if (checkShopSelected()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // No extra data setup beyond the superclass.
        super.initData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String name = getClass().getName();
        // Reports the key press to the instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, name);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location manager started by locate, after the superclass teardown.
        ConfigManager.getInstance().release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This override and the lifecycle overrides below wrap the superclass call with
        // instrumentation begin and end calls.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
