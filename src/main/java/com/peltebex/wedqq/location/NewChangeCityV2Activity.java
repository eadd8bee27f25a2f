/*
 * Shows a narrowed window where the user picks a city, then opens ChooseShopV2Activity with that
 * city's code and name and finishes. A RecyclerView wraps CitySelectAdapter in a header adapter:
 * the headers are city grids for the located city, the recent picks (only when cached ones exist)
 * and the hot cities, and below them comes the indexed list of all open cities. groupList holds
 * the header groups, cityList backs the inner adapter, and itemList (groups followed by cities) is
 * shared with the suspension decoration and the IndexBar. Data comes from the caches first and is
 * then replaced by the server responses. Location runs through a permission request,
 * LocationManager and a city-info request, and each path ends by rewriting header group 0.
 */
package com.peltebex.wedqq.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.permission.PermissionSettingsHelper;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.wedqq.location.cityselect.adapter.CityGridAdapter;
import com.peltebex.wedqq.location.cityselect.adapter.CitySelectAdapter;
import com.peltebex.wedqq.location.cityselect.bean.AllCityBean;
import com.peltebex.wedqq.location.cityselect.cache.AllCityCache;
import com.peltebex.wedqq.location.cityselect.cache.CityCacheManager;
import com.peltebex.wedqq.location.cityselect.cache.HotCityCache;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.manager.CurrentCityManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.splash.bean.CityBean;
import log.Logger;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.adapter.ViewHolder;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.pinyin.PinyinConverter;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.HLRequestParamsEntity;
import library.util.common.ClickUtil;
import util.ListUtils;
import screen.ScreenUtils;
import library.view.scrollview.NestGridView;

public class NewChangeCityV2Activity extends BaseHaloActivity {

    /**
     * Placeholder shown in the located-city header until a result arrives; tapping a grid cell
     * with this name does nothing.
     */
    public static final String LOCATING_TEXT = "定位中···";
    private static final String NO_NEARBY_HINT_TEXT = "请选取附近已开通的城市";
    private static final String GPS_LOCATE_TITLE = "GPS城市定位";
    private static final String LOCATE_LABEL = "定位";
    private static final String RECENT_SELECT_TITLE = "最近选择过的城市";
    private static final String RECENT_LABEL = "最近";
    private static final String HOT_OPEN_TITLE = "热门开通城市";
    private static final String HOT_LABEL = "热门";
    /**
     * A located-city entry with this name acts as a retry button in the grid click handler.
     */
    private static final String LOCATE_FAILED_TEXT = "定位失败";
    /**
     * Both tags route responses in onRequestSuccess and onRequestFailed, so each must stay unique.
     */
    private static final String ALL_OPEN_CITY_TAG = "request_all_open_city";
    private static final String CITY_INFO_TAG = "request_city_info";

    private RecyclerView cityRecycler;
    private CitySelectAdapter cityAdapter;
    private LinearLayoutManager layoutManager;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration sideDecoration;
    private IndexBar indexBar;
    private TextView overlayView;
    /**
     * Rebuilt as groups followed by cities, so group entries always sit before city entries for
     * the decoration and the index bar.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> itemList = new ArrayList<>();
    private com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter headerAdapter;
    /**
     * Fixed order: index 0 is the located city, 1 is recent picks or hot cities, and 2 is hot
     * cities only when recent picks exist.
     */
    private List<com.mcxtzhang.indexlib.cityselectebean.a_2> groupList = new ArrayList<>();
    /**
     * Backing list of the inner city adapter; the list click handler indexes it directly by
     * position.
     */
    private List<RegionInfo> cityList = new ArrayList<>();
    private String locationCode;
    private static String REQUEST_CODE_KEY = "request_code";

