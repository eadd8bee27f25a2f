/*
 * Lets the user pick a city from four sources: the GPS-located city, recently visited cities, hot
 * cities, and an indexed list of all opened cities. loadData starts location; a successful fix
 * leads to a city-info request. Each reply then triggers the next step: recent cities, then hot
 * cities, then opened cities. The results fill the three fixed groups in groupList (0 located, 1
 * recent, 2 hot) and then cityList, which feeds the index bar and floating titles. Choosing a city
 * stores it, requests shop info, and only that reply's success closes the screen through
 * returnToCaller.
 */
package com.peltebex.wedqq.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.homepage.adapter.CityAdapter;
import com.peltebex.wedqq.homepage.adapter.CitySelectAdapter;
import com.peltebex.wedqq.homepage.bean.HasOpenCityBean;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.peltebex.wedqq.homepage.bean.index.CityGroup;
import com.peltebex.wedqq.homepage.bean.index.CurrentCityHeader;
import com.peltebex.wedqq.homepage.store.RecentCityStore;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.homepage.recycler.HeaderSectionAdapter;
import com.peltebex.wedqq.homepage.recycler.ItemClickListener;
import com.peltebex.wedqq.homepage.recycler.RegionListAdapter;
import com.peltebex.wedqq.homepage.recycler.ViewHolder;
import com.peltebex.wedqq.location.ChangeLocationDialogActivity;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.splash.bean.CityBean;
import com.peltebex.wedqq.splash.bean.CityHotelBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.RequestParams;
import library.util.MsgUtil;
import library.util.common.ClickUtil;
import screen.ScreenUtils;
import library.view.scrollview.NestGridView;

/**
 * 切换城市.
 */
public class NewChangeCityActivity extends BaseActivity2 {
    /**
     * Request tags, passed to HttpRequest and handed back as requestCode, so onRequestResult can
     * route each reply to its own branch.
     */
    private static final String CITY_SHOP_INFO_REQUEST = "request_city_shop_info";
    private static final String CITY_INFO_REQUEST = "request_city_info";
    private static final String HAS_OPEN_CITY_REQUEST = "request_has_open_city";
    private static final String HOT_CITY_REQUEST = "request_hot_city";
    /**
     * Shown as the located-city row and on the GPS view when location fails; the row binder
     * compares names against this same constant to give that row a retry click instead of a select
     * click.
     */
    private static final String LOCATE_FAILED_TEXT = "定位失败,\n请点击重试";
    /**
     * Code of the city already in use, read once from the "hladcode" preference at setup; picking
     * a region with this same code just closes the screen instead of switching.
     */
    private String currentCityCode;

    /**
     * Opens the picker with the slide-in animation; no request code is stored, so returnToCaller
     * sees the default 0 and broadcasts.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewChangeCityActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R
                .anim.left_slide_in, R.anim.right_slide_out);
    }


    /**
     * Intent extra key for the caller's code; returnToCaller reads it back and treats the value
     * 8192 as a request to open HomePageActivity.
     */
    private static String REQUEST_CODE_KEY = "request_code";

    /**
     * Carries requestCode as an extra that returnToCaller later reads to decide how to hand
     * control back.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewChangeCityActivity.class);
        intent.putExtra(REQUEST_CODE_KEY, requestCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }




    // 侧边导航
    private IndexBar indexBar;

    /**
     * Letter hint shown while the index bar is pressed.
     */
    private TextView sideBarHint;

    /**
     * Index entries for both the IndexBar and the floating title decoration: the three header
     * groups first, followed by the opened cities appended in showOpenCities, so positions line up
     * with the adapter.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> indexSourceList = new ArrayList<>();

    /**
     * Wraps cityAdapter and places the three group sections ahead of the city rows.
     */
    private HeaderSectionAdapter sectionAdapter;
    private CitySelectAdapter cityAdapter;
    private RecyclerView cityRecycler;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration indexDecoration;

