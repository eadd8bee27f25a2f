/*
 * Lets the user set a company's address and map position, then saves both. initData puts the
 * incoming address into the search box and the incoming lat/lng into latLng, and setupMap drops a
 * marker there. A keyword search runs an asynchronous POI query whose hits replace everything on
 * the map. Tapping a hit copies its snippet into the box and its position into latLng. The finish
 * button posts the box text with the current latLng as "companyedit", and onResult returns the
 * address and coordinates to the caller on success.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peltebex.ewedqq.shop.ui.bean.ShopEditBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.AMapUtil;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class CompanyFixedLocationActivity extends BaseActivity2 implements
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * Position that will be saved: it starts from the intent and is replaced each time a marker's
     * info window is built in getInfoWindow.
     */
    private LatLng latLng;
    private AMap aMap;
    private TextView addressSearchView;
    private EditText searchEdit;
    /**
     * Last query sent; onPoiSearched compares results against it to drop those of older searches.
     */
    private PoiSearch.Query searchQuery;// Poi查询条件类
    /**
     * Reset to 0 for every new search, since only the first page is ever requested.
     */
    private int pageIndex = 0;// 第一页默认从0开始
    private String shopId;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_fixedposition);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_bar_center_title);
        title.setText(getString(R.string.company_address));
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        addressSearchView = (TextView) findViewById(R.id.shop_address_search);
        addressSearchView.setOnClickListener(this);
        findViewById(R.id.llDel).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        searchEdit.setHint(getString(R.string.company_address_tint));
        searchEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(addressWatcher);
    }

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("shop_id");
        String contentString = getIntent().getStringExtra("request_content");
        searchEdit.setText(contentString);
        searchEdit.setSelection(searchEdit.getText().length());

        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        // Both extras must be present as numeric strings, because parseDouble is applied without
        // any check.
        latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        initMap();
    }

    TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blank or whitespace-only text greys the search button and anything else tints it
            // pink; the colour is only visual, as startSearch does its own empty check.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                addressSearchView.setTextColor(getResources().getColor(R.color.theme_pink_ff5a5f));
            } else {
                addressSearchView.setTextColor(getResources().getColor(R.color.C8C8C8));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.llDel:
                // Clearing the box also fires the watcher, which greys the search button.
                searchEdit.setText("");
                break;
            case R.id.top_bar_right_finish:
                // Saves whatever text is in the box, whether typed or taken from a marker,
                // together with latLng.
                submitAddress(shopId, searchEdit.getText().toString());
                break;
            case R.id.shop_address_search:
                startSearch();
                break;
        }
    }

    private void initMap() {
        // The map is fetched from the fragment once; later calls keep the existing instance.
        if (aMap == null) {
            aMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.shop_address_amap)).getMap();
            setupMap();
        }
    }

    private void setupMap() {
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // A marker is placed, and the camera moved to zoom 16, only when both latitude and
        // longitude exceed 0.1; for example 0.0, 0.0 leaves the map at its default view with no
        // marker.
        if (latLng.latitude > 0.1f && latLng.longitude > 0.1f) {
            MarkerOptions options = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .draggable(true);
            aMap.addMarker(options);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }

    /**
     * 点击搜索按钮
     */
    public void startSearch() {
        // An empty keyword stops here with a prompt instead of searching.
        String key = AMapUtil.checkEditText(searchEdit);
        if ("".equals(key)) {
            ToastUtil.show(this, "请输入搜索关键字");
            return;
        } else {
            searchPoi(key);
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void searchPoi(String key) {
        // Hides the keyboard and shows the loading indicator, which onPoiSearched hides again
        // whatever the outcome.
        EditTextTool.hideSoftInput(searchEdit, this);
        showLoading();
        pageIndex = 0;
        // Keyword only, with an empty category and city, ten results per page.
        searchQuery = new PoiSearch.Query(key, "", "");
        searchQuery.setPageSize(10);
        searchQuery.setPageNum(pageIndex);

        PoiSearch poiSearch = new PoiSearch(this, searchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        hideLoading();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // A result for any query other than the latest one is ignored.
                if (result.getQuery().equals(searchQuery)) {
                    List poiItems = result.getPois();
                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing the map also removes the marker set up from the intent, so only
                        // the POI markers remain.
                        aMap.clear();
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // The search matched no places but the service suggested cities, so the
                        // user is asked to add a city to the address.
                        ToastUtil.show(this, "地址中请加入你的城市");

                    } else {
                        ToastUtil.show(this, R.string.no_result);
                    }
                }
            } else {
                ToastUtil.show(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            // Codes other than 0 are reported with a message per code: 27 and 32 have their own
            // strings, and any other code is appended to the generic error text.
            ToastUtil.show(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(this, R.string.error_key);
        } else {
            ToastUtil.show(this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map's default click handling run, which opens the marker's info
        // window and so calls getInfoWindow.
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Opening a marker is how a search hit is chosen: its snippet becomes the address text and
        // its position the coordinates to save.
        searchEdit.setText(marker.getSnippet());
        latLng = marker.getPosition();
        // No custom view is supplied for the window.
        return null;
    }

    private void submitAddress(String shopId, String address) {
        RequestParams params = new RequestParams();
        params.put("act", "companyedit");
        params.put("app", "store");
        params.put("id", shopId);
        params.put("address", address);
        // latLng is either the intent's position or that of the last marker opened.
        params.put("lat", latLng.latitude);
        params.put("lng", latLng.longitude);
        // Every field, including act and app, goes as a request param to the bare base URL.
        String url = ConfigData.url;
        RequestManager.getInstance(this).request("companyedit", params, url, true, ShopEditBean.class, CompanyFixedLocationActivity.this);
    }

    @Override
    public void onResult(String url, int errcode, String errmsg, Object obj) {
        if (url.equals("companyedit")) {
            if (obj != null) {
                ShopEditBean bean = (ShopEditBean) obj;
                // On success the box text and the coordinates, turned into strings, go back under
                // result_content, lat and lng; the loading indicator is hidden for every
                // companyedit response.
                if (bean.ret) {
                    Intent intent = new Intent();
                    intent.putExtra("result_content", searchEdit.getText().toString());
                    intent.putExtra("lat", "" + latLng.latitude);
                    intent.putExtra("lng", "" + latLng.longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            hideLoading();
        }
    }
}
