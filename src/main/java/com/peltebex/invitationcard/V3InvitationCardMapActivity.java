/*
 * Lets the user search places by keyword, pick one from a suggestion list, see it marked on the
 * map, and return its coordinates, address and POI id to the caller. Each edit of the search box
 * starts an asynchronous input-tips query, and onGetInputtips filters replies into the shared tips
 * list behind TipAdapter. Picking a tip stores its data in fields that onClick sends back with
 * result code 8193. The MapView gets the activity's lifecycle calls forwarded, and helper methods
 * can open the picked point in an installed map app or in the app market.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peltebex.app.R;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.invitationcard.adapter.TipAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.location.data.LocationStore;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;

/**
 * Implements both search listeners, but only onGetInputtips does any work; it is also reached
 * through the per-query listener in onTextChanged.
 */
public class V3InvitationCardMapActivity extends HaloBaseHttpAppActivity implements Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    /**
     * 酒店名称intent key
     */
    private static final String HOTEL_NAME_EXTRA = "hotel_name";
    MapView mapView;
    private String haloName;
    private EditText searchInput;
    private ListView resultList;
    private TipAdapter tipAdapter;
    /**
     * Backs tipAdapter and is changed in place, so the adapter keeps seeing the same list.
     */
    private ArrayList<Tip> tips;
    /**
     * Latest non-empty search text; a tips reply is applied only if it was made for this text.
     */
    private String lastKeyword = "";
    private double latitude;
    private double longitude;
    private String poiName;
    private String address;
    private String poiId;

    public static void start(Activity activity, String hotelName) {
        Intent intent = new Intent(activity, V3InvitationCardMapActivity.class);
        intent.putExtra(HOTEL_NAME_EXTRA, hotelName);
        // The caller gets request code 4103 back in onActivityResult; the slide animation is set
        // right after starting.
        activity.startActivityForResult(intent, 4103);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * 设置view
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        readIntentExtras();
        setContentView(com.peltebex.wedqq.R.layout.activity_invitation_map);
        tips = new ArrayList<>();
        haloName = LocationStore.get("halo_name");
        // Both start at zero. With no tip picked, onClick returns "0.0" for both, and a null
        // address and POI id.
        latitude = 00;
        longitude = 00;
        findViewById(com.peltebex.wedqq.R.id.tv_road).setOnClickListener(this);
        mapView = (MapView) findViewById(com.peltebex.wedqq.R.id.map);
        searchInput = (EditText) findViewById(com.peltebex.wedqq.R.id.etSearch);
        resultList = (ListView) findViewById(com.peltebex.wedqq.R.id.lv_address);
        // MapView needs onCreate with the saved state before getMap and before the other lifecycle
        // calls forwarded below.
        mapView.onCreate(savedInstanceState);
        final AMap aMap = mapView.getMap();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String searchContent = s.toString().trim();
                Log.e("searchContent", searchContent);

                if (!TextUtils.isEmpty(searchContent)) {
                    // A new Inputtips query is started on every keystroke; only the reply for the
                    // latest string can replace the list.
                    InputtipsQuery inputtipsQuery = new InputtipsQuery(searchContent, "");
                    inputtipsQuery.setCityLimit(true);
                    Inputtips inputTips = new Inputtips(V3InvitationCardMapActivity.this, inputtipsQuery);
                    lastKeyword = searchContent;
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> tipList, int rCode) {
                            if (searchContent.equals(lastKeyword)) {
                                V3InvitationCardMapActivity.this.onGetInputtips(tipList, rCode);
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                } else {
                    // Resets lastKeyword so that a reply for an earlier, still pending query no
                    // longer matches and cannot reopen the list.
                    lastKeyword = "####";
                    resultList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        resultList.setAdapter(tipAdapter = new TipAdapter(this, tips));
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tip's point gives the latitude and longitude;
                // onGetInputtips drops tips whose point is null, so this never meets a null point.
                latitude = tips.get(position).getPoint().getLatitude();
                longitude = tips.get(position).getPoint().getLongitude();
                // District and street text are joined with no separator.
                address = tips.get(position).getDistrict() + tips.get(position).getAddress();
                poiId = tips.get(position).getPoiID();
                poiName = tips.get(position).getName();
                resultList.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
                        0);
                // Clears earlier markers so only the picked place shows, then centers the camera
                // on it at zoom 17 with no tilt or bearing.
                aMap.clear();
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(tips.get(position).getPoint().getLatitude(), tips.get(position).getPoint().getLongitude()), 17, 0, 0)));
                LatLng latLng = new LatLng(tips.get(position).getPoint().getLatitude(), tips.get(position).getPoint().getLongitude());
                aMap.addMarker(new
                        MarkerOptions().position(latLng).title(tips.get(position).getName()).snippet(tips.get(position).getDistrict() + tips.get(position).getAddress())
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), com.peltebex.wedqq.R.drawable.invitation_img_location))));
            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // A hotel name passed to start fills the box; that fires onTextChanged and so starts a
        // tips search at once.
        String defaultHotelName = getIntent().getStringExtra(HOTEL_NAME_EXTRA);
        if (!TextUtils.isEmpty(defaultHotelName)) {
            searchInput.setText(defaultHotelName);
            searchInput.requestFocus();
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        List<Tip> listString = new ArrayList<>();
        // Keeps only tips with both a point and a POI id. A null list yields nothing, so the list
        // is hidden.
        for (int i = 0; tipList != null && i < tipList.size(); i++) {
            if (tipList.get(i).getPoint() == null) {
                continue;
            } else if (tipList.get(i).getPoiID() == null) {
                continue;
            } else {
                listString.add(tipList.get(i));
            }
        }
        tips.clear();
        if (ListUtils.getSize(listString) > 0) {
            // If the box was emptied while the reply was pending, nothing is shown and tips stays
            // empty.
            if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                resultList.setVisibility(View.VISIBLE);
                tips.addAll(listString);
            } else {
                resultList.setVisibility(View.GONE);
            }
        } else {
            resultList.setVisibility(View.GONE);
        }
        // Runs on every path, so the adapter matches the cleared or refilled list.
        tipAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.peltebex.wedqq.R.id.tv_road:
                Intent intent = new Intent();
                // Coordinates go back as strings made by concatenating a double, e.g. 31.2 becomes
                // "31.2". The caller reads these keys along with result code 8193.
                intent.putExtra("lat", latitude + "");
                intent.putExtra("lng", longitude + "");
                intent.putExtra("address", address);
                intent.putExtra("poiid", poiId);
                setResult(8193, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private boolean isAppInstalled(Context context, String packagename) {
        // Lists every installed package and checks for an exact name match; a null list counts as
        // not installed.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        if (packageNames.contains(packagename)) {
            return true;
        } else {
            return false;
        }
    }

    private void readIntentExtras() {
        getIntent();
    }

    public void openAmap() {

        if (isAppInstalled(this, "com.autonavi.minimap")) {
            // The poiName field holds the name of the picked tip and is sent as the poi name.
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://viewMap?"
                    + "sourceApplication=" + getResources().getString(com.qq.mta.R.string.app_name) + "&" + "poiname="
                    + Uri.encode(poiName) + "&" + "lat=" + latitude + "&" + "lon=" + longitude + "&" + "dev=0"));
            // Setting the package limits the VIEW intent to that one app. The URI carries this
            // app's name, the picked name URI-encoded, and the stored coordinates.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            openMarket(this, "com.autonavi.minimap");
        }

    }

    public void openMarket(Activity activity, String appPackageName) {
        // If no app handles the market URI, startActivity throws and the catch shows the other
        // toast. The first toast shows only when startActivity succeeds.
        try {
            Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(marketIntent);
            ToastUtil.show(activity, "您没有安装高德，请前往下载安装。");
        } catch (Exception e) {
            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");
        }
    }
}
