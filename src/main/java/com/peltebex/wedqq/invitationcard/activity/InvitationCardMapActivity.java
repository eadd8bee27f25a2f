/*
 * Lets the user search for a place by typing, pick one of the suggested places on a 2D map, and
 * hand that place back to the caller. Each change in the search box starts an asynchronous
 * input-tips query. Replies pass through onGetInputtips, which filters them into keywordsList, the
 * list shown in mListView. Tapping a row copies that tip's point, address and POI id into fields
 * and centers and marks the map; the tv_road button then returns those fields as the result. The
 * MapView's lifecycle is driven by forwarding this activity's own callbacks to it.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.invitationcard.adapter.TipAdapter;
import com.peltebex.wedqq.location.data.LocationStore;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;

/**
 * 地点管理-地图页面
 */
public class InvitationCardMapActivity extends BaseActivity implements
		Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

	MapView mapView;

	/**
	 * Key of the extra that carries the text used to prefill the search box.
	 */
	private static final String HOTEL_NAME_KEY = "hotel_name";

	private TipAdapter aAdapter;
	private EditText et_search;
	private ListView mListView;
	/**
	 * Filtered tips shown in the list; the same instance is given to TipAdapter and refilled in
	 * place, and onItemClick reads it by row position.
	 */
	private ArrayList<Tip> keywordsList;
	/**
	 * Coordinates of the picked tip; they stay 0 until a row is tapped, so returning without a
	 * pick sends "0.0" for both.
	 */
	private double latitude;
	private double longitude;
	private String address;
	private String poiId;
	private String poiName;

	/**
	 * Opens the page with request code 8232, so the caller's onActivityResult gets the picked
	 * place under result code 8231, which is set in onClick.
	 */
	public static void start(Activity context, String hotelName) {
		Intent intent = new Intent(context, InvitationCardMapActivity.class);
		intent.putExtra(HOTEL_NAME_KEY, hotelName);
		context.startActivityForResult(intent, 8232);
		context.overridePendingTransition(R.anim.right_slide_in,
				R.anim.left_slide_out);
	}

	/**
	 * Collects the names of all installed packages and checks membership; a null package list
	 * yields false.
	 */
	private boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pkgList = pm.getInstalledPackages(0);
		List<String> packageList = new ArrayList<String>();
		if (pkgList != null) {
			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo pI = pkgList.get(i);
				packageList.add(pI.packageName);
			}
		}
		return packageList.contains(packagename);
	}

	private void readIntent() {
		getIntent();
	}

	private String currentcityName;

	@Override
	public void onInitViews() {
		super.onInitViews();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState);
		readIntent();
		setContentView(R.layout.activity_invitation_map);
		keywordsList = new ArrayList<Tip>();
		currentcityName = LocationStore.getString("halo_name");
		latitude = 0;
		longitude = 0;
		findViewById(R.id.tv_road).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map);
		et_search = (EditText) findViewById(R.id.et_search);
		mListView = (ListView) findViewById(R.id.lv_address);
		// The MapView gets this activity's saved state here and getMap is read only after this
		// call; onResume, onPause, onSaveInstanceState and onDestroy below forward the other
		// lifecycle events.
		mapView.onCreate(savedInstanceState);
		final AMap aMap = mapView.getMap();
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Leading and trailing spaces are dropped, so text that is only spaces counts as
				// empty and hides the list.
				final String newText = s.toString().trim();
				Log.e("searchContent", newText);
				if (!TextUtils.isEmpty(newText)) {
					// Each non-empty text starts its own request with an empty city argument and
					// city limit on, and the inner listener captures newText so a reply can be
					// matched to the text that asked for it. For example, typing "ab" then "abc"
					// sends two requests; if the "ab" reply comes back while lastQuery is "abc",
					// it is dropped.
					InputtipsQuery inputquery = new InputtipsQuery(newText, "");
					inputquery.setCityLimit(true);
					Inputtips inputTips = new Inputtips(
							InvitationCardMapActivity.this, inputquery);
					inputTips
							.setInputtipsListener(new Inputtips.InputtipsListener() {
								@Override
								public void onGetInputtips(List<Tip> list, int code) {
									if (newText.equals(lastQuery)) {
										InvitationCardMapActivity.this.onGetInputtips(list, code);
									}
								}
							});
					inputTips.requestInputtipsAsyn();
					// lastQuery holds the latest text; tip replies for any other text are ignored.
					lastQuery = newText;
				} else {
					// Setting lastQuery to this marker means a reply still in flight for earlier
					// text no longer matches and is not shown.
					lastQuery = "####";
					mListView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		aAdapter = new TipAdapter(this, keywordsList);
		mListView.setAdapter(aAdapter);
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// keywordsList is filled only with tips whose point and POI id are
						// non-null, as filtered in onGetInputtips, so getPoint on a listed row is
						// not null.
						latitude = keywordsList.get(position).getPoint()
								.getLatitude();
						longitude = keywordsList.get(position).getPoint()
								.getLongitude();
						// The returned address is the district and the street address joined with
						// no separator.
						address = keywordsList.get(position).getDistrict()
								+ keywordsList.get(position).getAddress();
						poiId = keywordsList.get(position).getPoiID();
						mListView.setVisibility(View.GONE);
						InputMethodManager imm = (InputMethodManager) InvitationCardMapActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

						// Clearing first keeps only one marker on the map; the camera then moves
						// to the tip at zoom 17 with no tilt or bearing.
						aMap.clear();
						aMap.moveCamera(CameraUpdateFactory
								.newCameraPosition(new CameraPosition(
										new LatLng(keywordsList.get(position)
												.getPoint().getLatitude(),
												keywordsList.get(position)
														.getPoint()
														.getLongitude()), 17, 0,
										0)));
						LatLng latLng = new LatLng(keywordsList.get(position)
								.getPoint().getLatitude(), keywordsList
								.get(position).getPoint().getLongitude());
						aMap.addMarker(new MarkerOptions()
								.position(latLng)
								.title(keywordsList.get(position).getName())
								.snippet(
										keywordsList.get(position).getDistrict()
												+ keywordsList.get(position)
														.getAddress())
								.icon(BitmapDescriptorFactory
										.fromBitmap(BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.icon_coordinate))));

					}
				});
	}

	/**
	 * Opens the store page for the package through a market: URI. The first toast shows once the
	 * activity starts, and the second when starting it throws, for example when no app handles the
	 * URI.
	 */
	public void openMarket(Activity context, String packageName) {
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
			ToastUtil.show(context, "您没有安装高德，请前往下载安装。");
		} catch (Exception e) {
			ToastUtil.show(context, "您没有安装应用市场,请先安装应用市场");
		}
	}

	private String lastQuery = "";

	@Override
	public void initData() {
		super.initData();
		// Setting the text fires the TextWatcher added in initLayout, so a prefilled hotel name
		// starts a tip search at once; this relies on et_search having been set up by initLayout.
		String hotelNema = getIntent().getStringExtra(HOTEL_NAME_KEY);
		if (!TextUtils.isEmpty(hotelNema)) {
			et_search.setText(hotelNema);
			et_search.requestFocus();
		}
	}

	public void navigateToAmap() {
		// When the package is installed, a viewMap URI carrying the POI name and the current
		// coordinates is sent to that package only; otherwise the user is sent to its store page.
		if (isPackageInstalled(this, "com.autonavi.minimap")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			StringBuilder s = new StringBuilder("");
			s.append("androidamap://viewMap?sourceApplication=")
					.append(getResources().getString(R.string.app_name))
					.append("&poiname=").append(poiName).append("&lat=")
					.append(latitude).append("&lon=").append(longitude)
					.append("&dev=0");
			intent.setData(Uri.parse(s.toString()));
			intent.setPackage("com.autonavi.minimap");
			startActivity(intent);
		} else {
			openMarket(this, "com.autonavi.minimap");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_road:
				Intent intent = new Intent();
				// Coordinates go back as strings, so 31.2 becomes "31.2"; address and poiId are
				// null if no row was picked.
				intent.putExtra("lat", latitude + "");
				intent.putExtra("lng", longitude + "");
				intent.putExtra("address", address);
				intent.putExtra("poiid", poiId);
				setResult(8231, intent);
				this.finish();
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

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int resultCode) {
	}

	@Override
	public void onGetInputtips(List<Tip> searchlist, int resulteCode) {
		// Only tips with both a point and a POI id are kept, since onItemClick reads the point and
		// POI id of the chosen row. A null reply list gives an empty result.
		List<Tip> subList = new ArrayList<Tip>();
		for (int i = 0; searchlist != null && i < searchlist.size(); i++) {
			if (searchlist.get(i).getPoint() != null
					&& searchlist.get(i).getPoiID() != null) {
				subList.add(searchlist.get(i));
			}
		}
		// The list is cleared on each reply and shown again only when tips remain and the box is
		// still non-empty, since the box may have been cleared while the request was in flight.
		keywordsList.clear();
		if (ListUtils.getSize(subList) > 0
				&& !TextUtils.isEmpty(et_search.getText().toString())) {
			mListView.setVisibility(View.VISIBLE);
			keywordsList.addAll(subList);
		} else {
			mListView.setVisibility(View.GONE);
		}
		aAdapter.notifyDataSetChanged();
	}

}
