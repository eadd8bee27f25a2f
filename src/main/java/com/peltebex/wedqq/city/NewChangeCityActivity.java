/*
 * Shows a city picker: a scrolling list whose headers hold the current location, an optional grid
 * of recently chosen cities and a hot-city grid, followed by every open city grouped by pinyin,
 * with a side index bar and sticky group titles. initView must build the views and adapters before
 * loadInitialData runs, because the loading steps write into headerWrapperAdapter, indexBar and
 * suspensionDecoration. Data first comes from local caches, then from the open-city request, whose
 * reply in onHttpResponse rebuilds the lists and refreshes the caches. headerSections,
 * suspensionItems and hotCityItems are shared by the adapters, the index bar and the decoration,
 * so all three must be updated together.
 */
package com.peltebex.wedqq.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.listener.SingleClickListener;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.permission.PermissionDeniedHandler;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.wedqq.city.adapter.CityGridAdapter;
import com.peltebex.wedqq.city.adapter.CitySelectedAdapter;
import com.peltebex.wedqq.city.bean.AllCityBean;
import com.peltebex.wedqq.city.bean.CityBean;
import com.peltebex.wedqq.eventbus.CityChangedEvent;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.manager.RegionCacheManager;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.mcxtzhang.indexlib.adapter.ViewHolder;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import org.greenrobot.eventbus.EventBus;

import common.support.CityConfigHelper;
import library.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import library.util.uiutil.FastClickUtils;
import util.ListUtils;
import library.view.scrollview.NestGridView;
import log.Logger;

@Deprecated
public class NewChangeCityActivity extends HaloBaseHttpAppActivity {

    /**
     * Display labels; locatingLabel and locationFailedLabel are also compared with equals in the
     * grid click handler, so the placeholder entries must be built from these same constants.
     */
    private static final String currentLocationLabel = "当前定位";
    private static final String locationLabel = "定位";
    private static final String recentLabel = "最近";
    private static final String hotCitiesLabel = "热门城市";
    private static final String hotLabel = "热门";
    private static final String selectNearbyCityTip = "请选取附近已开通的城市";
    public static final String locatingLabel = "定位中";
    private static final String locationFailedLabel = "定位失败";
    private static final String historyCitiesLabel = "历史访问城市";

    /**
     * Intent extra key under which startForResult stores the caller's request code.
     */
    private static String requestCodeKey = "request_code";
    /**
     * Tags that onHttpResponse switches on; in this class only requestAllOpenCityTag is sent, by
     * requestAllOpenCities.
     */
    private static final String requestShopTag = "REQUEST_SHOP";
    private static final String requestCityInfoTag = "request_city_info";
    private static final String requestAllOpenCityTag = "request_all_open_city";

    private RecyclerView recyclerView;
    private TextView sideBarHintView;
    private IndexBar indexBar;
    private SuspensionDecoration suspensionDecoration;
    private HLLinearLayoutManager layoutManager;
    private CitySelectedAdapter citySelectedAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter headerWrapperAdapter;
    private String cityCode;
    /**
     * Sticky-title source for the decoration: the header entries first, then the city list, so its
     * indices follow adapter positions.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> suspensionItems = new ArrayList<>();
    /**
     * Two or three entries in fixed order (location, optional history, hot), where the index of
     * each entry equals the header position it is bound to.
     */
    private List<com.mcxtzhang.indexlib.cityselectebean.a_2> headerSections = new ArrayList<>();
    /**
     * Despite its name it ends up holding the full pinyin-ordered city list written by showCities,
     * and backs citySelectedAdapter, the index bar and the item click handler.
     */
    private List<RegionInfo> hotCityItems = new ArrayList<>();

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // 获取定位的code
        cityCode = LocationStore.get("hladcode");
        // Builds the vertical list and its sticky-title decoration; buildCityList must run before
        // setAdapter because it is what creates headerWrapperAdapter.
        recyclerView = (RecyclerView) findViewById(R.id.recycle_city_info);
        // 初始化LinearLayoutManager
        layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        buildCityList();

        recyclerView.setAdapter(headerWrapperAdapter);

