/*
 * Runs a city picker screen: a grid header for the located city, one for recently chosen cities if
 * any are cached and one for hot cities sit above an alphabetical city list with a side index bar
 * and a search box. On start it shows cached hot and all-city lists, then requests the full
 * open-city list from the server and replaces them. In parallel it asks for location permission,
 * locates, and looks up the located adCode to fill the first header. groupList, displayList and
 * regionList are shared by the headers, the index bar and the sticky decoration, and
 * initCityAdapter must build them before any refresh. Picking a city stores its code and name,
 * records it as recent, and hands back to the caller.
 */
package com.peltebex.wedqq.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.adapter.SearchResultAdapter;
import com.peltebex.wedqq.homepage.fragment.newhomepage.bean.NewHomePageBean;
import com.peltebex.wedqq.homepage.fragment.newhomepage.fragment.CraftsmanFragment;
import com.peltebex.wedqq.homepage.fragment.newhomepage.fragment.HomeFragmentFactory;
import com.peltebex.wedqq.homepage.fragment.newhomepage.fragment.HomeRecommendFragment;
import com.peltebex.wedqq.homepage.fragment.newhomepage.fragment.HomeStrategyFragment;
import com.peltebex.wedqq.location.cityselect.adapter.CityGridAdapter;
import com.peltebex.wedqq.location.cityselect.adapter.CitySelectAdapter;
import com.peltebex.wedqq.location.cityselect.bean.AllCityBean;
import com.peltebex.wedqq.location.cityselect.cache.AllCityCache;
import com.peltebex.wedqq.location.cityselect.cache.HotCityCache;
import com.peltebex.wedqq.location.cityselect.cache.RecordCache;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.splash.bean.CityBean;
import com.peltebex.wedqq.splash.bean.CityHotelBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.adapter.ViewHolder;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.pinyin.PinyinConverter;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.app.base.util.ClickUtils;
import library.app.base.util.KeyboardUtils;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.scrollview.NestGridView;

