/*
 * Shows one location on an embedded 2D map with a marker and a custom info window, and offers a
 * button that hands the location to an external map app or to that app's store page. start packs
 * the coordinates, name and address as string extras. setView parses them, builds the map, places
 * the marker and centers the camera, and the right title of the top bar triggers openAmap. The
 * MapView is tied to the activity by forwarding onCreate, onResume, onPause, onSaveInstanceState
 * and onDestroy to it, which it needs in order to draw and release its resources.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Marker;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HotelMapActivity extends HaloBaseHttpAppActivity {
    public NBSTraceUnit traceUnit;
    private MapView mapView;
    /**
     * Filled from the intent by loadIntentExtras; the coordinates stay 0.0 if that method takes
     * its error branch.
     */
    private double latitude;
    private double longitude;
    private String poiName;
    private String address;
    /**
     * Inflated once, lazily, by the info window adapter and then reused; titleView and
     * subtitleView point into it.
     */
    private View infoWindowView;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Coordinates travel as strings and are parsed back in loadIntentExtras, so they must be
     * decimal text such as "31.23".
     */
    public static void start(Context context, String latitude, String longitude, String poiName, String address) {
        Intent intent = new Intent(context, HotelMapActivity.class);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        intent.putExtra("name", poiName);
        intent.putExtra("address", address);
        ActivityLauncher.start(context, intent, false);
    }

    /**
     * Collects the package name of each installed package into a list, then checks whether the
     * given name is in it. A null list from the manager yields false, and flag 0 asks for basic
     * package info only.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();

        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        List<String> appName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                appName.add(pinfo.get(i).packageName);
            }
        }
        return appName.contains(packageName);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // Both coordinates must be non-empty. Name and address are read only in that case and may
        // still be null. Double.parseDouble throws NumberFormatException for text that is not a
        // number.
        if (!TextUtils.isEmpty(intent.getStringExtra("lat")) && !TextUtils.isEmpty(intent.getStringExtra("lng"))) {
            latitude = Double.parseDouble(intent.getStringExtra("lat"));
            longitude = Double.parseDouble(intent.getStringExtra("lng"));
            poiName = intent.getStringExtra("name");
            address = intent.getStringExtra("address");
        } else {
            // finish() only asks the activity to close and does not return from setView, so the
            // map setup after this call still runs.
            ToastUtil.show(PelteBexApplication.getInstance(), "地址信息错误");
            finish();
        }
    }

    /**
     * When the package is installed, sends it a view intent with a custom-scheme URI carrying this
     * app's name as the source, plus the marker name and coordinates. When it is absent, the user
     * is sent to its store listing instead.
     */
    public void openAmap() {
        if (isAppInstalled(this, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The name is encoded before it goes into the URI; latitude and longitude go in as-is.
            Uri uri = Uri.parse("androidamap://viewMap?sourceApplication=" + getResources().getString(R.string.app_name)
                    + "&poiname=" + Uri.encode(poiName)
                    + "&lat=" + latitude
                    + "&lon=" + longitude
                    + "&dev=0");
            intent.setData(uri);
            // Pinning the package makes the intent resolve only to that app, not to any other
            // handler of the scheme.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);    //启动调用
        } else {
            openAppStore(this, "com.autonavi.minimap");
        }
    }


    public void openAppStore(Activity activity, String packageName) {
        try {
            String str = "market://details?id=" + packageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(localIntent);
            ToastUtil.show(activity, "您没有安装高德，请前往下载安装。");
        } catch (Exception e) {
            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Must run before the map setup, because the marker and camera below read the parsed
        // fields.
        loadIntentExtras();
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.map);
        // Passes the saved state to the MapView so it can restore itself; this comes before
        // getMap.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        // Removes any existing overlays so that only this marker is shown.
        aMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        // Title and snippet carry the name and address, which the info window adapter reads back
        // from the marker.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(poiName).snippet(address)
                .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wed_icon_map)));
        aMap.addMarker(markerOptions).showInfoWindow();
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            // 标注的自定义信息窗口
            @Override
            public View getInfoWindow(Marker marker) {
                // Inflated only on first use; later calls just rebind the two text views, so one
                // view serves every marker.
                if (infoWindowView == null) {
                    infoWindowView = LayoutInflater.from(HotelMapActivity.this).inflate(R.layout.layout_map_infowindow, null);
                    titleView = (TextView) infoWindowView.findViewById(R.id.tv_title);
                    subtitleView = (TextView) infoWindowView.findViewById(R.id.tv_subtitle);
                }
                titleView.setText(marker.getTitle());
                subtitleView.setText(marker.getSnippet());

                return infoWindowView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // getInfoWindow already returns a full non-null view, so no separate contents view
                // is supplied.
                return null;
            }
        });
        // Centers on the same point at zoom level 17 with zero tilt and bearing, jumping there
        // without animation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 17, 0, 0)));
    }

    @Override
    public void initData() {
        super.initData();
        // The right title acts as the route button. The activity registers itself as its listener,
        // which sends taps to onClick below.
        mTopBarCenterTitle.setText(getResources().getString(R.string.map));
        mTopBarRightTitle.setText(getResources().getString(R.string.road));
        mTopBarRightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // Only the right top-bar title opens the external map; other clicks are left to the base
        // handler called just above.
        if (v.getId() == R.id.topBarRightTitle) {
            openAmap();
        }
        NBSActionInstrumentation.onClickEventExit();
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Forwarded after the activity's own resume so the map starts drawing again; onPause does
        // the reverse, pausing the map after the activity.
        mapView.onResume();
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

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map add its own state to the bundle that setView later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map's resources after the activity's own teardown.
        mapView.onDestroy();
    }


}
