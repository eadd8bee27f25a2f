/*
 * Edits a hotel's address and map position on an AMap 2D map. The shop id, address text and
 * latitude/longitude strings arrive as Intent extras. A draggable marker is placed and the camera
 * zooms to 16 when both coordinates exceed 0.1. The search button runs an asynchronous nationwide
 * POI search on the typed keyword and draws the first ten results as an overlay. When a marker's
 * info window is requested, its snippet fills the address field and its position becomes location.
 * Finish posts the address and location under "hoteledit", and on success returns them with
 * RESULT_OK.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * 酒店地址
 */
public class HotelFixedLocationActivity extends BaseActivity2 implements  AMap.InfoWindowAdapter,
		AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener{
	private String shopId;
	private EditText addressInput;
	private TextView addressSearchView;
	/**
	 * Reset to 0 for every search, so only the first page of results is ever requested.
	 */
	private int pageNum = 0;
	private AMap map;
	/**
	 * Kept so onPoiSearched can drop results that belong to an earlier query.
	 */
	private PoiSearch.Query query;
	/**
	 * Starts from the Intent coordinates and is replaced only in getInfoWindow. Its value is what
	 * gets saved and returned.
	 */
	private LatLng location;
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_fixedposition);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.top_bar_center_title)).setText(getString(R.string.hotal_address));
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		addressSearchView = (TextView) findViewById(R.id.shop_address_search);
		addressSearchView.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.llDel)).setOnClickListener(this);
		addressInput = (EditText)findViewById(R.id.etSearch);
		addressInput.setHint(getString(R.string.hotel_address_tint));
		addressInput.setOnClickListener(this);
		addressInput.addTextChangedListener(addressTextWatcher);
	}
	TextWatcher addressTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only the search label's colour changes, pink when there is non-blank text and grey
			// otherwise; searchAddress still does its own empty check.
			if(!TextUtils.isEmpty(s.toString().trim())){
				addressSearchView.setTextColor(getResources().getColor(R.color.theme_pink_ff5a5f));
			}else{
				addressSearchView.setTextColor(getResources().getColor(R.color.C8C8C8));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	}; 
	@Override
	public void loadData() {
		shopId = getIntent().getStringExtra("shop_id");
		String address = getIntent().getStringExtra("request_content");
		addressInput.setText(address);//酒店地址
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");
		// parseDouble throws on a null or non-numeric string, so callers must pass both "lat" and
		// "lng" as numeric strings.
		location = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
		initMap();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		
		case R.id.llDel:
			addressInput.setText("");
			break;
		case R.id.top_bar_right_finish:
			saveAddress(shopId,addressInput.getText().toString());
			break;
		case R.id.shop_address_search:
			searchAddress();
			break;
		}
	}
	private void initMap()
	{
		// The map is taken from the fragment once; later calls skip setup.
		if (map == null)
		{
			MapFragment inputmakeradressfragment = (MapFragment) getFragmentManager().findFragmentById(R.id.shop_address_amap);
			map = inputmakeradressfragment.getMap();
			setupMap();
		}
	}
	
	private void setupMap()
	{
		map.setOnMarkerClickListener(this);// 点击marker
		map.setInfoWindowAdapter(this);// 浮层窗口
		// Only points above 0.1 on both axes get a marker. For example, (0,0) or any negative
		// longitude places none and leaves the camera at the map's default view.
		if (location.latitude > 0.1f && location.longitude > 0.1f)
		{
			// Because no drag listener is set, dragging the marker does not change location.
			MarkerOptions options =  new MarkerOptions().position(location).icon(BitmapDescriptorFactory.defaultMarker(0)).draggable(true);
			map.addMarker(options);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
		}
	}
	
	/**
	 * 开始搜索位置信息
	 */
	public void searchAddress() {
		String str = AMapUtil.checkEditText(addressInput);
		// An empty keyword shows a toast and no search starts.
		if ("".equals(str)) {
			ToastUtil.show(this, "请输入搜索关键字");
			return;
		} else {
			searchPoi(str);
		}
	}
	

	/**
	 * 搜索poi
	 */
	protected void searchPoi(String str) {
		EditTextTool.hideSoftInput(addressInput, this);
		showLoading();
		pageNum = 0;
		query = new PoiSearch.Query(str, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(pageNum);// 设置查第一页

		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// The result arrives in onPoiSearched, which also hides the loading indicator shown above.
		poiSearch.searchPOIAsyn();
	}
	
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int resultCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int resultcode) {
		hideProgress();
		// 0 is the success code; any code not handled below is appended to a generic error
		// message.
		if (resultcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Comparing with the stored query discards replies from a search that a newer one
				// has superseded.
				if (result.getQuery().equals(query)) {// 是否是同一条
					List poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggests = result.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					if (poiItems != null && poiItems.size() > 0) {
						// Clearing also removes the original hotel marker, so after a search only
						// POI markers remain until one of them is picked.
						map.clear();// 清理之前的图标
						PoiOverlay overlay = new PoiOverlay(map, poiItems);
						overlay.removeFromMap();
						overlay.addToMap();
						overlay.zoomToSpan();
                  
					} else if (suggests != null && suggests.size() > 0) {
						ToastUtil.show(this, "地址中请加入你的城市");
					} else {
						ToastUtil.show(this, R.string.no_result);
					}
				}
			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (resultcode == 27) {// 网络错误
			ToastUtil.show(this, R.string.error_network);
		} else if (resultcode == 32) {// key 错误
			ToastUtil.show(this, R.string.error_key);
		} else {
			ToastUtil.show(this, getString(R.string.error_other) + resultcode);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the default handling, which opens the marker's info window and so
		// reaches getInfoWindow.
		return false;
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		// Null here, together with null from getInfoWindow, leaves the map to draw its default
		// info window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Used as the selection hook: opening a marker's window replaces the typed address with
		// its snippet and moves location to that marker.
		addressInput.setText(marker.getSnippet());
		location = marker.getPosition();
		return null;
	}
	
	private void saveAddress(String shopId,String content){
		RequestParams params = new RequestParams();
		params.put("act", "hoteledit");
		params.put("app", "store");
		params.put("id", shopId);
		params.put("address", content);
		// The coordinates come from location, so they can differ from the address text if the user
		// edits the field after picking a marker.
		params.put("lat", location.latitude);
		params.put("lng", location.longitude);
		RequestManager.getInstance(this)
		.sendRequest("hoteledit", params, ConfigData.url, true, ShopEditBean.class, this);
	}
	
	@Override
	public void onRequestFinished(String req_code, int flag, String error_msg, Object result) {
		if(req_code.equals("hoteledit")){
			if(result != null){
				ShopEditBean bean = (ShopEditBean) result;
				if(bean.ret){
					Intent i  = new Intent();
					i.putExtra("result_content", addressInput.getText().toString());
					// Returned as strings, in the same form loadData reads, so the result can be
					// passed straight back into this screen.
					i.putExtra("lat", location.latitude+"");
					i.putExtra("lng", location.longitude+"");
					setResult(RESULT_OK, i);
					finish();
				}
			}
			// Hidden for every "hoteledit" reply, whether it succeeds or fails.
			hideProgress();
		}
	}
}