    /**
     * Opens the picker with a slide animation; finish() plays the opposite pair when it closes.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity,
                NewChangeCityV2Activity.class
        );
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    /**
     * Stores requestCode in the intent extras under REQUEST_CODE_KEY, then starts the activity the
     * same way as launch.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewChangeCityV2Activity.class);
        intent.putExtra(REQUEST_CODE_KEY, requestCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_change_cityv2);
        // Narrows the window to the screen width minus 28dp on each side; for example, if 28dp
        // converts to 84px on a 1080px screen, the width becomes 1080 - 168 = 912px.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 28) * 2;
        this.getWindow().setAttributes(params);
    }

    @Override
    public void initView() {
        super.initView();
        // setupViews must run first, because it creates cityAdapter, which setupListeners attaches
        // to.
        setupViews();
        setupListeners();
        setImmersiveColor(R.color.transparent);
    }

    private void setupViews() {
        locationCode = LocationStore.getValue("hladcode");
        cityRecycler = (RecyclerView) findViewById(R.id.recycle_city_info);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cityRecycler.setLayoutManager(layoutManager);
        cityRecycler.setHasFixedSize(true);
        setupAdapter();
        // The wrapper is set instead of cityAdapter, so header rows take the first positions and
        // city rows follow them.
        cityRecycler.setAdapter(headerAdapter);
        sideDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(this, itemList);
        // The offset passed to the decoration is headerAdapter.getHeaderViewCount() minus the group count. It must
        // be read after setupAdapter has registered the headers.
        cityRecycler.addItemDecoration(sideDecoration
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, this.getResources().getDisplayMetrics()))
                .setColorTitleBg(this.getResources().getColor(R.color.white))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, this.getResources().getDisplayMetrics()))
                .setColorTitleFont(this.getResources().getColor(R.color.a333333))
                .setHeaderViewCount(headerAdapter.getHeaderViewCount() - groupList.size()));
        overlayView = (TextView) findViewById(R.id.tv_overlay);
        // The index bar is only configured in applyCityList, once a city list exists.
        indexBar = (IndexBar) findViewById(R.id.indexbar);
    }

    private void setupAdapter() {
        groupList.clear();
        itemList.clear();
        List<RegionInfo> cityLists = new ArrayList<>();
        // The located-city group starts with one placeholder entry; updateLocatedCity later swaps
        // it out.
        cityLists.add(new RegionInfo(LOCATING_TEXT, null));
        groupList.add(0, new com.mcxtzhang.indexlib.cityselectebean.a_2(cityLists, GPS_LOCATE_TITLE, LOCATE_LABEL));
        // When cached recent picks exist, three groups are built (locate, recent, hot); otherwise
        // two (locate, hot). updateHotCities and the header registration below rely on this count.
        List<RegionInfo> recordLists = CityCacheManager.getInstance().getList(
                this,
                "latest_record",
                RegionInfo.class
        );

        if (recordLists != null && recordLists.size() > 0) {
            groupList.add(1, new com.mcxtzhang.indexlib.cityselectebean.a_2(recordLists, RECENT_SELECT_TITLE, RECENT_LABEL));

            List<RegionInfo> hotRecord = new ArrayList<>();
            // The hot group starts with a single empty entry, so its grid shows one cell until
            // updateHotCities replaces or clears the list.
            hotRecord.add(new RegionInfo(null, null));
            groupList.add(2, new com.mcxtzhang.indexlib.cityselectebean.a_2(hotRecord, HOT_OPEN_TITLE, HOT_LABEL));
        } else {
            List<RegionInfo> hotRecord = new ArrayList<>();
            hotRecord.add(new RegionInfo(null, null));
            groupList.add(1, new com.mcxtzhang.indexlib.cityselectebean.a_2(hotRecord, HOT_OPEN_TITLE, HOT_LABEL));
        }

        // Only groups go in at first; cities are added after them in applyCityList.
        itemList.addAll(groupList);
        cityAdapter = new CitySelectAdapter(this, R.layout.item_select_city, cityList);
        headerAdapter = new com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter(cityAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int position, int type, Object obj) {
                // Every header registered below uses this grid layout, so this is the only case to
                // handle.
                switch (type) {
                    case R.layout.item_city_grid_header:
                        final com.mcxtzhang.indexlib.cityselectebean.a_2 group = (com.mcxtzhang.indexlib.cityselectebean.a_2) obj;
                        // An empty group hides its grid. An example is the hot group after
                        // updateHotCities cleared it for an empty hot list.
                        if (!ListUtils.isEmpty(group.a())) {
                            NestGridView grid = (NestGridView) holder.getView(R.id.grid_City);
                            grid.setVisibility(View.VISIBLE);
                            grid.setAdapter(new CityGridAdapter(NewChangeCityV2Activity.this, group.a()));
                            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The cell's holder is read from the view tag so its text can
                                    // switch back to the placeholder when a retry starts.
                                    CityGridAdapter.CityGridHolder holder = (CityGridAdapter.CityGridHolder) view.getTag();
                                    RegionInfo info = group.a().get(position);
                                    // Dispatch by entry. A placeholder is ignored. A failed
                                    // location retries. An entry without a code shows the
                                    // no-nearby hint: the initial hot entry (null name, null code)
                                    // lands here, and so does a located city that is not opened,
                                    // built with a null code in onRequestSuccess. Any other entry
                                    // is selected.
                                    if (!LOCATING_TEXT.equals(info.getName())) {
                                        if (LOCATE_FAILED_TEXT.equals(info.name)) {
                                            holder.textView.setText(LOCATING_TEXT);
                                            requestLocation();
                                        } else if (TextUtils.isEmpty(info.getCode())
                                                && !LOCATING_TEXT.equals(info.getName())) {
                                            ToastUtil.show(NewChangeCityV2Activity.this, NO_NEARBY_HINT_TEXT);
                                        } else {
                                            // The 200ms guard keeps a double tap from launching
                                            // the next screen twice.
                                            if (!ClickUtil.isFastClick(200)) {
                                                if (info != null) {
                                                    // The pick is saved to the recent list before
                                                    // navigating, so it appears under recent picks next
                                                    // time.
                                                    CityCacheManager.getInstance().saveRecentCity(NewChangeCityV2Activity.this, info);
                                                    ChooseShopV2Activity.startFromContext(NewChangeCityV2Activity.this,
                                                            info.getCode(), info.getName());
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            holder.getView(R.id.grid_City).setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        // Header positions must match the groupList indexes, so the same empty-or-not check on
        // recordLists decides whether two or three headers exist.
        if (!ListUtils.isEmpty(recordLists)) {
            headerAdapter.setHeaderView(0, R.layout.item_city_grid_header, groupList.get(0));
            headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
            headerAdapter.setHeaderView(2, R.layout.item_city_grid_header, groupList.get(2));
        } else {
            headerAdapter.setHeaderView(0, R.layout.item_city_grid_header, groupList.get(0));
            headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is blocked until some current city has been set, so the user cannot leave without
        // one.
        if (CurrentCityManager.getCurrentCity(this) == null) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请选择城市");
        } else {
            super.onBackPressed();
        }

    }

    private void setupListeners() {
        cityAdapter.setOnItemClickListener(new com.mcxtzhang.indexlib.adapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup vg, View v, Object o, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup vg, View v, Object o, int position) {
                // Same selection path as the grid cells: save as recent, open the shop screen,
                // close.
                if (cityList.get(position) != null) {
                    CityCacheManager.getInstance().saveRecentCity(NewChangeCityV2Activity.this, cityList.get(position));
                    ChooseShopV2Activity.startFromContext(NewChangeCityV2Activity.this,
                            cityList.get(position).code, cityList.get(position).name);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Location starts first, then the loading view, then the cached data, followed by the
        // all-cities request.
        requestLocation();
        showLoadingView();
        loadRecentCities();
    }

    private void requestLocation() {
        // A 1000ms throttle covers both the initial call and retry taps from the grid.
        if (!ClickUtil.isFastClick(1000)) {    // double click
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.LOCATION)
                    .rationale(new PermissionRationale())
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            Logger.e("permission", "location:授权定位权限");
                            // On success the area code is read back from LocationStore; if it is
                            // empty, no request is sent and the header keeps its current entry.
                            LocationManager.getInstance().locate(new LocationManager.LocationListener() {
                                @Override
                                public void onLocationSuccess() {
                                    Logger.e("location", "location:定位成功");
                                    String adCode = LocationStore.getValue("adCode");
                                    if (!TextUtils.isEmpty(adCode)) {
                                        requestCityInfo(adCode);
                                    }
                                }

                                @Override
                                public void onLocationFailed() {
                                    Logger.e("location", "location:定位失败");
                                    // A failed locate replaces the header with the failure text,
                                    // which turns the cell into a retry button.
                                    RegionInfo region = new RegionInfo(LOCATE_FAILED_TEXT, null);
                                    updateLocatedCity(region);
                                }
                            });
                        }
                    }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> data) {
                            Logger.e("permission", "location:拒绝定位权限");
                            updateLocatedCity(new RegionInfo(LOCATE_FAILED_TEXT, null));
                            // When the permission is denied permanently, a dialog points the user
                            // to the system settings, since asking again cannot succeed.
                            if (AndPermission.hasAlwaysDeniedPermission(NewChangeCityV2Activity.this, data)) {
                                PermissionSettingsHelper.showSettingDialog(NewChangeCityV2Activity.this, data);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Replaces group 0 with a single entry and refreshes only the first header row. An entry with
     * an empty name is ignored, so the header keeps its previous content.
     */
    private void updateLocatedCity(RegionInfo info) {
        if (!TextUtils.isEmpty(info.name)) {
            com.mcxtzhang.indexlib.cityselectebean.a_2 group = groupList.get(0);
            group.a().clear();
            group.a().add(0, info);
            headerAdapter.notifyItemRangeChanged(0, 1);
        }
    }

