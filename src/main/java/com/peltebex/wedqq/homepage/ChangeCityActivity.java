/*
 * Lets the user pick a city. initData starts a location fix and, at the same time, requests the
 * list of opened cities. A successful fix leads to a request for the located city's details, and
 * its status decides whether tapping the GPS box can switch to that city. Choosing a city, from
 * the grid or the GPS box, saves its code and name, sets the city code on the shared HttpRequest,
 * then requests shop info. Only that request's success response stores the hotel value and leaves
 * the screen. All three network results come back through onResponse, where the request tag tells
 * them apart.
 */
package com.peltebex.wedqq.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.homepage.adapter.CityAdapter;
import com.peltebex.wedqq.homepage.bean.HasOpenCityBean;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.location.ChangeLocationDialogActivity;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.splash.bean.CityBean;
import com.peltebex.wedqq.splash.bean.CityHotelBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.RequestParams;
import library.util.common.ClickUtil;
import screen.ScreenUtils;
import library.view.scrollview.NestGridView;

public class ChangeCityActivity extends BaseActivity2 {
    /**
     * Key for the int extra read in navigateAfterCityChange; when the extra is absent it reads as
     * 0.
     */
    private static String EXTRA_REQUEST_CODE = "request_code";
    /**
     * Tags that onResponse and onRequestError use to tell the three requests apart.
     */
    private static final String REQUEST_HAS_OPEN_CITY = "request_has_open_city";
    private static final String REQUEST_CITY_INFO = "request_city_info";
    private static final String REQUEST_CITY_SHOP_INFO = "request_city_shop_info";
    private TextView gpsView;//GPS定位提示控件
    private TextView openCityView;//已开通城市提示控件
    private NestGridView cityGrid;//已开通城市网格布局
    private TextView gpsCityView;//定位城市
    /**
     * Code saved under "hladcode" when the views are built; picking a city with this same code
     * just closes the screen instead of switching.
     */
    private String currentCityCode;
    private CityAdapter cityAdapter;
    /**
     * List shared with cityAdapter; updateOpenCities replaces its contents in place, so the
     * adapter keeps its reference.
     */
    private List<RegionInfo> cities = new ArrayList<>();
    private int cityIndex;

    /**
     * Starts without the request-code extra, so navigateAfterCityChange takes the broadcast
     * branch.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChangeCityActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    /**
     * The code travels only as an extra, not through startActivityForResult; only the value 8192
     * changes where the screen goes after a switch.
     */
    public static void startWithRequestCode(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, ChangeCityActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE,requestCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_change_city);
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
    }

    /**
     * 初始化布局控件
     */
    private void initViews() {
        // Read once here, before any click listener is set, so every comparison uses the city
        // active when the screen opened.
        currentCityCode = LocationHelper.getString(this, "hladcode");
        gpsView = (TextView) findViewById(R.id.tv_gps);
        gpsCityView = (TextView) findViewById(R.id.tv_gps_city);
        openCityView = (TextView) findViewById(R.id.tv_has_open_city);
        cityGrid = (NestGridView) findViewById(R.id.ng_citys);
        cityAdapter = new CityAdapter(this, cities);
        cityGrid.setAdapter(cityAdapter);
        //计算GPS定位城市框宽度
        int width = (ScreenUtils.getScreenWidth(this) - 180) / 3;
        // The cast assumes the GPS city view sits in a LinearLayout; the width is written onto its
        // existing params object.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gpsCityView.getLayoutParams();
        lp.width = width;
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps inside ClickUtil's 600 ms window are ignored, so a double tap does not
                // start two switches.
                if (ClickUtil.isFastClick(600)) return;
                if (null == cities) return;
                // Tapping the city that is already selected closes the screen without saving
                // anything or sending a request.
                if (!TextUtils.isEmpty(currentCityCode) && null != cities.get(position) && currentCityCode.equals(cities.get(position).code)) {
                    finish();
                } else {
                    changeCityByIndex(position);
                }
            }
        });
    }

    /**
     * 已开通城市网格点击后修改城市
     */
    private void changeCityByIndex(int index) {
        // A null entry shows a "not opened" toast; an entry with an empty code is ignored
        // silently.
        RegionInfo cityInfo = cities.get(index);
        if (null != cityInfo) {
            if (!TextUtils.isEmpty(cityInfo.code)) {
                switchToRegion(cityInfo);
            }
        } else {
            com.peltebex.app.util.ToastUtil.show(this, "尚未开通该城市");
        }
    }