    /**
     * Always holds three groups after initHeaderData, addressed by fixed index 0 (located), 1
     * (recent) and 2 (hot) throughout the class.
     */
    private List<CityGroup> groupList = new ArrayList<>();
    /**
     * Opened-city list shared by cityAdapter and the index bar; showOpenCities refills it in
     * place.
     */
    private List<RegionInfo> cityList = new ArrayList<>();
    /**
     * Backs hotCityAdapter on the grid; the grid click handler reads it by the clicked position.
     */
    private List<RegionInfo> hotCityList = new ArrayList<>();

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_new_change_city);
    }

    @Override
    public void onInitialize() {
        // initCityViews must run first: it creates cityAdapter, which initRefresh then attaches a
        // click listener to.
        super.onInitialize();
        initCityViews();
        initRefresh();
    }

    private NestGridView cityGrid;

    private TextView locationTextView, gpsCityView, hasOpenCityView;

    private void initCityViews() {
        // Same preference key that saveAndSwitchCity writes when a city is chosen.
        currentCityCode = LocationHelper.get(this, "hladcode");
        locationTextView = (TextView) findViewById(R.id.tv_gps);
        gpsCityView = (TextView) findViewById(R.id.tv_gps_city);
        hasOpenCityView = (TextView) findViewById(R.id.tv_has_open_city);
        cityGrid = (NestGridView) findViewById(R.id.ng_citys);
        hotCityAdapter = new CityAdapter(this, hotCityList);
        cityGrid.setAdapter(hotCityAdapter);
        cityRecycler = (RecyclerView) findViewById(R.id.recycle_city_info);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        layoutManager = new LinearLayoutManager(this);
        cityRecycler.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        cityRecycler.setHasFixedSize(true);

        // Must come before the addSection calls below, which read groupList.get(0) to get(2), and
        // before the header-count offsets are computed.
        initHeaderData();

        cityAdapter = new CitySelectAdapter(this, R.layout.item_select_city, cityList);
        // Binds each section by its layout: city-header sections get a nested three-column grid of
        // the group's regions, and a top header shows the current city name.
        sectionAdapter = new HeaderSectionAdapter(cityAdapter) {
            @Override
            protected void convert(ViewHolder holder, int dataPosition, int layoutId, Object object) {
                switch (layoutId) {
                    case R.layout.item_city_header:
                        CityGroup cityGroup = (CityGroup) object;

                        RecyclerView cities = (RecyclerView) holder.findView(R.id.rvCity);
                        // A fresh region adapter is built on every bind, so after a group's
                        // regions are replaced, notifying that section range is enough to redraw
                        // it.
                        cities.setAdapter(new RegionListAdapter<RegionInfo>(NewChangeCityActivity.this, R.layout.item_new_city, cityGroup.getRegions()) {
                            @Override
                            public void convert(ViewHolder holder, final RegionInfo region) {
                                // Null regions bind nothing and get no click handler.
                                if (region != null) {

                                    if (!TextUtils.isEmpty(region.name)) {
                                        holder.setText(R.id.tv_city, region.name);
                                    }

                                    // The failed-location row retries location instead of
                                    // selecting a city.
                                    if (LOCATE_FAILED_TEXT.equals(region.name)) {
                                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startLocating();
                                            }
                                        });
                                    } else {
                                        // Other rows are throttled to one click per 600 ms and
                                        // compare codes with currentCityCode. The "正在定位···"
                                        // placeholder carries a null code, so selectCity ignores a
                                        // tap on it.
                                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 记录点击
                                                MsgUtil.log(REQUEST_CODE_KEY, region.name + ":" + region.getCode());
                                                if (ClickUtil.isFastClick(600)) {
                                                    return;
                                                }
                                                if (region != null) {
                                                    if (!TextUtils.isEmpty(currentCityCode) && currentCityCode.equals(region.code)) {
                                                        finish();
                                                    } else {
                                                        selectCity(region);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        // Three cities per row inside each header section.
                        cities.setLayoutManager(new GridLayoutManager(NewChangeCityActivity.this, 3));
                        break;
                    case R.layout.item_header_top:
                        CurrentCityHeader mCityHeader = (CurrentCityHeader) object;
                        String cityName = mCityHeader.getCityName();
                        holder.setText(R.id.tvCurrent, cityName);
                        break;
                }
            }
        };

        // Each section holds the group object itself, so later setRegions calls plus
        // notifyRangeChanged on the same index refresh it.
        sectionAdapter.addSection(0, R.layout.item_city_header, groupList.get(0));
        sectionAdapter.addSection(1, R.layout.item_city_header, groupList.get(1));
        sectionAdapter.addSection(2, R.layout.item_city_header, groupList.get(2));

        // Attaching the adapter before the decoration means getItemCount already includes the
        // sections when the header offset is taken.
        cityRecycler.setAdapter(sectionAdapter);

        // 悬浮的标题
        cityRecycler.a(indexDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(this, indexSourceList)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics()))
                .setColorTitleBg(getResources().getColor(R.color.f1f1f1))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.a333333))
                .setHeaderViewCount(sectionAdapter.getItemCount() - groupList.size()));

        // Hint TextView that the index bar shows while pressed.
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);

        indexBar = (IndexBar) findViewById(R.id.indexBar);
        // Given the same header offset as the decoration (item count minus the three groups),
        // taken once here while the opened-city list is still empty.
        indexBar.setmPressedShowTextView(sideBarHint).setNeedRealIndex(true).setmLayoutManager(layoutManager).setHeaderViewCount(sectionAdapter.getItemCount() - groupList.size());


        // 动态计算gps的宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gpsCityView.getLayoutParams();
        // Gives the GPS label a third of the screen width after 180 is removed; for example, a
        // width of 1080 gives (1080 − 180) / 3 = 300.
        lp.width = (ScreenUtils.getScreenWidth(this) - 180) / 3;

        // Hot-city grid clicks are throttled to 600 ms; the current city just closes the screen,
        // and any other city goes through selectHotCityAt.
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtil.isFastClick(600)) {
                    return;
                }
                if (hotCityList != null) {
                    if (!TextUtils.isEmpty(currentCityCode) && currentCityCode.equals(hotCityList.get(position).code)) {
                        finish();
                    } else {
                        selectHotCityAt(position);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the three fixed groups; clearing first keeps repeated calls from adding duplicate
     * groups or index entries.
     */
    private void initHeaderData() {
        groupList.clear();
        indexSourceList.clear();

        List<RegionInfo> locations = new ArrayList<>();

        // Placeholder row with a null code, replaced by showLocatedCity once location succeeds or
        // fails.
        locations.add(new RegionInfo("正在定位···", null));
        groupList.add(new CityGroup(locations, "定位城市", "定位"));

        ArrayList<RegionInfo> nears = new ArrayList<>();
        groupList.add(new CityGroup(nears,"最近访问城市", "最近"));

        ArrayList<RegionInfo> hots = new ArrayList<>();
        groupList.add(new CityGroup(hots , "热门城市", "热门"));

        // Groups go in first so that opened cities appended later follow them in index order.
        indexSourceList.addAll(groupList);
    }

    /**
     * Pull-to-refresh only shows two messages and clears the spinner after 1000 ms; no request is
     * sent.
     */
    private void initRefresh() {
        //设置刷新时动画的颜色，可以设置4个
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MsgUtil.show(NewChangeCityActivity.this, "正在刷新");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MsgUtil.show(NewChangeCityActivity.this, "刷新完成");
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // Clicks on opened-city rows: the position indexes cityList, the same list the adapter
        // shows. A code equal to currentCityCode closes the screen; otherwise the city is
        // selected.
        cityAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                MsgUtil.show(NewChangeCityActivity.this,
                        cityList.get(position).name + ":"
                                + cityList.get(position).code);
                if (cityList.get(position) != null) {
                    if (!TextUtils.isEmpty(currentCityCode) && currentCityCode.equals(cityList.get(position).code)) {
                        finish();
                    } else {
                        selectCity(cityList.get(position));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    // 模拟数据
    private void loadMockCities(String[] cities) {
        // After one second on the decor view, replaces the recent-city group with two fixed
        // regions and refreshes section range 1 to 2.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CityGroup group = groupList.get(1);
                List<RegionInfo> regionInfos = new ArrayList<>();
                regionInfos.add(new RegionInfo("日本", "201010"));
                regionInfos.add(new RegionInfo("北京", "123456"));
                group.setRegions(regionInfos);
                sectionAdapter.notifyRangeChanged(1, 2);
            }
        }, 1000);
    }

    /**
     * A null entry shows the not-opened message; a non-null entry with an empty code is ignored
     * without any message.
     */
    private void selectHotCityAt(int i) {
        RegionInfo selectCity = hotCityList.get(i);
        if (selectCity != null) {
            if (!TextUtils.isEmpty(selectCity.code)) {
                saveAndSwitchCity(selectCity);
            }
        } else {
            MsgUtil.show(this, "尚未开通该城市");
        }
    }

    /**
     * Same rules as selectHotCityAt, for a region passed in directly.
     */
    private void selectCity(RegionInfo selectCity) {
        if (selectCity != null) {
            if (!TextUtils.isEmpty(selectCity.code)) {
                saveAndSwitchCity(selectCity);
            }
        } else {
            MsgUtil.show(this, "尚未开通该城市");
        }
    }

    /**
     * Writes the code and name to preferences and hands the code to the HttpRequest instance. It
     * records the city in the recent store, then requests shop info; the screen closes only when
     * that reply succeeds.
     */
    private void saveAndSwitchCity(RegionInfo selectCity) {

        LocationHelper.put(this, "hladcode", selectCity.code);
        LocationHelper.put(this, "halo_name", selectCity.name);
        HttpRequest.getInstance(this).setCityCode(selectCity.code);
        MsgUtil.show(this, "正在切换到" + selectCity.name);

        // 保存到最近访问的城市
        RecentCityStore.getInstance().save(this, selectCity);

        // Coordinates are sent as "0" and "0" rather than a real position.
        requestCityShopInfo("0", "0");
    }

    /**
     * Code 8192 opens HomePageActivity; any other value, including the default 0 from start, sends
     * a broadcast with action ChangeLocationDialogActivity's class name and act=changeCity. Both
     * paths finish this activity.
     */
    private void returnToCaller() {
        if (getIntent().getIntExtra(REQUEST_CODE_KEY, 0) == 8192) {
            HomePageActivity.start(this);
        } else {
            Intent intent = new Intent();
            intent.putExtra("act", "changeCity");
            intent.setAction(ChangeLocationDialogActivity.class.getName());
            this.sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void afterInitialize() {
        super.afterInitialize();
    }

    @Override
    public void loadData() {
        super.loadData();

        // Shown until the city-info reply or the failure callback replaces it.
        gpsCityView.setText("正在定位···");

        startLocating();
    }

    // 开始定位
    private void startLocating() {
        // On success, reads the "adCode" preference; if it is empty nothing is requested and the
        // placeholder row stays. On failure, both the GPS view and group 0 show the retry text.
        LocationManager.getInstance().locate(new LocationManager.LocationCallback() {
            @Override
            public void onLocated() {
                String cityCode = LocationHelper.get(NewChangeCityActivity.this, "adCode");
                if (!TextUtils.isEmpty(cityCode)) {
                    requestCityInfo(cityCode);
                }
            }

            @Override
            public void onLocateFailed() {
                gpsCityView.setText(LOCATE_FAILED_TEXT);
                // Tapping the GPS view restores the waiting text and locates again.
                gpsCityView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gpsCityView.setText("正在定位···");
                        startLocating();
                    }
                });
                // Null code so the row can never be selected; the binder gives it a retry click.
                RegionInfo failed = new RegionInfo(LOCATE_FAILED_TEXT, null);
                showLocatedCity(failed);
            }
        });
    }

    // 显示定位城市
    private void showLocatedCity(RegionInfo located) {
        // An empty name leaves group 0 unchanged. Otherwise its list is emptied and refilled with
        // this single region, then only section 0 is refreshed.
        if (!TextUtils.isEmpty(located.name)) {
            CityGroup group = groupList.get(0);
            group.getRegions().clear();
            group.getRegions().add(0, located);
            sectionAdapter.notifyRangeChanged(0, 1);
        }
    }

    // 显示最近访问的城市
    private void showNearbyCities(List<RegionInfo> nearbyCities) {
        // A null list stops the chain here: hot cities, and through them opened cities, are then
        // never requested.
        if (nearbyCities != null) {
            CityGroup group = groupList.get(1);
            group.getRegions().clear();
            group.setRegions(nearbyCities);
            sectionAdapter.notifyRangeChanged(1, 2);

            // 接下来获取热门城市
            requestHotCity();
        }
    }

    // 显示热门城市
    private void showHotCities(HasOpenCityBean hotCities) {
        // Replaces group 2 with the response list and refreshes only that section.
        if (hotCities.data != null) {
            CityGroup group = groupList.get(2);
            group.getRegions().clear();
            group.setRegions(hotCities.data);
            sectionAdapter.notifyRangeChanged(2, 3);
        }
    }

    /**
     * 获取当前城市店铺信息<br>
     */
    private void requestCityShopInfo(String lng, String lat) {
        // Reply arrives in onRequestResult under CITY_SHOP_INFO_REQUEST.
        RequestParams params = new RequestParams()
                .put("lng", lng)
                .put("lat", lat)
                .build();
        HttpRequest.getInstance(this).request(CITY_SHOP_INFO_REQUEST,
                params, ApiConfig.CITY_SHOP_URL,
                CityHotelBean.class, this);
    }


    /**
     * Grid adapter over hotCityList.
     */
    private CityAdapter hotCityAdapter;

    /**
     * Empty messages leave the current GPS text untouched.
     */
    private void setGpsText(String gpsCityViewMsg) {
        if (!TextUtils.isEmpty(gpsCityViewMsg)) {
            gpsCityView.setText(gpsCityViewMsg);
        }
    }

    // 获取GPS获取到的城市信息
    private void requestCityInfo(String adCode) {
        // The located area code travels as a "code" argument to the request rather than in params.
        RequestParams params = new RequestParams()
                .build();
        HttpRequest.getInstance(this).request(CITY_INFO_REQUEST,
                params, ApiConfig.CITY_URL,
                CityBean.class, this, "code", adCode);
    }

    /**
     * Same URL and bean type as requestHasOpenCity; only the tag differs, and the tag decides
     * whether the reply fills group 2 or the indexed list.
     */
    private void requestHotCity() {
        RequestParams params = new RequestParams()
                .build();
        HttpRequest.getInstance(this).request(HOT_CITY_REQUEST,
                params, ApiConfig.CITY_URL,
                HasOpenCityBean.class, this);
    }

    /**
     * Reply is routed to showOpenCities.
     */
    private void requestHasOpenCity() {
        RequestParams params = new RequestParams()
                .build();
        HttpRequest.getInstance(this).request(HAS_OPEN_CITY_REQUEST,
                params, ApiConfig.CITY_URL,
                HasOpenCityBean.class, this);
    }


    /**
     * Each branch treats iRet "1" as success. The location replies chain into one another in
     * order: city info, then recent and hot cities, then opened cities.
     */
    @Override
    public void onRequestResult(String requestCode, int caseCode, String url, BaseHaloBean bean) {
        super.onRequestResult(requestCode, caseCode, url, bean);
        switch (requestCode) {
            case HOT_CITY_REQUEST:
                HasOpenCityBean hotCityBean = (HasOpenCityBean) bean;
                if (hotCityBean != null) {
                    if ("1".equals(hotCityBean.iRet)) {
                        // 显示热门城市
                        showHotCities(hotCityBean);

                        // Opened cities are requested only after hot cities succeed, so a failed
                        // hot-city reply leaves the indexed list empty.
                        requestHasOpenCity();
                    } else {
                        MsgUtil.show(this, hotCityBean.info);
                    }
                }
                break;
            case HAS_OPEN_CITY_REQUEST:
                HasOpenCityBean hasOpenCityBean = (HasOpenCityBean) bean;
                if (hasOpenCityBean != null) {
                    if ("1".equals(hasOpenCityBean.iRet)) {
                        // 显示已开通城市列表
                        showOpenCities(hasOpenCityBean);

                    } else {
                        MsgUtil.show(this, hasOpenCityBean.info);
                    }
                }
                break;
            case CITY_INFO_REQUEST:
                final CityBean cityBean = (CityBean) bean;
                if (cityBean != null) {
                    // City info needs iRet "1", non-null data, and a stored "city_name";
                    // data.status then decides whether the located city can be chosen.
                    if ("1".equals(cityBean.iRet)) {
                        if (cityBean.data != null) {
                            String city_name = LocationHelper.get(this, "city_name");
                            if (!TextUtils.isEmpty(city_name)) {
                                // Status "1" shows the stored city name with the region's code, so
                                // both the row and the GPS view can select it.
                                if ("1".equals(cityBean.data.status)) {

                                    final RegionInfo frontCityInfo = new RegionInfo(city_name,
                                            cityBean.data.region != null ? cityBean.data.region.code : null);

                                    // 显示城市信息
                                    showLocatedCity(frontCityInfo);

                                    // The GPS view switches to the located region, throttled to
                                    // 600 ms, or just closes if its code matches currentCityCode.
                                    gpsCityView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (ClickUtil.isFastClick(600)) {
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(currentCityCode)
                                                    && cityBean.data.region != null
                                                    && !TextUtils.isEmpty(cityBean.data.region.code)
                                                    && currentCityCode.equals(cityBean.data.region.code)) {
                                                finish();
                                            } else {
                                                if (cityBean.data.region != null) {
                                                    // Region from the reply is saved directly, bypassing
                                                    // selectCity's empty-code check.
                                                    saveAndSwitchCity(cityBean.data.region);
                                                } else {
                                                    MsgUtil.show(NewChangeCityActivity.this, "region为null");
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Any other status appends data.info in parentheses, for
                                    // example "X" and "Y" give "X(Y)", with a null code so the row
                                    // cannot be selected.
                                    final RegionInfo backCityInfo = new RegionInfo(city_name + "(" + cityBean.data.info + ")", null);

                                    // 显示城市信息
                                    showLocatedCity(backCityInfo);

                                    // Points the user to a nearby opened city instead of
                                    // switching.
                                    gpsCityView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MsgUtil.show(NewChangeCityActivity.this, "请选取附近已开通城市");
                                        }
                                    });
                                }
                                // 显示最近访问的城市
                                showNearbyCities(RecentCityStore.getInstance().load(this, "latest_record", RegionInfo.class));
                            } else {
                                // Without a stored city name, the recent and hot steps do not run.
                                MsgUtil.show(this, "Gps尚未获取到信息");
                            }
                        }
                    }
                }
                break;
            case CITY_SHOP_INFO_REQUEST:
                CityHotelBean cityHotelBean = (CityHotelBean) bean;
                if (cityHotelBean != null) {
                    // On success the hotel value, or null when empty, is stored under
                    // "halo_shop_hotel"; returnToCaller runs only when data is non-null.
                    if ("1".equals(cityHotelBean.iRet)) {
                        if (cityHotelBean.data != null) {
                            if (!TextUtils.isEmpty(cityHotelBean.data.hotel)) {
                                LocationHelper.put(this, "halo_shop_hotel", cityHotelBean.data.hotel);
                            } else {
                                LocationHelper.put(this, "halo_shop_hotel", null);
                            }
                            returnToCaller();
                        }
                    } else {
                        // Failure shows the server message and keeps the picker open.
                        MsgUtil.show(this, cityHotelBean.info);
                    }
                }

                break;
        }

    }

    @Override
    public void onRequestFinished(String requestCode, int caseCode, String url, BaseHaloBean bean) {
        super.onRequestFinished(requestCode, caseCode, url, bean);

        hideLoading();
    }

    // 显示所有开通城市
    private void showOpenCities(HasOpenCityBean hasOpenCityBean) {
        // Refills cityList in place so cityAdapter and the index helper keep the same list. The
        // cities are then appended after the groups in indexSourceList, which the index bar and
        // the floating titles both read.
        if (hasOpenCityBean.data != null) {
            cityList.clear();
            cityList.addAll(hasOpenCityBean.data);
            indexBar.getDataHelper().c(cityList);
            cityAdapter.setData(cityList);
            sectionAdapter.refresh();
            indexSourceList.addAll(cityList);
            indexBar.setmSourceDatas(indexSourceList).invalidate();
            indexDecoration.setmDatas(indexSourceList);
        }
    }

    @Override
    public void finish() {
        // Every close path, including selecting the same city and returnToCaller, uses the reverse
        // slide animation.
        super.finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared LocationManager that startLocating used.
        super.onDestroy();
        LocationManager.getInstance().stop();
    }

    /**
     * Sleeps 3000 ms off the main thread, then sends message 0x0 to handler; onPostExecute
     * delegates to handleResult, which calls the AsyncTask base implementation.
     */
    private class WarmUpTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return sleepThenNotify(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            handleResult(aVoid);
        }

        protected Void sleepThenNotify(Void... voids) {
            SystemClock.sleep(3000);
            handler.sendEmptyMessage(0x0);
            return null;
        }

        protected void handleResult(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. Message 0x0 and every other message take no action beyond the base
     * handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x0:
                    break;
                default:
                    break;
            }
        }
    };

}