    /**
     * Recent picks are read again here so group 1 shows the latest cache; either way the hot and
     * all-city loading follows.
     */
    private void loadRecentCities() {
        List<RegionInfo> list = CityCacheManager.getInstance().getList(
                this,
                "latest_record",
                RegionInfo.class
        );

        if (list == null || list.size() == 0) {
            loadHotAndAllCities();
        } else {
            com.mcxtzhang.indexlib.cityselectebean.a_2 group = groupList.get(1);
            group.a().clear();
            group.a(list);
            headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
            // notifyItemRangeChanged takes a start and a count, so this refreshes header positions
            // 1 and 2.
            headerAdapter.notifyItemRangeChanged(1, 2);

            loadHotAndAllCities();
        }
    }

    private void loadHotAndAllCities() {
        // Cached lists are shown immediately; the server response later overwrites them through
        // handleAllCities.
        List<RegionInfo> hotCache = HotCityCache.getInstance().getList(this, "hot_city", RegionInfo.class);
        List<RegionInfo> allCache = AllCityCache.getInstance().getList(this, "all_city", RegionInfo.class);
        updateCityLists(hotCache, allCache);
        requestAllOpenCities();
    }

    /**
     * The hot group sits at index 1 when there are no recent picks and at index 2 otherwise. The
     * groupList size check makes sure that layout matches the one setupAdapter built. A null or
     * empty hotList clears the group, which hides its grid. The list is written to the hot cache
     * in every case.
     */
    private void updateHotCities(List<RegionInfo> hotList) {
        List<RegionInfo> recordLists = CityCacheManager.getInstance().getList(
                this,
                "latest_record",
                RegionInfo.class
        );

        if (ListUtils.isEmpty(recordLists)) {
            if (groupList.size() == 2) {
                if (hotList != null && hotList.size() > 0) {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 group = groupList.get(1);
                    group.a().clear();
                    group.a(hotList);
                    headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
                    headerAdapter.notifyItemRangeChanged(1, 2);
                } else {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 group = groupList.get(1);
                    group.a().clear();
                    headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
                    headerAdapter.notifyItemRangeChanged(1, 2);
                }
            }
        } else {
            if (groupList.size() == 3) {
                if (hotList != null && hotList.size() > 0) {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 group = groupList.get(2);
                    group.a().clear();
                    group.a(hotList);
                    headerAdapter.setHeaderView(2, R.layout.item_city_grid_header, groupList.get(2));
                    headerAdapter.notifyItemRangeChanged(2, 3);
                } else {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 group = groupList.get(2);
                    group.a().clear();
                    headerAdapter.setHeaderView(2, R.layout.item_city_grid_header, groupList.get(2));
                    headerAdapter.notifyItemRangeChanged(2, 3);
                }
            }
        }
        HotCityCache.getInstance().saveList(this, "hot_city", hotList);
    }