/**
 * Prefs and the HttpRequest city code are updated before the shop request, with "0" for both
 * coordinates; the screen stays open until that request succeeds in onResponse.
 */
private void switchToRegion(RegionInfo region){
    LocationHelper.putString(ChangeCityActivity.this, "hladcode", region.code);
    LocationHelper.putString(ChangeCityActivity.this, "halo_name", region.name);
    library.http.HttpRequest.getInstance(ChangeCityActivity.this).setCityCode(region.code);
    com.peltebex.app.util.ToastUtil.show(ChangeCityActivity.this, "正在切换到" + region.name);
    requestShopInfo("0", "0");
}
    /**
     * 切换城市之后返回或者跳转回首页刷新页面
     */
    private void navigateAfterCityChange(){
        // Callers that passed 8192 go to HomePageActivity; all others get a broadcast whose action
        // is ChangeLocationDialogActivity's class name and whose "act" extra is "changeCity". Both
        // branches then finish.
        if(getIntent().getIntExtra(EXTRA_REQUEST_CODE,0) == 8192){
            HomePageActivity.start(ChangeCityActivity.this);
        }else {
            Intent intent = new Intent();
            intent.putExtra("act", "changeCity");
            intent.setAction(ChangeLocationDialogActivity.class.getName());
            sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // Placeholder text; it stays until the city-info response or a location failure replaces
        // it.
        gpsCityView.setText("正在定位···");
        //定位
        locate();
        //请求已开通城市
        requestOpenCities();
    }

    /**
     * 定位
     */
    private void locate() {
        // On success the located code is read from the "adCode" pref; if it is empty, no request
        // is sent and the placeholder stays.
        LocationManager.getInstance().startLocation(new LocationManager.LocationCallback() {
            @Override
            public void onLocateSuccess() {
                String gpsCity = LocationHelper.getString(ChangeCityActivity.this, "adCode");
                if (!TextUtils.isEmpty(gpsCity)) {
                    requestCityInfo(gpsCity);
                }
            }

            @Override
            public void onLocateFailure() {
                // Setting a new click listener replaces the old one, so each failure leaves a
                // single retry action that calls locate again.
                gpsCityView.setText("定位失败\n点击重试");
                gpsCityView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新定位
                        gpsCityView.setText("正在定位···");
                        locate();
                    }
                });
            }
        });
    }

    /**
     * 请求商圈
     */
    private void requestShopInfo(String lng, String lat) {
        RequestParams params = new RequestParams().add("lng", lng).add("lat", lat).build();
        library.http.HttpRequest.getInstance(this).request(REQUEST_CITY_SHOP_INFO, params, ApiConfig.CITY_SHOP_INFO_URL, CityHotelBean.class, this);
    }

    /**
     * 显示定位城市
     */
    private void showGpsCity(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            gpsCityView.setText(cityName);
        }
    }

    /**
     * 请求当前定位城市信息
     */
    private void requestCityInfo(String adCode) {
        RequestParams params = new RequestParams().build();
        // The located code is passed under the "code" key through requestWithParam, not inside
        // params.
        library.http.HttpRequest.getInstance(this).requestWithParam(REQUEST_CITY_INFO, params, ApiConfig.CITY_URL, CityBean.class, this, "code", adCode);
    }


    /**
     * 请求开通城市
     */
    private void requestOpenCities() {
        RequestParams params = new RequestParams().build();
        // Same CITY_URL as requestCityInfo, but a different tag and bean class, so onResponse
        // handles the reply as the opened-city list.
        library.http.HttpRequest.getInstance(this).request(REQUEST_HAS_OPEN_CITY, params, ApiConfig.CITY_URL, HasOpenCityBean.class, this);
    }

    @Override
    public void onResponse(String requestTag, int id, String str, BaseHaloBean baseBean) {
        super.onResponse(requestTag, id, str, baseBean);
        switch (requestTag) {
            case REQUEST_HAS_OPEN_CITY://已开通城市网格
                HasOpenCityBean openCityBean = (HasOpenCityBean) baseBean;
                // iRet "1" means success; any other value shows the server's info text as a toast.
                if ("1".equals(openCityBean.iRet)) {
                    updateOpenCities(openCityBean);
                } else {
                    com.peltebex.app.util.ToastUtil.show(ChangeCityActivity.this, openCityBean.info);
                }
                break;
            case REQUEST_CITY_INFO://定位城市详细信息，用于判断是否开通
                final CityBean cityBean = (CityBean) baseBean;
                if (null != cityBean) {
                    if ("1".equals(cityBean.iRet)) {
                        if (null != cityBean.data) {
                            // The name shown comes from the "city_name" pref, not from the
                            // response; if it is empty, only a toast is shown.
                            String gpsCityName = LocationHelper.getString(this, "city_name");
                            if (!TextUtils.isEmpty(gpsCityName)) {
                                // When status is "1" the GPS box switches to the response's region
                                // on tap. Any other status shows e.g. "Name(info)" using
                                // data.info, and a tap only asks the user to pick an opened city.
                                if("1".equals(cityBean.data.status)){//城市开通状态为1，则切换到本城市
                                    showGpsCity(gpsCityName);
                                    gpsCityView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (ClickUtil.isFastClick(600)) return;
                                            // Needs a non-empty current code and a matching region
                                            // code to treat the tap as choosing the current city.
                                            if (!TextUtils.isEmpty(currentCityCode) && null != cityBean.data.region && !TextUtils.isEmpty(cityBean.data.region.code) && currentCityCode.equals(cityBean.data.region.code)) {//点击的是当前城市，直接退出
                                                finish();
                                            } else {//否则，切换到相应城市
                                                if(null != cityBean.data.region)switchToRegion(cityBean.data.region);
                                                else com.peltebex.app.util.ToastUtil.show(ChangeCityActivity.this, "region为null");
                                            }
                                        }
                                    });
                                }else{
                                    showGpsCity(gpsCityName + "(" + cityBean.data.info + ")");
                                    gpsCityView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            com.peltebex.app.util.ToastUtil.show(ChangeCityActivity.this, "请选取附近已开通城市");
                                        }
                                    });
                                }
                            } else {
                                com.peltebex.app.util.ToastUtil.show(this, "Gps尚未获取到信息");
                            }
                        }
                    }
                }
                break;
            // The response to the shop-info request sent by switchToRegion.
            case REQUEST_CITY_SHOP_INFO:
                CityHotelBean b = (CityHotelBean) baseBean;
                if (null != b) {
                    if ("1".equals(b.iRet)) {
                        if (null != b.data) {
                            if (!TextUtils.isEmpty(b.data.hotel)) {
                                LocationHelper.putString(this, "halo_shop_hotel", b.data.hotel);
                            } else {
                                // An empty hotel value is stored as null, so the previous city's
                                // value is overwritten.
                                LocationHelper.putString(this, "halo_shop_hotel", null);
                            }
                            // The screen leaves only when iRet is "1" and data is non-null;
                            // otherwise the user stays here.
                            navigateAfterCityChange();
                        }
                    } else {
                        com.peltebex.app.util.ToastUtil.show(ChangeCityActivity.this, b.info);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(String requestTag, int id, String str, BaseHaloBean baseBean) {
        super.onRequestError(requestTag, id, str, baseBean);
        // Errors for any tag only hide the loading state; nothing is retried, and the GPS box
        // keeps its current text.
        hideLoading();
    }

    /**
     * 更新已经开通城市GridView
     */
    private void updateOpenCities(HasOpenCityBean baseBean) {
        // A null bean or null data keeps the list that was shown before.
        if (null != baseBean && null != baseBean.data) {
            cities.clear();
            cities.addAll(baseBean.data);
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the opening slide on every close path, including the city-match
        // shortcuts.
        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location work started by locate, including any retries.
        LocationManager.getInstance().stopLocation();
    }
}
