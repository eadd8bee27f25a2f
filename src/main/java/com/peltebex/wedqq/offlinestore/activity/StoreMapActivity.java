/*
 * Shows one shop on a 2D map and hands navigation off to an external map app. start packs the
 * store and shop beans into the intent. loadIntentData reads them back into coordinate, name and
 * address fields, and setView creates the MapView. initListener then centers the camera, draws a
 * circle and places a marker whose info window comes from getInfoWindow. That window's navigation
 * link calls navigateByAmap, and the lifecycle callbacks at the end forward to mapView.
 */
package com.peltebex.wedqq.offlinestore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.OtherStoreActivity;
import com.peltebex.wedqq.homepage.bean.ShopInfoBean;
import com.peltebex.wedqq.homepage.bean.StoreInfoBean;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.app.util.ViewUtil;

public class StoreMapActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    private StoreInfoBean storeInfo;
    private ShopInfoBean shopInfo;

    /**
     * The extra keys "storeBean" and "ShopInfoBean" must match those read in loadIntentData, and
     * 8192 is the request code onActivityResult checks.
     */
    public static void start(Activity mContext, StoreInfoBean storeInfo, ShopInfoBean shopInfo) {
        Intent intent = new Intent(mContext, StoreMapActivity.class);
        intent.putExtra("storeBean", storeInfo);
        intent.putExtra("ShopInfoBean", shopInfo);
        mContext.startActivityForResult(intent, 8192);
        mContext.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Collects every installed package name and tests membership; a null package list leaves the
     * name list empty, so the result is false.
     */
    private boolean isPackageInstalled(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(pkg);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        storeInfo = (StoreInfoBean) intent.getSerializableExtra("storeBean");
        // The menu button shows only when other has more than one entry: size 3 shows it, while
        // size 1 or 0 hides it. A null data or other leaves its visibility unchanged.
        if (storeInfo.data != null && storeInfo.data.other != null) {
            int other_size = storeInfo.data.other.size();
            if (other_size > 1) {
                rightImage.setVisibility(View.VISIBLE);
            } else {
                rightImage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(storeInfo.data.center_title)) {
                centerTitle.setText(storeInfo.data.center_title);
            }
        }
        shopInfo = (ShopInfoBean) intent.getSerializableExtra("ShopInfoBean");
        // lat and lng arrive as strings; Double.parseDouble throws on null or non-numeric text,
        // and the parsed values drive the camera, circle, marker and navigation URI.
        latitude = Double.parseDouble(shopInfo.lat);
        longitude = Double.parseDouble(shopInfo.lng);
        storeName = shopInfo.name;
        storeAddress = shopInfo.address;
    }


    @Override
    public void initData() {
        super.initData();
        rightImage.setOnClickListener(this);
        rightImage.setImageResource(R.drawable.store_btn_menu);
        loadIntentData();
    }

    //跳转应用市场
    public void openMarket(Activity activity, String appName){
        Uri uri = null;
        try {
            // If no activity handles the market URI, startActivity throws and the catch shows the
            // second toast; the first toast appears only after the market opens.
            uri = Uri.parse("market://details?id="+appName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            ToastUtil.show(activity,"您没有安装高德，请前往下载安装。");
        } catch (Exception e) {
            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");
        }
    }



    /**
     * Set by loadIntentData and read by initListener and navigateByAmap; latitude and longitude
     * stay 0.0 until then.
     */
    private MapView mapView;

    private double latitude;
    private double longitude;
    private String storeName;
    private String storeAddress;

    @Override
    public void setView(Bundle savedInstanceState) {
        super.setView(savedInstanceState);
        setContentView(R.layout.activity_store_map);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive this Bundle in its own onCreate; the remaining lifecycle calls
        // are forwarded in the methods at the end.
        mapView.onCreate(savedInstanceState);
    }

    /**
     * The title and snippet come from storeName and storeAddress, set on the marker in
     * initListener.
     */
    public void fillInfoWindow(Marker mk, View contentView) {
        String title = mk.getTitle();
        ViewUtil.setText((TextView) contentView.findViewById(R.id.title),title,false);
        String snippet = mk.getSnippet();
        ViewUtil.setText((TextView) contentView.findViewById(R.id.snippet),snippet,false);
        TextView navigation = contentView.findViewById(R.id.tv_navigation);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateByAmap(storeName);
            }
        });
    }

    /**
     * Uses the map app when package com.autonavi.minimap is installed and otherwise opens the
     * market page for it. The parameter shadows the field, while the coordinates come from fields.
     */
    public void navigateByAmap(String storeName) {
        if (isPackageInstalled(this, "com.autonavi.minimap")) {
            // storeName is encoded before it goes into the URI, so reserved characters in the
            // name stay part of the name.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication=" + Uri.encode(storeName) + "&poiname=" + Uri.encode(storeName) + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            openMarket(this, "com.autonavi.minimap");
        }
    }

    @Override
    public void initListener() {
        super.initListener();


        // Needs mapView from setView and the coordinates, name and address from loadIntentData
        // before it runs.
        AMap aMap = mapView.getMap();

        //定义了一个配置 AMap 对象的路径
        UiSettings mUiSettings = aMap.getUiSettings();
        //设置罗盘是否可用
        mUiSettings.setCompassEnabled(true);
        //设置比例尺是否可用
        mUiSettings.setScaleControlsEnabled(true);
        //展示商户的经纬度
        CameraUpdate mCameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 17, 0, 0));
        // Zoom 17 with tilt and bearing 0 centers the shop, seen straight down with north up; the
        // circle below has a 100 m radius and alpha 50 of 255 on both stroke and fill.
        aMap.moveCamera(mCameraUpdate);
        // 在地图上画一个圆
        aMap.addCircle(new CircleOptions().center(new LatLng(latitude, longitude)).radius(100)
                .strokeColor(Color.argb(50, 53, 162, 235)).fillColor(Color.argb(50, 53, 162, 235))
                .strokeWidth(1));
        // fromView turns the ImageView into the marker bitmap, and anchor 0.5,0.5 puts the icon's
        // center on the shop point.
        LatLng position = new LatLng(latitude, longitude);
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.map_mark);
        // The adapter is set before the window is first shown, so the very first display already
        // uses getInfoWindow.
        aMap.setInfoWindowAdapter(this);
        Marker marker = aMap.addMarker(
                new MarkerOptions().position(position).title(storeName).snippet(storeAddress).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(image)));

        //默认显示弹框
        marker.showInfoWindow();

        //设置点击监听
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Toggles the window on each tap; returning true consumes the click, so the map's
                // own marker-click handling doesn't also run.
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                return true;
            }
        });

    }


    @Override
    public View getInfoContents(Marker arg0) {
        // getInfoWindow always returns a full view, so this content hook returns null.
        return null;
    }

    @Override
    public View getInfoWindow(Marker mk) {
        View infoWindow = getLayoutInflater().inflate(R.layout.infowindow_store_map, null);
        fillInfoWindow(mk, infoWindow);
        return infoWindow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 8192 with result 8225 finishes this screen; any other pair is left to
            // super.
            case 8192:
                switch (resultCode) {
                    case 8225:
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarRightImage:
                // Passes the other list and the current shop id to OtherStoreActivity.
                OtherStoreActivity.startForResult(this, storeInfo.data.other, storeInfo.data.shop.id);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