public class NewChangeCityActivity extends BaseActivity {
    /**
     * Placeholder name shown in the located-city grid until a result arrives; taps on an entry
     * with this name are ignored.
     */
    public static final String locatingHint = "定位中···";
    private static final String requestHomepageAllDataKey = "request_homepage_all_data";
    private static final String requestAllOpenCityKey = "request_all_open_city";
    /**
     * Intent extra read by returnToCaller; when absent it reads as 0, which takes the broadcast
     * branch.
     */
    private static String requestCodeKey = "request_code";
    private static final String requestCityShopInfoKey = "request_city_shop_info";
    private static final String requestCityInfoKey = "request_city_info";
    // 附加提示
    private static final String pickNearbyHint = "请选取附近已开通的城市";
    private static final String gpsLocationTitle = "GPS城市定位";
    private static final String locatingLabel = "定位";
    private static final String recentSelectedTitle = "最近选择过的城市";
    private static final String recentLabel = "最近";
    private static final String hotOpenTitle = "热门开通城市";
    private static final String hotLabel = "热门";
    private static final String locateFailedText = "定位失败";
    private TextView titleView;
    private RecyclerView cityRecycler;
    private CitySelectAdapter cityAdapter;
    /**
     * Wraps cityAdapter so each entry of groupList is a header row at the same index (0 located,
     * then recent if present, then hot) ahead of the city rows.
     */
    private com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter headerAdapter;
    private LinearLayoutManager layoutManager;
    private EditText searchEdit;
    private ViewGroup emptyView;
    private ListView searchResultList;
    private ImageView clearIcon;
    private SearchResultAdapter searchAdapter;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration itemDecoration;
    private IndexBar indexBar;
    private TextView sideBarHintView;
    /**
     * Code of the currently chosen city, read once in initViews; tapping the same code just closes
     * the screen instead of selecting again.
     */
    private String currentAdCode;
    /**
     * 实际展示的Bean源数据
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> displayList = new ArrayList<>();
    /**
     * 城市分组
     */
    private List<com.mcxtzhang.indexlib.cityselectebean.a_2> groupList = new ArrayList<>();
    /**
     * Alphabetical city rows; the same list is handed to cityAdapter, and filterCities searches
     * it.
     */
    private List<RegionInfo> regionList = new ArrayList<>();
    /**
     * Hides the keyboard on any touch of the lists or index bar; returning false lets the touch
     * carry on to scrolling and indexing.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyboardUtils.hideKeyboard(searchEdit);
            return false;
        }
    };

    public static void start(Activity act) {
        Intent intent = new Intent(act, NewChangeCityActivity.class);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    /**
     * Stores requestCode in the intent so returnToCaller can branch on it; 8192 makes
     * returnToCaller open the home page.
     */
    public static void startForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, NewChangeCityActivity.class);
        intent.putExtra(requestCodeKey, requestCode);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final List<String> tabTitles = new ArrayList<>();

    /**
     * Rebuilds tabs as three fixed ones plus up to four craftsman tabs, each added only when its
     * list is non-empty; index is the next free slot so fragments stay in step with tabTitles.
     * Example: list sizes 0, 5, 0, 2 give index 3, photography inserted at 3, index 4, makeup at
     * 4. Entries 0 to 3 of craftsman are read once it is non-empty, so it is expected to hold at
     * least four.
     */
    private void initHomeTabs(NewHomePageBean result) {
        tabTitles.clear();
        tabTitles.add("推荐");
        tabTitles.add("策划");
        tabTitles.add("场地");
        fragments.clear();
        fragments.add(new HomeRecommendFragment());
        fragments.add(1, new HomeStrategyFragment());
        fragments.add(2, HomeFragmentFactory.createVenueFragment());
        if (result.data != null) {
            if (result.data.craftsman != null && ListUtils.size(result.data.craftsman) > 0) {
                // 下一个标签页的插入位置
                int index;
                if (ListUtils.size(result.data.craftsman.get(0).lists) > 0) {
                    tabTitles.add("司仪");
                    fragments.add(3, CraftsmanFragment.newInstance("1"));
                    index = 4;
                } else {
                    index = 3;
                }
                if (ListUtils.size(result.data.craftsman.get(1).lists) > 0) {
                    tabTitles.add("摄影");
                    fragments.add(index, CraftsmanFragment.newInstance("3"));
                    index++;
                }
                if (ListUtils.size(result.data.craftsman.get(2).lists) > 0) {
                    tabTitles.add("摄像");
                    fragments.add(index, CraftsmanFragment.newInstance("2"));
                    index++;
                }
                if (ListUtils.size(result.data.craftsman.get(3).lists) > 0) {
                    tabTitles.add("彩妆");
                    fragments.add(index, CraftsmanFragment.newInstance("4"));
                }
            }
        }
    }

    /**
     * Only touches the hot header when the server sent hot cities. Each pinyin group's regions are
     * stamped with the group's pinyin and flattened in server order into one list, which is shown
     * and cached under "all_city" for the next start.
     */
    private void handleAllCities(AllCityBean result) {
        if (result.data != null) {
            List<RegionInfo> cities = new ArrayList<>();
            List<RegionInfo> hotCities = new ArrayList<>();
            hotCities.clear();
            if (result.data.hot != null && result.data.hot.size() > 0) {
                hotCities.addAll(result.data.hot);
                updateHotCities(hotCities);
            }
            regionList.clear();
            cities.clear();
            if (result.data.pinyin != null && result.data.pinyin.size() > 0) {
                for (int j, i = 0; i < result.data.pinyin.size(); i++) {
                    if (result.data.pinyin.get(i).region != null && result.data.pinyin.get(i).region.size() > 0) {
                        for (j = 0; j < result.data.pinyin.get(i).region.size(); j++) {
                            result.data.pinyin.get(i).region.get(j).setPinyin(result.data.pinyin.get(i).pinyin);
                        }
                        cities.addAll(result.data.pinyin.get(i).region);
                    }
                }
            }
            refreshCityList(cities, true);
            // 保存全部开通城市
            AllCityCache.getInstance().save(this, "all_city", cities);
        }
    }

    /**
     * 选择城市并更新位置相关参数
     *
     * @param region 所选城市区域信息
     */
    private void selectCity(final RegionInfo region) {
        // A null region shows a toast; a non-null region with an empty code does nothing.
        if (region != null) {
            if (!TextUtils.isEmpty(region.code)) {
                saveAndSelectCity(region);
            }
        } else {
            ToastUtil.show(this, "尚未开通该城市");
        }
    }

    /**
     * On empty results only the empty view is shown; the adapter still holds the previous results.
     */
    private void showSearchResults(List<RegionInfo> results) {
        if (results == null || results.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            searchAdapter.setData(results);
        }
    }

    /**
     * Hot header first, then the city list, because refreshCityList rebuilds displayList from
     * groupList and so picks up the updated hot group.
     */
    private void refreshCityData(List<RegionInfo> hotCities, List<RegionInfo> allCities) {
        // 更新热门城市分组
        updateHotCities(hotCities);
        // 刷新展示城市数据
        refreshCityList(allCities, false);
    }

    private void refreshCityList(List<RegionInfo> allCities, boolean shouldScrollToTop) {
        regionList.clear();
        regionList.addAll(allCities);
        // The header count given to the index bar leaves out the group headers, since those same
        // groups also lead displayList.
        indexBar.setmPressedShowTextView(sideBarHintView).setNeedRealIndex(true).setmLayoutManager(layoutManager).setHeaderViewCount(headerAdapter.getHeaderViewCount() - groupList.size());
        // displayList is the groups followed by the cities; the index bar and sticky decoration
        // both read it, so it must be rebuilt in this order whenever either part changes.
        displayList.clear();
        displayList.addAll(groupList);
        displayList.addAll(regionList);
        headerAdapter.notifyDataSetChanged();
        cityAdapter.setData(regionList);
        indexBar.setmSourceDatas(displayList).requestLayout();
        itemDecoration.setmDatas(displayList);
    }

    private void requestHomePageData(boolean showLoading) {
        // showLoading picks the third argument (3001 with loading, 3002 without); the response
        // returns in onRequestSuccess under requestHomepageAllDataKey.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.with(this)
                .execute(
                        2001,
                        4002,
                        showLoading ? 3001 : 3002,
                        5001,
                        requestHomepageAllDataKey,
                        entity,
                        ApiUrls.HOME_PAGE_URL + "/v2/recommend",
                        NewHomePageBean.class,
                        this);
    }

    private void requestLocationPermission(final Activity act) {
        // On grant, locates and then looks up the city; on denial or a failed fix, the located
        // header shows locateFailedText, which the grid treats as a tap-to-retry entry.
        com.yanzhenjie.permission.h.a(act, new com.yanzhenjie.permission.PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                LocationManager.getInstance().requestLocation(new LocationManager.LocationCallback() {
                    @Override
                    public void onLocated() {
                        // adCode is read from LocationStore after the fix; if it is empty no
                        // lookup is sent and the header keeps the locating hint.
                        String adCode = LocationStore.get("adCode");
                        if (!TextUtils.isEmpty(adCode)) {
                            requestCityInfo(adCode);
                        }
                    }

                    @Override
                    public void onLocateFailed() {
                        RegionInfo region = new RegionInfo(locateFailedText, null);
                        updateLocatedCity(region);
                    }
                });
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> permissions) {
                RegionInfo region = new RegionInfo(locateFailedText, null);
                updateLocatedCity(region);
                // Only when the user chose never to be asked again is the settings dialog shown,
                // with request code 1538.
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(act, permissions)) {
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(act, 1538).show();
                }
            }
        }, Permission.LOCATION);
    }

    private void saveAndSelectCity(RegionInfo region) {
        // The code is stored and set on HttpRequest before recording and returning, so later
        // requests carry the new city.
        LocationStore.put("hladcode", region.code);
        LocationStore.put("halo_name", region.name);
        HttpRequest.with(this).setCityCode(region.code);
        RecordCache.getInstance().add(this, region);
        returnToCaller();
    }

    /**
     * The hot group's index depends on whether recent records exist: with records groupList holds
     * located, recent, hot, so hot is at 2; without, it is at 1. The size check skips the update
     * when groupList was built under the other case, e.g. records created after initCityAdapter
     * ran. The cache save runs in every case, including null or empty input.
     */
    private void updateHotCities(final List<RegionInfo> cities) {
        List<RegionInfo> records = RecordCache.getInstance().load(this, "latest_record", RegionInfo.class);
        if (records != null && records.size() > 0) {
            if (groupList.size() == 3) {
                if (cities != null && cities.size() > 0) {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 hotGroup = groupList.get(2);
                    hotGroup.a().clear();
                    hotGroup.a(cities);
                    headerAdapter.setHeaderView(2, R.layout.item_city_grid_header, groupList.get(2));
                    // Notifies from header 2 over three items; the branch below uses start 1 and
                    // count 2.
                    headerAdapter.notifyItemRangeChanged(2, 3);
                } else {
                    groupList.get(2).a().clear();
                    headerAdapter.setHeaderView(2, R.layout.item_city_grid_header, groupList.get(2));
                    headerAdapter.notifyItemRangeChanged(2, 3);
                }
            }
        } else {
            if (groupList.size() == 2) {
                if (cities != null && cities.size() > 0) {
                    com.mcxtzhang.indexlib.cityselectebean.a_2 hotGroup = groupList.get(1);
                    hotGroup.a().clear();
                    hotGroup.a(cities);
                    headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
                    headerAdapter.notifyItemRangeChanged(1, 2);
                } else {
                    groupList.get(1).a().clear();
                    headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
                    headerAdapter.notifyItemRangeChanged(1, 2);
                }
            }
        }
        //保存热门开通城市
        HotCityCache.getInstance().save(this, "hot_city", cities);
    }

    // 模糊查询城市
    private List<RegionInfo> filterCities(String name) {
        // 将传入的文字转为拼音形式
        String target = PinyinConverter.convert(this, name);
        // If the keyword contains any Latin letter, the keyword is converted with PinyinConverter
        // and matched as a substring of the lowercased, trimmed value a_2.a returns for each city
        // name; otherwise it is matched directly against the name. Example: "bj" takes the first
        // path, "北" the second.
        List<RegionInfo> results = new ArrayList<>();
        if (regionList.size() > 0) {
            results.clear();
            for (int i = 0; i < regionList.size(); i++) {
                if (containsLetters(name)) {
                    // 查询英文
                    if (com.mcxtzhang.indexlib.c.a_2.a(regionList.get(i).getName()).toLowerCase().trim().contains(target)) {
                        results.add(regionList.get(i));
                    }
                } else {
                    // 查询中文
                    if (regionList.get(i).getName().contains(name)) {
                        results.add(regionList.get(i));
                    }
                }
            }
        }
        return results;
    }

    private void updateLocatedCity(RegionInfo region) {
        // 定位到城市名称不为空时更新定位城市列表
        if (!TextUtils.isEmpty(region.name)) {
            // Group 0 always exists (added first in initCityAdapter), and is replaced by exactly
            // one entry before header 0 is redrawn.
            com.mcxtzhang.indexlib.cityselectebean.a_2 locatedGroup = groupList.get(0);
            locatedGroup.a().clear();
            locatedGroup.a().add(0, region);
            headerAdapter.notifyItemRangeChanged(0, 1);
        }
    }

    private void setCurrentCityText(String text) {
        // Empty text leaves the title as it was.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    private void requestCityInfo(String adCode) {
        // The adCode goes in as the "code" URL part; the reply is handled under
        // requestCityInfoKey.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("code", adCode).build();
        HttpRequest.with(this)
                .execute(
                        2001,
                        4002,
                        3002,
                        5001,
                        requestCityInfoKey,
                        entity,
                        ApiUrls.CITY_INFO_URL,
                        CityBean.class,
                        this);
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultList = (ListView) findViewById(R.id.listview_search_result);
        clearIcon = (ImageView) findViewById(R.id.iv_search_clear);
        searchAdapter = new SearchResultAdapter(this, null);
        searchResultList.setAdapter(searchAdapter);
        clearIcon = (ImageView) findViewById(R.id.iv_search_clear);
        clearIcon.setOnClickListener(this);
        currentAdCode = LocationStore.get("hladcode");
        titleView = (TextView) findViewById(R.id.tv_bar_center_title);
        cityRecycler = (RecyclerView) findViewById(R.id.recycle_city_info);
        layoutManager = new LinearLayoutManager(this);
        cityRecycler.setLayoutManager(layoutManager);
        cityRecycler.setHasFixedSize(true);
        // Must run before setAdapter and the decoration below, because it creates headerAdapter
        // and fills groupList.
        initCityAdapter();
        cityRecycler.setAdapter(headerAdapter);
        // Sticky titles are 31dp tall with 16sp text, converted to pixels; the header offset
        // excludes group headers as in refreshCityList.
        cityRecycler.addItemDecoration(itemDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(this, displayList)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics()))
                .setColorTitleBg(getResources().getColor(R.color.f1f1f1))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.a333333))
                .setHeaderViewCount(headerAdapter.getHeaderViewCount() - groupList.size()));
        sideBarHintView = (TextView) findViewById(R.id.tvSideBarHint);
        // The index bar is only configured later, in refreshCityList, which first runs from
        // initData.
        indexBar = (IndexBar) findViewById(R.id.indexBar);
    }

    /**
     * 初始化 城市适配器
     */
    private void initCityAdapter() {
        // 定位
        groupList.clear();
        displayList.clear();
        List<RegionInfo> locationRegion = new ArrayList<>();
        // 默认为定位中
        locationRegion.add(new RegionInfo(locatingHint, null));
        groupList.add(0, new com.mcxtzhang.indexlib.cityselectebean.a_2(locationRegion, gpsLocationTitle, locatingLabel));
        // 最近
        List<RegionInfo> latestRegions = RecordCache.getInstance().load(this, "latest_record", RegionInfo.class);
        if (latestRegions != null && latestRegions.size() > 0) {
            groupList.add(1, new com.mcxtzhang.indexlib.cityselectebean.a_2(latestRegions, recentSelectedTitle, recentLabel));
            List<RegionInfo> hotRegions = new ArrayList<>();
            hotRegions.add(new RegionInfo(null, null));
            groupList.add(2, new com.mcxtzhang.indexlib.cityselectebean.a_2(hotRegions, hotOpenTitle, hotLabel));
        } else {
            // 热门
            List<RegionInfo> hotRegions = new ArrayList<>();
            hotRegions.add(new RegionInfo(null, null));
            groupList.add(1, new com.mcxtzhang.indexlib.cityselectebean.a_2(hotRegions, hotOpenTitle, hotLabel));
        }
        displayList.addAll(groupList);
        cityAdapter = new CitySelectAdapter(this, R.layout.item_select_city, regionList);
        headerAdapter = new com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter(cityAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int position, int itemType, Object item) {
                // Each header is a grid of one group; a group with an empty or null list hides the
                // grid instead.
                switch (itemType) {
                    case R.layout.item_city_grid_header:
                        final com.mcxtzhang.indexlib.cityselectebean.a_2 group = (com.mcxtzhang.indexlib.cityselectebean.a_2) item;
                        if (group.a() != null && group.a().size() > 0) {
                            NestGridView cityGridView = (NestGridView) holder.getView(R.id.grid_City);
                            cityGridView.setVisibility(View.VISIBLE);
                            CityGridAdapter cityGridAdapter = new CityGridAdapter(NewChangeCityActivity.this, group.a());
                            cityGridView.setAdapter(cityGridAdapter);
                            cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    CityGridAdapter.CityGridViewHolder cityViewHolder = (CityGridAdapter.CityGridViewHolder) view.getTag();
                                    RegionInfo region = (RegionInfo) group.a().get(position);
                                    // 点击定位中
                                    if (locatingHint.equals(region.getName())) {
                                        return;
                                    }
                                    // 点击重新定位
                                    if (locateFailedText.equals(region.name)) {
                                        cityViewHolder.textView.setText(locatingHint);
                                        requestLocationPermission(NewChangeCityActivity.this);
                                    } else {
                                        // Only entries with a code are selectable. Unopened
                                        // located cities (built with a null code) and the hot
                                        // placeholder fall to the nearby-city toast. Taps within
                                        // 200 of the last are dropped, and tapping the current
                                        // city just closes the screen.
                                        if (!TextUtils.isEmpty(region.getCode()) || locatingHint.equals(region.getName())) {
                                            if (ClickUtils.isFastClick(200)) {
                                                return;
                                            }
                                            if (region != null) {
                                                if (!TextUtils.isEmpty(currentAdCode)) {
                                                    if (currentAdCode.equals(region.code)) {
                                                        finish();
                                                        return;
                                                    }
                                                }
                                                region.isOpen = true;
                                                selectCity(region);
                                            }
                                        } else {
                                            ToastUtil.show(NewChangeCityActivity.this, pickNearbyHint);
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
        if (latestRegions != null && latestRegions.size() > 0) {
            headerAdapter.setHeaderView(0, R.layout.item_city_grid_header, groupList.get(0));
            headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
            headerAdapter.setHeaderView(2, R.layout.item_city_grid_header, groupList.get(2));
        } else {
            headerAdapter.setHeaderView(0, R.layout.item_city_grid_header, groupList.get(0));
            headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
        }
    }

    private void bindListeners() {
        cityAdapter.setOnItemClickListener(new com.mcxtzhang.indexlib.adapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object tag, int position) {
                // Same rule as the grid: the current city closes the screen, any other goes
                // through selectCity.
                if (regionList.get(position) != null) {
                    if (!TextUtils.isEmpty(currentAdCode)) {
                        if (currentAdCode.equals(regionList.get(position).code)) {
                            finish();
                            return;
                        }
                    }
                    selectCity(regionList.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, Object tag, int position) {
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit; an empty or all-space keyword hides the clear icon, empty
                // view and results list.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    clearIcon.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(keyword)) {
                        showSearchResults(filterCities(keyword));
                    } else {
                        ToastUtil.show(NewChangeCityActivity.this, "您还没有输入关键，请重新输入");
                    }
                }
            }
        });
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The region from the search adapter goes through selectCity, so a null shows the
                // not-opened toast.
                selectCity(searchAdapter.getRegion(position));
            }
        });
        searchResultList.setOnTouchListener(touchListener);
        cityRecycler.setOnTouchListener(touchListener);
        indexBar.setOnTouchListener(touchListener);
    }

    /**
     * 返回到发起Activity
     */
    private void returnToCaller() {
        // 获取请求的Code
        int requestCode = getIntent().getIntExtra(requestCodeKey, 0);
        // 8192 opens the home page; every other value, including the default 0, broadcasts
        // "changeCity". The screen closes in each case.
        if (requestCode == 8192) {
            HomePageActivity.start(this);
        } else if (requestCode == 8216) {
            BroadcastManager.getInstance().send(this, "changeCity");
        } else {
            BroadcastManager.getInstance().send(this, "changeCity");
        }
        finish();
    }

    private void loadLatestRecords() {
        // 加载最近选择城市
        List<RegionInfo> latestRegions = RecordCache.getInstance().load(this, "latest_record", RegionInfo.class);
        if (latestRegions == null || latestRegions.size() == 0) {
            loadHotAndAllCities();
        } else {
            com.mcxtzhang.indexlib.cityselectebean.a_2 hotGroup = groupList.get(1);
            hotGroup.a().clear();
            hotGroup.a(latestRegions);
            headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, groupList.get(1));
            headerAdapter.notifyItemRangeChanged(1, 2);
            loadHotAndAllCities();
        }
    }

    private void loadHotAndAllCities() {
        // 加载热门城市以及所有城市列表
        List<RegionInfo> cityHot = HotCityCache.getInstance().load(this, "hot_city", RegionInfo.class);
        // 加载所有城市列表
        List<RegionInfo> cityAll = AllCityCache.getInstance().load(this, "all_city", RegionInfo.class);
        refreshCityData(cityHot, cityAll);
        // 请求所有开通城市数据
        requestAllOpenCity();
    }

    private void requestAllOpenCity() {
        // Uses 5002 as the fourth argument where the other requests use 5001; the reply goes to
        // onRequestSuccess under requestAllOpenCityKey.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.with(this)
                .execute(
                        2001,
                        4002,
                        3002,
                        5002,
                        requestAllOpenCityKey,
                        entity,
                        ApiUrls.ALL_OPEN_CITY_URL,
                        AllCityBean.class,
                        this);
    }

    @Override
    public void initView() {
        // initViews must precede bindListeners, since the listeners attach to adapters and views
        // that initViews creates.
        super.initView();
        initViews();
        bindListeners();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_new_change_city);
    }

    @Override
    public void onRequestSuccess(String requestCode, int type, String info, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, type, info, baseHaloBean);
        // Dispatches on the key given when each request was sent; a body counts as successful only
        // when iRet is "1".
        switch (requestCode) {
            case requestAllOpenCityKey:
                // 请求全部开放城市的返回
                AllCityBean allCityBean = (AllCityBean) baseHaloBean;
                if (allCityBean != null) {
                    if ("1".equals(allCityBean.iRet)) {
                        handleAllCities(allCityBean);
                    } else {
                        ToastUtil.show(this, allCityBean.info);
                    }
                }
                break;
            case requestCityInfoKey:// adCode 不为空
                // 请求城市信息
                CityBean mBean = (CityBean) baseHaloBean;
                if (mBean != null) {
                    if ("1".equals(mBean.iRet)) {
                        if (mBean.data != null) {
                            // The lookup is used only when a located city name is stored;
                            // otherwise a GPS toast is shown and the header keeps its current
                            // entry.
                            String cityName = LocationStore.get("city_name");
                            if (!TextUtils.isEmpty(cityName)) {
                                // 当前城市已经开通
                                if ("1".equals(mBean.data.status)) {
                                    RegionInfo region = new RegionInfo(mBean.data.region.name, mBean.data.region.code);
                                    updateLocatedCity(region);
                                } else {
                                    // 当前城市未开通
                                    RegionInfo region = new RegionInfo(mBean.data.region.name + "(" + mBean.data.info + ")", null);
                                    updateLocatedCity(region);
                                }
                            } else {
                                ToastUtil.show(this, "Gps尚未获取到信息");
                            }
                        }
                    }
                }
                break;
            case requestCityShopInfoKey:
                // 请求城市检查商家是否开通
                CityHotelBean mHotelBean = (CityHotelBean) baseHaloBean;
                if (mHotelBean != null) {
                    if ("1".equals(mHotelBean.iRet)) {
                        if (mHotelBean.data != null) {
                            // A non-empty hotel value is stored; an empty one clears the key, and
                            // the screen returns to the caller either way.
                            if (!TextUtils.isEmpty(mHotelBean.data.hotel)) {
                                //当前城市已开通
                                LocationStore.put("halo_shop_hotel", mHotelBean.data.hotel);
                            } else {
                                //当前未开通
                                LocationStore.put("halo_shop_hotel", null);
                            }
                            returnToCaller();
                        }
                    } else {
                        ToastUtil.show(this, mHotelBean.info);
                    }
                }
                break;
            case requestHomepageAllDataKey:
                NewHomePageBean zhBean = (NewHomePageBean) baseHaloBean;
                if (zhBean != null) {
                    if ("1".equals(zhBean.iRet)) {
                        // Tabs are rebuilt only on success; on failure the server message is
                        // toasted.
                        initHomeTabs(zhBean);
                    } else {
                        ToastUtil.show(this, zhBean.info);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures change nothing, so any cached lists already shown stay on screen.
     */
    @Override
    public void onRequestFailed(String requestCode, int type, String info, BaseHaloBean baseHaloBean) {

    }

    // 是否包含有字母
    public boolean containsLetters(String name) {
        // matches() requires the whole string to fit, and the leading and trailing ".*" allow one
        // letter anywhere: "北京a" gives true, "123" false.
        Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // The title gets the stored city name only when it exists and is not the failure text;
        // otherwise the layout's title stays.
        String title = "当前城市—";
        String stringCity = LocationStore.get("halo_name");
        if (!locateFailedText.equals(stringCity) && !TextUtils.isEmpty(stringCity)) {
            title = title + stringCity;
            setCurrentCityText(title);
        }
        // Location starts before the cached lists load; both only update header data that
        // initCityAdapter has already created.
        requestLocationPermission(this);
        loadLatestRecords();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including the ones in selection and returnToCaller, plays the reverse of the
        // slide used by start.
        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also triggers afterTextChanged, which hides the same views.
                searchEdit.setText("");
                clearIcon.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location request started through requestLocationPermission when the screen
        // goes away.
        LocationManager.getInstance().stopLocation();
    }

}