    /**
     * For a query containing any ASCII letter, each city name goes through a_2.a, is lowercased
     * and trimmed, and must contain the converted query. Any other query, such as digits only,
     * uses a plain substring match on the name. An empty cityList returns an empty result.
     */
    private List<RegionInfo> searchCities(String newText) {
        String pinYin = PinyinConverter.convert(this, newText);
        List<RegionInfo> cities = new ArrayList<>();
        if (cityList.size() > 0) {
            cities.clear();
            for (int j = 0; j < cityList.size(); j++) {
                if (isLetterInput(newText)) {
                    if (com.mcxtzhang.indexlib.c.a_2.a(cityList.get(j).getName()).toLowerCase().trim().contains(pinYin)) {
                        cities.add(cityList.get(j));
                    }
                } else {
                    if (cityList.get(j).getName().contains(newText)) {
                        cities.add(cityList.get(j));
                    }
                }
            }
        }
        return cities;
    }

    public boolean isLetterInput(String query) {
        // The whole query must match and contain at least one letter: "3a" matches, "123" does
        // not.
        return Pattern.compile(".*[a-zA-Z]+.*").matcher(query).matches();
    }

    /**
     * The area code is sent as the "code" URL part; the answer arrives in onRequestSuccess under
     * CITY_INFO_TAG.
     */
    private void requestCityInfo(String adcode) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("code", adcode)
                .build();
        HttpRequest.with(this).request(2001, 4002, 3002, 5001, CITY_INFO_TAG, entity, ApiUrls.CITY_INFO_URL, CityBean.class, this);
    }

    private void requestAllOpenCities() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HttpRequest.with(this).request(2001, 4002, 3002, 5002, ALL_OPEN_CITY_TAG, entity, ApiUrls.ALL_OPEN_CITY_URL, AllCityBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int framework_code, String header, BaseHaloBean bean) {
        super.onRequestSuccess(tag, framework_code, header, bean);
        // Responses are told apart only by tag; unknown tags are ignored.
        switch (tag) {
            case ALL_OPEN_CITY_TAG:
                showContentView();
                AllCityBean allCityBean = (AllCityBean) bean;
                if (allCityBean != null) {
                    // iRet "1" means success; any other value shows the server's info text as a
                    // toast.
                    if (("1").equals(allCityBean.iRet)) {
                        handleAllCities(allCityBean);
                    } else {
                        ToastUtil.show(NewChangeCityV2Activity.this, allCityBean.info);
                    }
                }
                break;
            case CITY_INFO_TAG:
                CityBean cityBean = (CityBean) bean;
                if (cityBean != null) {
                    if (("1").equals(cityBean.iRet)) {
                        if (cityBean.data != null) {
                            // The header is only updated when LocationStore already holds a city
                            // name. With status "1" the entry keeps its code and can be selected.
                            // Otherwise the name gets the info in parentheses, for example name
                            // "A" and info "B" give "A(B)", and a null code, which the grid treats
                            // as not opened.
                            if (!TextUtils.isEmpty(LocationStore.getValue("city_name"))) {
                                if (("1").equals(cityBean.data.status)) {
                                    RegionInfo info = new RegionInfo(cityBean.data.region.name, cityBean.data.region.code);
                                    updateLocatedCity(info);
                                } else {
                                    RegionInfo info = new RegionInfo(cityBean.data.region.name + "(" + cityBean.data.info + ")", null);
                                    updateLocatedCity(info);
                                }
                            } else {
                                ToastUtil.show(NewChangeCityV2Activity.this, "Gps尚未获取到信息");
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int framework_code, String header, BaseHaloBean bean) {
        // Only the all-cities failure dismisses the loading view; a failed city-info request
        // leaves the header unchanged.
        if (ALL_OPEN_CITY_TAG.equals(tag)) {
            showContentView();
        }
    }

    /**
     * Cache path: refreshes the hot group, then the city list, without writing the cache.
     */
    private void updateCityLists(List<RegionInfo> hotList, List<RegionInfo> allList) {
        updateHotCities(hotList);
        applyCityList(allList, false);
    }

    /**
     * The list must be non-null, as addAll dereferences it. itemList is rebuilt in the same
     * group-then-city order that the decoration and the index bar read.
     */
    private void applyCityList(List<RegionInfo> list, boolean saveCache) {
        cityList.clear();
        cityList.addAll(list);
        indexBar.setmPressedShowTextView(overlayView)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)
                .setHeaderViewCount(headerAdapter.getHeaderViewCount() - groupList.size());
        itemList.clear();
        itemList.addAll(groupList);
        itemList.addAll(cityList);
        headerAdapter.notifyDataSetChanged();
        cityAdapter.setData(cityList);
        indexBar.setmSourceDatas(itemList)
                .requestLayout();
        sideDecoration.setmDatas(itemList);
    }

    /**
     * Server hot cities replace the hot group only when they are non-empty, so a cached or
     * placeholder hot list survives an empty response.
     */
    private void handleAllCities(AllCityBean allCityBean) {
        if (allCityBean.data != null) {
            List<RegionInfo> hotLists = new ArrayList<>();
            List<RegionInfo> allLists = new ArrayList<>();
            hotLists.clear();
            if (!ListUtils.isEmpty(allCityBean.data.hot)) {
                hotLists.addAll(allCityBean.data.hot);
                updateHotCities(hotLists);
            }
            cityList.clear();
            allLists.clear();
            // Flattens the per-letter sections and stamps each region with its section's pinyin.
            // Sections with a null or empty region list are skipped, so an empty response yields
            // an empty city list.
            if (allCityBean.data.pinyin != null && allCityBean.data.pinyin.size() > 0) {
                for (int i = 0; i < allCityBean.data.pinyin.size(); i++) {
                    if (allCityBean.data.pinyin.get(i).region != null && allCityBean.data.pinyin.get(i).region.size() > 0) {
                        for (int j = 0; j < allCityBean.data.pinyin.get(i).region.size(); j++) {
                            allCityBean.data.pinyin.get(i).region.get(j).setPinyin(allCityBean.data.pinyin.get(i).pinyin);
                        }
                        allLists.addAll(allCityBean.data.pinyin.get(i).region);
                    }
                }
            }
            applyCityList(allLists, true);
            // The cache is written after display, so the next opening shows this list before the
            // request returns.
            AllCityCache.getInstance().saveList(NewChangeCityV2Activity.this, "all_city", allLists);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse of the launch animation, played on every close, including after a selection.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any locate still running so its listener cannot fire after the activity is gone.
        LocationManager.getInstance().stopLocation();
    }
}