        // 初始化悬浮标题
        suspensionDecoration = new SuspensionDecoration(this, suspensionItems)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()))
                .setColorTitleBg(ContextCompat.getColor(this, R.color.app_default_bg_color))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.a323038))
                .setHeaderViewCount(headerWrapperAdapter.getHeaderViewCount() - headerSections.size());
        recyclerView.addItemDecoration(suspensionDecoration);

        // These views are only looked up here and configured later in showCities once city data
        // exists.
        sideBarHintView = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
    }

    /**
     * 构建城市列表
     */
    private void buildCityList() {
        // Clears both lists so a rebuild does not append a second copy of the headers.
        headerSections.clear();
        suspensionItems.clear();

        List<RegionInfo> regionInfoList = new ArrayList<>();
        // One placeholder entry is required, because the location header binder reads item 0 of
        // this list unconditionally.
        regionInfoList.add(new RegionInfo(locatingLabel, null));
        com.mcxtzhang.indexlib.cityselectebean.a_2 headerSection = new com.mcxtzhang.indexlib.cityselectebean.a_2(regionInfoList,
                currentLocationLabel, locationLabel);
        headerSections.add(0, headerSection);

        List<RegionInfo> latestRegionInfo = RegionCacheManager.getInstance().
                getList(this, "latest_record", RegionInfo.class);
        // A non-empty history cache yields three headers (location, history, hot); otherwise hot
        // moves up to index 1 and there are only two; updateLatestCities relies on this layout.
        if (latestRegionInfo != null && latestRegionInfo.size() > 0) {
            com.mcxtzhang.indexlib.cityselectebean.a_2 headerSection1 = new com.mcxtzhang.indexlib.cityselectebean.a_2(latestRegionInfo,
                    historyCitiesLabel, recentLabel);
            headerSections.add(1, headerSection1);
            List<RegionInfo> hotRegions = new ArrayList<>();
            // Single placeholder with null name and code keeps the hot grid non-empty until real
            // data arrives; tapping it fails both label checks, hits the empty-code branch and
            // shows the nearby-city tip.
            hotRegions.add(new RegionInfo(null, null));
            com.mcxtzhang.indexlib.cityselectebean.a_2 headerSection2 = new com.mcxtzhang.indexlib.cityselectebean.a_2(hotRegions,
                    hotCitiesLabel, hotLabel);
            headerSections.add(2, headerSection2);
        } else {
            List<RegionInfo> hotRegions = new ArrayList<>();
            hotRegions.add(new RegionInfo(null, null));
            com.mcxtzhang.indexlib.cityselectebean.a_2 headerSection2 = new com.mcxtzhang.indexlib.cityselectebean.a_2(hotRegions,
                    hotCitiesLabel, hotLabel);
            headerSections.add(1, headerSection2);
        }

        suspensionItems.addAll(headerSections);

        citySelectedAdapter = new CitySelectedAdapter(this,
                R.layout.item_city_select, hotCityItems);
        headerWrapperAdapter = new HeaderRecyclerAndFooterWrapperAdapter(citySelectedAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, final int position, int viewType, Object o) {
                switch (viewType) {
                    case R.layout.item_city_location_header:
                        final com.mcxtzhang.indexlib.cityselectebean.a_2 tabHeaderModel = (com.mcxtzhang.indexlib.cityselectebean.a_2) o;
                        LinearLayout ll_location = (LinearLayout) holder.getView(R.id.ll_location);
                        TextView tv_city = (TextView) holder.getView(R.id.tv_city);
                        TextView tv_has_open = (TextView) holder.getView(R.id.tv_has_open);
                        final RegionInfo region = (RegionInfo) tabHeaderModel.a().get(0);
                        tv_city.setText(region.name);
                        // Only an open located city is tappable; otherwise the not-open hint shows
                        // and any listener left from a recycled view is removed.
                        if (region.isOpen) {
                            tv_has_open.setVisibility(View.GONE);
                            tv_city.setOnClickListener(new SingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    selectCityCode(region.code);
                                }
                            });
                        } else {
                            tv_has_open.setVisibility(View.VISIBLE);
                            tv_city.setOnClickListener(null);
                            tv_city.setClickable(false);
                        }
                        // Tapping the location row always restarts location, whether the last
                        // attempt succeeded or failed.
                        ll_location.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                requestLocation();
                            }
                        });
                        break;
                    case R.layout.item_city_grid_header:
                        final com.mcxtzhang.indexlib.cityselectebean.a_2 tabGridHeaderModel = (com.mcxtzhang.indexlib.cityselectebean.a_2) o;
                        ((TextView) holder.getView(R.id.tv_title))
                                .setText(tabGridHeaderModel.getSuspensionTag());
                        if (!ListUtils.isEmpty(tabGridHeaderModel.a())) {
                            NestGridView gridView = (NestGridView) holder.getView(R.id.grid_city);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                            // Only the last header gets the bottom gap before the city list; with
                            // three headers that is position 2, with two it is position 1.
                            if (position == headerSections.size() - 1) {
                                layoutParams.bottomMargin = (int) holder.getConvertView().getContext().getResources().getDimension(R.dimen.dp_20);
                            } else {
                                layoutParams.bottomMargin = 0;
                            }
                            gridView.setVisibility(View.VISIBLE);
                            gridView.setAdapter(new CityGridAdapter(NewChangeCityActivity.this, tabGridHeaderModel.a()));
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    CityGridAdapter.CityGridViewHolder viewHolder = (CityGridAdapter.CityGridViewHolder) view.getTag();
                                    RegionInfo regionInfo = (RegionInfo) tabGridHeaderModel.a().get(position);
                                    // Taps on the locating placeholder are ignored while a
                                    // location attempt is running.
                                    if (locatingLabel.equals(regionInfo.getName())) {
                                        return;
                                    }
                                    // The failed-location entry acts as a retry button; an entry
                                    // with no code but another name is treated as not selectable
                                    // and only shows a tip.
                                    if (locationFailedLabel.equals(regionInfo.name)) {
                                        requestLocation();
                                    } else if (TextUtils.isEmpty(regionInfo.getCode()) && !locatingLabel.equals(regionInfo.getName())) {
                                        ToastUtil.show(NewChangeCityActivity.this, selectNearbyCityTip);
                                    } else {
                                        // Drops taps that arrive within 200 ms of the previous one
                                        // so a double tap cannot record or select twice.
                                        if (FastClickUtils.isFastClick(200)) {
                                            return;
                                        }
                                        if (regionInfo != null) {
                                            // The chosen city is saved to the history cache before
                                            // selection, so the history header includes it next
                                            // time the list is built.
                                            RegionCacheManager.getInstance().saveRecord(NewChangeCityActivity.this, regionInfo);
                                            selectCityCode(regionInfo.code);
                                        }
                                    }
                                }
                            });
                        } else {
                            holder.getView(R.id.grid_city).setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        // Registers header views matching the two- or three-entry layout just built, each bound to
        // the entry at the same index.
        if (!ListUtils.isEmpty(latestRegionInfo)) {
            headerWrapperAdapter.setHeaderView(0, R.layout.item_city_location_header, headerSections.get(0));
            headerWrapperAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerSections.get(1));
            headerWrapperAdapter.setHeaderView(2, R.layout.item_city_grid_header, headerSections.get(2));
        } else {
            headerWrapperAdapter.setHeaderView(0, R.layout.item_city_location_header, headerSections.get(0));
            headerWrapperAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerSections.get(1));
        }
    }

    private void bindCityClickListener() {
        // Taps on the city list rows save the row's city to history and select it; the position
        // indexes hotCityItems directly.
        citySelectedAdapter.setOnItemClickListener(new
                                      com.mcxtzhang.indexlib.adapter.OnItemClickListener() {

                                          @Override
                                          public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                              if (hotCityItems.get(position) != null) {
                                                  RegionCacheManager.getInstance().saveRecord(NewChangeCityActivity.this, hotCityItems.get(position));
                                                  selectCityCode(hotCityItems.get(position).code);
                                              }
                                          }

                                          @Override
                                          public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                              // Long presses are not consumed.
                                              return false;
                                          }
                                      });
    }

    private void requestAllOpenCities() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The reply comes back to onHttpResponse under requestAllOpenCityTag, cast to AllCityBean.
        HttpRequest.with(this)
                .request(2001, 4002, 3002, 5002, requestAllOpenCityTag, entity, ApiUrls.ALL_OPEN_CITY, AllCityBean.class, this);
    }

    private void requestLocation() {
        // A 1000 ms guard stops repeated taps from starting overlapping location attempts.
        if (FastClickUtils.isFastClick(1000)) {
            return;
        }
        // The header switches to the locating placeholder before permission is asked, so it stays
        // in that state if permission is denied.
        showLocatingInfo(new RegionInfo(locatingLabel, null));
        AndPermission.with(this).runtime().permission(Permission.Group.LOCATION).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Logger.d("permission", "location:授权定位权限");
                LocationManager.getInstance().startLocation(new LocationManager.LocationCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.d("location", "location:定位成功");
                        // On success the located code is read back from LocationStore rather than
                        // from the callback, and an empty code is ignored.
                        final String adCode = LocationStore.get("adCode");
                        if (!TextUtils.isEmpty(adCode)) {
                            onAdCodeLocated(adCode);
                        }
                    }

                    @Override
                    public void onFailure() {
                        Logger.d("location", "location:定位失败");
                        // A failure replaces the header entry with the failed label, which the
                        // grid click handler turns into a retry.
                        RegionInfo region = new RegionInfo(locationFailedLabel, null);
                        showLocatingInfo(region);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data1) {
                Logger.d("permission", "location:拒绝定位权限");
                // Only permissions denied permanently are passed on to the denial handler; a plain
                // denial just leaves the header as it is.
                boolean hasPermission = AndPermission.hasAlwaysDeniedPermission(NewChangeCityActivity.this, data1);
                if (hasPermission) {
                    PermissionDeniedHandler.handleAlwaysDenied(NewChangeCityActivity.this, data1);
                }
            }
        }).start();
    }

    private void loadHotAndAllCities() {
        // Cached hot and full lists are shown first so the screen fills before the network reply,
        // then the request refreshes them.
        List<RegionInfo> hotCityList = HotCityCache.getInstance().getList(this, "hot_city", RegionInfo.class);
        List<RegionInfo> allCityList = AllCityCache.getInstance().getList(this, "all_city", RegionInfo.class);
        updateCityLists(hotCityList, allCityList);
        requestAllOpenCities();
    }

    private void refreshLatestCities() {
        List<RegionInfo> latestCityList = RegionCacheManager.getInstance().getList(this, "latest_record", RegionInfo.class);
        // Without history, index 1 is the hot header, so there is nothing to refresh there and
        // only the hot and full lists are loaded.
        if (latestCityList == null || latestCityList.size() == 0) {
            loadHotAndAllCities();
            return;
        }
        com.mcxtzhang.indexlib.cityselectebean.a_2 headerSection2 = headerSections.get(1);
        headerSection2.a().clear();
        headerSection2.a(latestCityList);
        headerWrapperAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerSections.get(1));
        // Start 1 with count 2 notifies header positions 1 and 2.
        headerWrapperAdapter.notifyItemRangeChanged(1, 2);
        loadHotAndAllCities();
    }

    /**
     * 加载初始化数据
     */
    @Override
    public void loadInitialData() {
        super.loadInitialData();
        // 主动定位
        requestLocation();
        showLoadingView();

        // 刷新最近的城市列表
        refreshLatestCities();
    }

    public boolean checkCitySelected() {
        // A stored city code counts as a selection; with none the user is told to pick one and the
        // screen stays open.
        String citycode = LocationStore.get("hladcode");
        if (TextUtils.isEmpty(citycode)) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请选择城市");
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText("城市选择");

        initRecyclerView();
        bindCityClickListener();

        backView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The back button only closes the screen after checkCitySelected passes.
                boolean selectCity = checkCitySelected();
                if (selectCity) {
                    finish();
                }
            }
        });


    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped with the screen so the callbacks do not reach a destroyed
        // activity.
        LocationManager.getInstance().stopLocation();
    }

    @Override
    public void setupContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_change_city);
    }

    /**
     * Opens the picker with the slide-in transition.
     */
    public static void start2(Activity activity) {
        Intent intent = new Intent(activity, NewChangeCityActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    /**
     * 请求响应
     */
    @Override
    public void onHttpResponse(String taskUrl, int statusCode, String errorCode, BaseHaloBean respObj) {
        super.onHttpResponse(taskUrl, statusCode, errorCode, respObj);
        // Each reply is routed by its request tag; a null body returns early, and an iRet of "1"
        // marks success.
        switch (taskUrl) {
            case requestAllOpenCityTag:
                // The content view is shown before the body is checked, so the loading view is
                // cleared even when the body is null.
                showContentView();
                AllCityBean allCityBean = (AllCityBean) respObj;
                if (allCityBean == null) {
                    return;
                }
                if ("1".equals(allCityBean.iRet)) {
                    handleAllCities(allCityBean);
                } else {
                    showErrorView();
                    ToastUtil.show(this, allCityBean.info);
                }
                break;
            case requestCityInfoTag:
                CityBean cityBean = (CityBean) respObj;
                if (cityBean == null) {
                    return;
                }
                if ("1".equals(cityBean.iRet) && cityBean.data != null) {
                    // A successful city-info reply only shows a toast when no city name has been
                    // stored yet.
                    String cachedCityName = LocationStore.get("city_name");
                    if (TextUtils.isEmpty(cachedCityName)) {
                        ToastUtil.show(this, "Gps尚未获取到信息");
                    }
                }
                break;
            case requestShopTag:
                hideLoadingDialog();
                CityBean city = (CityBean) respObj;
                if (city != null && "1".equals(city.iRet)) {
                    if (city.data != null) {
                        // A city status of "1" commits the choice: the config helper and location
                        // store are written before the event is posted, so subscribers reading the
                        // store see the new city, and then the screen closes.
                        if ("1".equals(city.data.status)) {
                            CityConfigHelper.setCity(getContext(), city.data.region.code);
                            LocationStore.put("halo_name", city.data.region.name);
                            LocationStore.put("hladcode", city.data.region.code);
                            LocationStore.put("has_checked", "1");
                            EventBus.getDefault().post(new CityChangedEvent(city));
                            finish();
                        } else {
                            ToastUtil.show(PelteBexApplication.getInstance(), "该城市尚未开通");
                        }
                    } else {
                        ToastUtil.show(this, "Gps尚未获取到信息");
                    }
                }
                break;
        }
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewChangeCityActivity.class);
        // The request code only travels as an extra; the launch itself uses the same call and
        // transition as start2.
        intent.putExtra(requestCodeKey, requestCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    /**
     * 显示定位信息
     */
    private void showLocatingInfo(RegionInfo region) {
        // An entry without a name is ignored, leaving the current location header unchanged.
        if (TextUtils.isEmpty(region.name)) {
            return;
        }
        com.mcxtzhang.indexlib.cityselectebean.a_2 headerSection1 = headerSections.get(0);
        headerSection1.a().clear();
        headerSection1.a().add(0, region);
        // Replaces the single item of the location entry and refreshes only header position 0.
        headerWrapperAdapter.notifyItemRangeChanged(0, 1);
    }

    private void onAdCodeLocated(String adCode) {
    }

    private void selectCityCode(String code) {
    }

    /**
     * 更新热门城市列表
     */
    private void updateLatestCities(List<RegionInfo> latests) {
        // Updates the hot-city grid, whose header index depends on whether history existed when
        // the list was built.
        List<RegionInfo> latestCityList = RegionCacheManager.getInstance().
                getList(this, "latest_record", RegionInfo.class);
        // 本地没有最近访问城市时，热门城市位于第二个头部
        if (ListUtils.isEmpty(latestCityList)) {
            // The size check makes sure the header layout still matches the cache: for example,
            // after a tap saves the first history record, the cache is non-empty but only two
            // headers exist, so neither branch writes.
            if (headerSections.size() == 2) {
                if (latests != null && latests.size() > 0) {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 headerSection2 = headerSections.get(1);
                    headerSection2.a().clear();
                    headerSection2.a(latests);
                    headerWrapperAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerSections.get(1));
                    headerWrapperAdapter.notifyItemRangeChanged(1, 2);
                } else {
                    // A null or empty list empties the hot grid, and its binder then hides the
                    // grid view.
                    headerSections.get(1).a().clear();
                    headerWrapperAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerSections.get(1));
                    headerWrapperAdapter.notifyItemRangeChanged(1, 2);
                }
            }
        } else {
            if (headerSections.size() == 3) {
                if (latests != null && latests.size() > 0) {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 headerSection2 = headerSections.get(2);
                    headerSection2.a().clear();
                    headerSection2.a(latests);
                    headerWrapperAdapter.setHeaderView(2, R.layout.item_city_grid_header, headerSections.get(2));
                    headerWrapperAdapter.notifyItemRangeChanged(2, 3);
                } else {
                    headerSections.get(2).a().clear();
                    headerWrapperAdapter.setHeaderView(2, R.layout.item_city_grid_header, headerSections.get(2));
                    headerWrapperAdapter.notifyItemRangeChanged(2, 3);
                }
            }
        }
        // The given list is cached as the hot list in every case, even when the header did not
        // match.
        HotCityCache.getInstance().saveList(this, "hot_city", latests);
    }

    /**
     * 更新城市列表
     *
     * @param hotCities 热门城市
     * @param allCities 所有的城市
     */
    private void updateCityLists(List<RegionInfo> hotCities, List<RegionInfo> allCities) {
        // 更新热门城市列表
        updateLatestCities(hotCities);
        // 更新所有的城市列表
        showCities(allCities, false);
    }

    /**
     * 更新城市列表
     *
     * @param allCities 城市列表
     */
    private void showCities(List<RegionInfo> allCities, boolean saveData) {
        // Replaces the list contents in place, so the adapter and index bar that share this list
        // see the new data.
        hotCityItems.clear();
        hotCityItems.addAll(allCities);
        // The index bar is told the full header count so index jumps land on positions after the
        // headers.
        indexBar.setmPressedShowTextView(sideBarHintView).setNeedRealIndex(true).setmLayoutManager(layoutManager).setHeaderViewCount(headerWrapperAdapter.getHeaderViewCount());
        suspensionItems.clear();
        // Rebuilds the title source as headers followed by cities, matching the order of adapter
        // positions.
        suspensionItems.addAll(headerSections);
        suspensionItems.addAll(hotCityItems);
        headerWrapperAdapter.notifyDataSetChanged();
        citySelectedAdapter.b(hotCityItems);
        indexBar.setmSourceDatas(hotCityItems).requestLayout();
        suspensionDecoration.setmDatas(suspensionItems);
    }

    /**
     * 处理返回的网络数据
     *
     * @param respData 城市响应数据
     */
    private void handleAllCities(AllCityBean respData) {
        // A reply without data leaves every list and cache as it was.
        if (respData.data == null) {
            return;
        }
        List<RegionInfo> hotList = new ArrayList<>();
        List<RegionInfo> regionList = new ArrayList<>();
        hotList.clear();
        // The hot grid and its cache are only replaced when the reply has hot cities; otherwise
        // the cached ones stay.
        if (!ListUtils.isEmpty(respData.data.hot)) {
            hotList.addAll(respData.data.hot);
            updateLatestCities(hotList);
        }
        hotCityItems.clear();
        regionList.clear();
        if (respData.data.pinyin != null && respData.data.pinyin.size() > 0) {
            // Flattens the pinyin groups into one list, tagging each city with its group's pinyin
            // and marking the group's final city; for a group of three, entries 0 and 1 get false
            // and entry 2 gets true.
            for (int i = 0; i < respData.data.pinyin.size(); i++) {
                AllCityBean.AllCityBeanData.CityPingYin cityPingYin = respData.data.pinyin.get(i);
                if (!ListUtils.isEmpty(cityPingYin.region)) {
                    int size = ListUtils.getSize(cityPingYin.region);
                    for (int j = 0; j < size; j++) {
                        cityPingYin.region.get(j).setPinyin(cityPingYin.pinyin);
                        if ((size - 1) == j) {
                            cityPingYin.region.get(j).setLast(true);
                        } else {
                            cityPingYin.region.get(j).setLast(false);
                        }
                    }
                    regionList.addAll(cityPingYin.region);
                }
            }
        }
        // The flattened list is shown, then cached so the next launch can show it before the reply
        // arrives.
        showCities(regionList, true);
        AllCityCache.getInstance().saveList(this, "all_city", regionList);
    }
}
