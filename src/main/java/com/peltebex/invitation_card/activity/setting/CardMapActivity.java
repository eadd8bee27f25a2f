/*
 * Lets the user search for a place by keyword, pick one result on a 2D map, and return the chosen
 * name, POI id and coordinates to the calling screen. A caller opens it through start with the
 * current address, and the result comes back through setResult when the save button is pressed.
 * The base activity's hooks must run in order: initData creates the layout and map view,
 * initListener wires the search box, result list and selection, loadData fills the screen from the
 * intent extras, and onAfterInit binds the buttons. Typing runs an asynchronous POI search, and
 * onPoiSearched shows its results only if they match the latest keyword. Picking a row stores the
 * place in fields and moves the map marker there.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiSearch;
import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.binder.PoiItemViewBinder;
import com.peltebex.invitation_card.activity.setting.bean.PoiStatusItem;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import app.core.ActivityNavigator;
import util.ListUtils;
import com.peltebex.invitation_card.baserooter.utils.NumberUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@NBSInstrumented
public class CardMapActivity extends HaloBaseHttpAppActivity implements Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {
    private FrameLayout layoutSearchResult;
    private RecyclerView recyclerAddress;
    private MultiTypeAdapter adapter;
    /**
     * Latest keyword sent to the POI search, compared in onPoiSearched so that results for an
     * older keyword are dropped.
     */
    private String searchKeyword = "";
    private Items items = new Items();
    private HLTextView searchButton;
    /**
     * Set only when a result row is picked, so the save button sends coordinates and id only for a
     * place picked on this screen.
     */
    private String poiId;
    private HLTextView saveAddressButton;
    private String addressName;
    /**
     * POI id passed in by the caller, used only to mark the matching row as selected in search
     * results.
     */
    private String selectedPoiId;
    /**
     * Coordinates are kept as strings, matching the intent extras, and are parsed again in
     * moveToLocation.
     */
    private String latitude;
    private String longitude;
    public static final String EXTRA_ADDRESS_NAME = "address_name";
    public static final String EXTRA_ADDRESS_POI_ID = "address_poi_id";
    public static final String EXTRA_ADDRESS_LAT = "address_lat";
    public static final String EXTRA_ADDRESS_LNG = "address_lng";
    private MapView mapView; // 地图控件
    private com.amap.api.maps2d.AMap aMap; // 地图控件
    private HLEditText searchEdit;
    private String poiName;
    public NBSTraceUnit _nbs_trace;

    /**
     * Packs the four values under the EXTRA_ keys that loadData reads back; any of them may be
     * null, and a null or empty latitude or longitude leaves the map camera where it is.
     */
    public static void start(Activity act, String addressName, String poiId, String latitude, String longitude) {
        Intent intent = new Intent(act, CardMapActivity.class);
        intent.putExtra(EXTRA_ADDRESS_NAME, addressName);
        intent.putExtra(EXTRA_ADDRESS_POI_ID, poiId);
        intent.putExtra(EXTRA_ADDRESS_LAT, latitude);
        intent.putExtra(EXTRA_ADDRESS_LNG, longitude);
        ActivityNavigator.startActivity(act, intent, true);
    }

    /**
     * 根据关键字搜索POI，关键字为空时隐藏结果列表
     *
     * @param keyWord
     */
    private void searchPoi(String keyWord) {
        Log.e("searchContent", keyWord);
        // A trimmed empty keyword hides both the result list and the save button instead of
        // searching.
        if (!TextUtils.isEmpty(keyWord)) {
            saveAddressButton.setVisibility(View.VISIBLE);
            com.amap.api.services.help.InputtipsQuery inputquery = new com.amap.api.services.help.InputtipsQuery(keyWord, "");
            // Empty type and city arguments with city limiting off search without a city limit,
            // and only the first page of 20 results is requested.
            PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
            inputquery.setCityLimit(true);
            query.setPageSize(20);
            query.setPageNum(1);
            query.setCityLimit(false);
            // Results arrive asynchronously in onPoiSearched(poiResult, i) on this activity.
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
            // Stored after the request is sent; the reply is asynchronous, so this value is
            // checked when it arrives.
            searchKeyword = keyWord;
        } else {
            // Replaces the last keyword with a placeholder, so a reply for an earlier keyword that
            // is still in flight no longer matches and is ignored.
            searchKeyword = "####";
            layoutSearchResult.setVisibility(View.GONE);
            saveAddressButton.setVisibility(View.GONE);
        }
    }

    private void moveToLocation(String title, String latitude, String longitude) {
        // Does nothing unless both coordinates are non-empty, so a caller with no saved location
        // keeps the default camera.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            double lat = NumberUtils.parseDouble(latitude);
            double lng = NumberUtils.parseDouble(longitude);
            // Clears earlier markers so that only the current place is marked.
            aMap.clear();
            // Centers the camera on the point at zoom 16 with no tilt or rotation.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 16, 0, 0)));
            LatLng llh = new LatLng(lat, lng);
            aMap.addMarker(new MarkerOptions().position(llh).title(title).icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.hlcard_img_location))));
        }

    }

    // 单个POI搜索回调
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    // POI关键字搜索回调
    @Override
    public void onPoiSearched(com.amap.api.services.poisearch.PoiResult poiResult, int i) {
        // Drops stale replies. For example, typing "ca" and then "caf" starts two searches; if the
        // "ca" reply arrives after searchKeyword became "caf", its query string differs and it is
        // discarded.
        if (poiResult == null || poiResult.getQuery() == null
                || !searchKeyword.equals(poiResult.getQuery().getQueryString())) {
            log.Logger.e("searchContent", "搜索不一致");
            return;
        }
        // The shared list is cleared before refilling, and the adapter is notified only when new
        // rows are added; on an empty result the list is hidden instead.
        items.clear();
        if (!ListUtils.isEmpty(poiResult.getPois())) {
            layoutSearchResult.setVisibility(View.VISIBLE);
            List<Object> poiStatusItems = new ArrayList<>();
            for (PoiItem poi : poiResult.getPois()) {
                PoiStatusItem poiStatusItem = new PoiStatusItem();
                poiStatusItem.poi_item = poi;
                // Marks the row whose id equals the id passed in by the caller, so the current
                // address stands out among the results.
                if (selectedPoiId != null) {
                    if (poi.getPoiId().equals(selectedPoiId)) {
                        poiStatusItem.is_select = true;
                    }
                }
                poiStatusItems.add(poiStatusItem);
            }
            items.addAll(poiStatusItems);
            adapter.notifyDataSetChanged();
        } else {
            layoutSearchResult.setVisibility(View.GONE);
            ToastUtil.show(this, "无结果");
        }
    }

    // 输入提示回调
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // A null list leaves the current rows and visibility unchanged.
        if (list == null) {
            return;
        }
        items.clear();
        List<Object> tips = new ArrayList<Object>();
        for (int j = 0; j < list.size(); j++) {
            // Tips without a point or POI id are skipped.
            if (list.get(j).getPoint() == null || list.get(j).getPoiID() == null) {
                continue;
            }
            tips.add(list.get(j));
        }
        // Shows the tips only if some remain and the search box still has text; the adapter is
        // refreshed either way because items was cleared above.
        if (ListUtils.size(tips) > 0 && !TextUtils.isEmpty(searchEdit.getText()
                .toString())) {
            layoutSearchResult.setVisibility(View.VISIBLE);
            items.addAll(tips);
        } else {
            layoutSearchResult.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Requires mapView, which initData assigns, so initData must run before this method.
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        searchButton = (HLTextView) findViewById(R.id.tv_search);
        searchEdit = (HLEditText) findViewById(R.id.etSearch);
        saveAddressButton = (HLTextView) findViewById(R.id.tv_save_address);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches only while the field has focus. Text set in code after clearing focus,
                // as in the selection handler below, therefore does not start a new search.
                if (searchEdit.isFocused()) {
                    String newText = s.toString().trim();
                    searchPoi(newText);
                }
            }
        });
        /* 搜索框的焦点状态发生变化时的回调方法的设置。*/
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the result panel and losing focus hides it. The panel field
                // is assigned further down; the listener reads it only when it fires.
                if (hasFocus) {
                    layoutSearchResult.setVisibility(View.VISIBLE);
                } else {
                    layoutSearchResult.setVisibility(View.GONE);
                }
            }
        });
        layoutSearchResult = (FrameLayout) findViewById(R.id.fl_address);
        recyclerAddress = (RecyclerView) findViewById(R.id.recycler_address);
        recyclerAddress.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        recyclerAddress.setItemAnimator(new DefaultItemAnimator());
        recyclerAddress.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        PoiItemViewBinder poiItemViewBinder = new PoiItemViewBinder();
        poiItemViewBinder.setOnPoiSelectListener(new PoiItemViewBinder.OnPoiSelectListener() {
            @Override
            public void onPoiSelect(PoiStatusItem item) {
                // Copies the picked place into the fields that the save button later sends. The
                // coordinates are turned into text by string concatenation, for example 39.9
                // becomes "39.9".
                PoiItem poi = item.poi_item;
                addressName = poi.getTitle();
                poiId = poi.getPoiId();
                latitude = poi.getLatLonPoint().getLatitude() + "";
                longitude = poi.getLatLonPoint().getLongitude() + "";
                // Focus is cleared before setText so that the text watcher does not search for the
                // chosen title.
                searchEdit.clearFocus();
                searchEdit.setText(addressName);
                // Puts the cursor after the inserted title.
                searchEdit.setSelection(addressName.length());
                layoutSearchResult.setVisibility(View.GONE);
//                将软键盘隐藏
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit
                        .getWindowToken(), 0);
                moveToLocation(addressName, latitude, longitude);
            }
        });
        // Only PoiStatusItem rows have a registered binder, so any other type added to items has
        // no view to show it.
        adapter.register(PoiStatusItem.class, poiItemViewBinder);
        // The adapter keeps the same items instance that the search callbacks clear and refill, so
        // they refresh it with notifyDataSetChanged.
        adapter.setItems(items);
        recyclerAddress.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        super.loadData();
        addressName = getIntent().getStringExtra(EXTRA_ADDRESS_NAME);
        selectedPoiId = getIntent().getStringExtra(EXTRA_ADDRESS_POI_ID);
        if (!TextUtils.isEmpty(addressName)) {
            // The text is set before focus is requested, so the watcher searches for this text
            // only if the field already had focus.
            searchEdit.setText(addressName);
            searchEdit.setSelection(addressName.length());
            searchEdit.requestFocus();
        } else {
            // With no address from the caller, focus moves to the search button and the keyboard
            // is hidden, so nothing is searched on open.
            searchButton.requestFocus();
            searchEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit
                    .getWindowToken(), 0);
        }
        latitude = getIntent().getStringExtra(EXTRA_ADDRESS_LAT);
        longitude = getIntent().getStringExtra(EXTRA_ADDRESS_LNG);
        // Shows the caller's saved location, if both coordinates were passed, with the address
        // name as the marker title.
        moveToLocation(addressName, latitude, longitude);
        log.Logger.e(EXTRA_ADDRESS_NAME + addressName);
        log.Logger.e("poiid" + poiId);
        log.Logger.e("lat" + latitude);
        log.Logger.e("lng" + longitude);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        saveAddressButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent();
                // The saved name is whatever the box holds now, which may be typed text rather
                // than a picked title.
                addressName = searchEdit.getText().toString();
                // An empty box makes the click do nothing, so the screen stays open.
                if (!TextUtils.isEmpty(addressName)) {
                    // Coordinates and id are added only when a row was picked here; a typed name
                    // is returned alone.
                    if (!TextUtils.isEmpty(poiId)) {
                        intent.putExtra(EXTRA_ADDRESS_LAT, latitude);
                        intent.putExtra(EXTRA_ADDRESS_LNG, longitude);
                        intent.putExtra(EXTRA_ADDRESS_POI_ID, poiId);
                    }
                    intent.putExtra(EXTRA_ADDRESS_NAME, addressName);
                    // The caller has to check for this result code to read the extras.
                    setResult(8193, intent);
                    finish();
                }
            }
        });
        searchButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Searches for the untrimmed box text, unlike the text watcher, which trims it.
                searchPoi(searchEdit.getText().toString());
            }
        });
    }

    // 调起高德地图查看位置，未安装时跳转应用市场
    public void openInAmap() {
        if (isPackageInstalled(this, "com.autonavi.minimap")) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication="
                    + getResources().getString(R.string.app_name) + "&poiname=" + poiName
                    + "&lat=" + latitude
                    + "&lon=" + longitude
                    + "&dev=" + 0));

            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            openAppMarket(this, "com.autonavi.minimap");
        }
    }

    /**
     * Builds the names of all packages the package manager reports and checks for an exact match;
     * a null list gives false.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infoList = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                packageNames.add(infoList.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    private void initVersion() {
        Intent mIntent = getIntent();
    }

    public void openAppMarket(Activity activity, String mPackageName) {
        try {
            // If no app handles the market URI, startActivity throws, and the catch shows the
            // other message instead.
            Uri uri = Uri.parse("market://details?id=" + mPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            ToastUtil.show(activity, "您没有安装高德，请前往下载安装。");
        } catch (Exception e) {
            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setContentView must come before findViewById, and the map view must get onCreate with
        // the saved state before it is used.
        initVersion();
        /*获取地图控件引用*/
        setContentView(R.layout.activity_card_setting_map);
        mapView = (MapView) findViewById(R.id.map_view);
        /*在activity执行onCreate时执行mMapView.onCreate(savedInstanceState),实现地图生命周期管理*/
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the superclass call so that the creation step is timed.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle callback is forwarded to the map view so that it can manage its own
        // resources.
        super.onDestroy();
        /*在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理*/
        mapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        /*在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理*/
        mapView.onPause();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        /*在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理*/
        mapView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its state in the same bundle that initData passes back to its
        // onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the monitor before the superclass callbacks run.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
