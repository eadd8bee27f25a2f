/*
 * Lists hotels with region, level and sort filters and a keyword search, loading them page by page
 * through one "hotellist" request built in loadHotels. initData picks the starting region from the
 * intent, or else the first region in the database, and fills the level and sort choices from
 * resources. Each drop-down choice resets page to 1 and reloads. Replies are told apart by tag,
 * browsing or search, and both are merged into the shared hotels list by bindHotels. Results from
 * the detail screen update one row's collect count, and results from the search screen start a
 * keyword search.
 */
package com.peltebex.awedqq.home.ui.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.awedqq.home.ui.base.activity.BaseListActivity;
import com.peltebex.awedqq.home.ui.common.activity.SearchActivity;
import com.peltebex.awedqq.home.ui.common.bean.ListBean;
import com.peltebex.awedqq.home.ui.common.bean.RegionBean;
import com.peltebex.awedqq.home.ui.hotel.adapter.HotelListAdapter;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelData;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelListBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.location.fixed.LngLatBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 星店列表
 */
public class HotelListAct extends BaseListActivity {
	/**
	 * Both tags send the same request; the tag alone decides the failure messages and whether an
	 * empty search is reported.
	 */
	private static final String REQUEST_HOTEL = "requestDataHotel";
	private static final String REQUEST_HOTEL_SEARCH = "requestDataHotelSearch";

	private HotelListAdapter adapter;

	private String provinceId; // 省城id

	private String regionId; // 地区ID
	private String levelId;
	private String sortType;
	/**
	 * Shared with the adapter, so each change here is followed by notifyDataSetChanged.
	 */
	private List<HotelData> hotels = new ArrayList<HotelData>();
	/**
	 * Parallel to the sort names: sortValues[i] is the value sent for the i-th sort choice.
	 */
	private String[] sortValues;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_discovery_list);
	}


	@Override
	public void initViews() {
		super.initViews();
		dropDownList.setOnItemClickListener(dropDownListener);
		adapter = new HotelListAdapter(this, hotels);
		hotelListView.setAdapter(adapter);
	}


	@Override
	public void pullDownRefresh(int page) {
		// page comes from the base list class; the current filters are reused and no keyword is
		// sent.
		loadHotels(page,regionId,levelId, null,sortType, REQUEST_HOTEL);
	}


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (hotels != null) {
            // The position is passed to the detail page and read back as "info_position" in
            // onActivityResult to update the same row.
            HotelInfoActivity.startForResult(HotelListAct.this, hotels.get(position).hotel_id,position);
        }
    }


	@Override
	public void initData() {
		super.initData();
		provinceId = getIntent().getStringExtra("province_id");
		regionId = getIntent().getStringExtra("region_id");

		// regions, cate, regionIndex and levelIndex are base-class fields; regions for this
		// category and province come from the local database.
		regions = LuckyDayDao.getInstance(this).queryRegions(cate.getName(),provinceId);
		if (!TextUtils.isEmpty(regionId)) {// 如果有地区，查询区域列表，定位初始地区
			// If the id is not found, regionIndex keeps its previous value.
			for (int i = 0; i < regions.size(); i++) {
				if (regionId.equals(((RegionBean) regions.get(i)).getRegionId())) {
					regionIndex = i;
					break;
				}
			}
		} else {
			// With no region from the intent, the first region is used; an empty list leaves
			// regionId null, and then no region is sent.
			if (regions.size() > 0)
				regionId = ((RegionBean) regions.get(0)).getRegionId();
		}
		String[] defLevels = getResources().getStringArray(R.array.hotal_level);
		String[] defSorts = getResources().getStringArray(R.array.party_default_sort);
		sortValues = getResources().getStringArray(R.array.party_default_sort_value);

		// Sort items use their display text as both name and id; the value actually sent is looked
		// up in sortValues by index.
		for (int i = 0; i < defSorts.length; i++) 
			sorts.add(i, new ListBean(defSorts[i], defSorts[i], false, false));
		
		for(int i=0;i<defLevels.length;i++){
			levels.add(i, new ListBean(defLevels[i], defLevels[i], false, false));
		}

		// Region, level and sort index 0 set the starting header texts before the header and
		// selections are set up.
		showRegionText(regionIndex, levelIndex, 0);
		initHeader();
		initSelection(regionIndex, levelIndex, 0);
	}
	

	/*
	 * 
	 * @param page 接口请求的页数
	 * @param regionId 地区传的id
	 * @param levelId 星级传的id
	 * @param key 搜索关键字
	 * @param sort 默认排序传的值
	 * @param tag 请求标识
	 */
	private void loadHotels(int page, String regionId, String levelId, String key, String sort, String tag) {
		RequestParams params = new RequestParams();
		params.put("act", "hotellist");
		params.put("page", String.valueOf(page));
		if (!TextUtils.isEmpty(regionId))
			params.put("region", regionId);
		if (!TextUtils.isEmpty(levelId))
			params.put("level", levelId);
		if (!TextUtils.isEmpty(key)) {
			params.put("name", key);
		}
		// Location goes only with a sort. For example, when sortType is set and LocationHelper has
		// a location, the request carries sort, lng and lat; with no sort, none of the three is
		// sent.
		if (!TextUtils.isEmpty(sort)) {
			params.put("sort", sort);
			LngLatBean llb = LocationHelper.getLocation(this);
			if (llb != null) {
				params.put("lng", llb.lng);
				params.put("lat", llb.lat);
			}
		}
		
		// The tag returns as reqType in onRequestResult, which is how browse and search replies
		// are told apart.
		RequestManager.getInstance(this).request(tag, params, HotelListBean.class, this);
	}
	

	@Override
	public void onRequestResult(String reqType, int errorCode, String errorDesc, Object obj) {
		super.onRequestResult(reqType, errorCode, errorDesc, obj);
		// Other request types are left to the base class.
		if (reqType.equals(REQUEST_HOTEL) || reqType.equals(REQUEST_HOTEL_SEARCH)) {
			if (obj != null) {
				HotelListBean hotelListBean = (HotelListBean) obj;
				if (hotelListBean.ret) {
					bindHotels(hotelListBean);
					// An empty search page still passes through bindHotels first, so when page is
					// 1 the old rows are cleared before the toast.
					if(reqType.equals(REQUEST_HOTEL_SEARCH) && hotelListBean.list.size()==0){
						ToastUtil.show(HotelListAct.this, "此地区没有找到相关信息");
					}
				} else {
					// With ret false, load-more is turned off and the server message is shown; the
					// rows already listed stay.
					setLoadMoreEnabled(false);
					ToastUtil.show(this, hotelListBean.msg);
				}
			}else{
				finishRefresh();
				setLoadMoreEnabled(false);
				// When no result object comes back, the message depends on whether rows are
				// already shown.
				if (reqType.equals(REQUEST_HOTEL) && hotels.size() == 0) {
					ToastUtil.show(this, "没有数据");
				} else if(reqType.equals(REQUEST_HOTEL) && hotels.size() > 0) {
					ToastUtil.show(this, "网络请求失败,请检查您的网络设置");
				} else if(reqType.equals(REQUEST_HOTEL_SEARCH)){
					// A search that returns nothing empties the list instead of keeping the
					// browsed rows.
					hotels.clear();
					adapter.notifyDataSetChanged();
					ToastUtil.show(this, "没有查询到结果");
				}
			}
		}
	}
	
	/**
	 * Page 1 replaces the rows and stops the refresh, and later pages append. Load-more stays on
	 * only for a full page: if pageSize is 10, a page of 10 rows enables it and a page of 7
	 * disables it.
	 */
	private void bindHotels(HotelListBean hotelListBean) {
		if (page == 1) {
			hotels.clear();
			adapter.notifyDataSetChanged();
			finishRefresh();	
		}
		if (hotelListBean.list != null && hotelListBean.list.size() >= pageSize) {
			setLoadMoreEnabled(true);
		} else
			setLoadMoreEnabled(false);
		if (hotelListBean.list != null && hotelListBean.list.size() > 0) {
			hotels.addAll(hotelListBean.list);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llSearch:
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("type", "hotel");
			// The search screen always gets the first region, the same region the keyword search
			// in onActivityResult uses.
			intent.putExtra("region", ((RegionBean) regions.get(0)).getRegionId());
			if(cate != null){
				intent.putExtra("cate", cate.getCateId());
			}

			intent.putExtra("searchtable", "hotel_search");
			startActivityForResult(intent,100);
			break;
		}
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cases are chosen by result code: 100 updates one row from the "info_position" and
        // "info_collects" extras, and 20 runs a keyword search.
        switch (resultCode) {
            case 100:
                // 详情页返回，更新收藏数
                int position = data.getExtras().getInt("info_position");
                int collect = data.getExtras().getInt("info_collects",0);

                // The row is taken out, its collects text changed and put back at the same index,
                // so the order is kept; position 2 with collect 5 leaves row 2 showing "5".
                HotelData mHotelData = hotels.get(position);
                hotels.remove(position);
                mHotelData.collects = collect+"";
                hotels.add(position, mHotelData);
                adapter.notifyDataSetChanged();
                break;
            case 20:
                // 如果有搜索结果
                String keyWord = data.getExtras().getString("keyWord");
                // A keyword search restarts at page 1 in the first region and keeps the current
                // sort. The level filter is reset before the request is sent, so this request uses
                // no level.
                page = 1;
                // 默认搜索的是第一个地区，同时把列表头显示为该地区的name
                regionText.setText(regions.get(0).getName());
                regionId = ((RegionBean) regions.get(0)).getRegionId();
                // 同时把星级筛选恢复为第一项
                levelText.setText(levels.get(0).getName());
                levelId = null;
                loadHotels(page, regionId, levelId, keyWord, sortType, REQUEST_HOTEL_SEARCH);
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Which filter the tapped position belongs to depends on which drop-down is showing. Each
     * branch moves the selected mark from the old index to the new one, resets page to 1 and
     * reloads with no keyword.
     */
    AdapterView.OnItemClickListener dropDownListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if(regionShowing){
				regionText.setText(regions.get(position).getName());
				// 把上次的选择记录取消
				regions.get(regionIndex).setSelected(false);
				regions.get(position).setSelected(true);
				regionIndex = position;
				regionId=((RegionBean)regions.get(position)).getRegionId();
				page = 1;
				loadHotels(page,regionId,levelId,null,sortType,REQUEST_HOTEL);
			}else if(levelShowing){
				levelText.setText(levels.get(position).getName());
				// 把上次的选择记录取消
				levels.get(levelIndex).setSelected(false);
				levels.get(position).setSelected(true);
				levelIndex = position;
				if(position == 0){
					levelId = null;//position=0标的选项是全部，此时levelId为null，即不带入参数level。
				}else{
					// The level sent is the position itself, so the third entry, at position 2,
					// sends level "2".
					levelId=String.valueOf(position);
				}
				page = 1;
				loadHotels(page,regionId,levelId,null,sortType,REQUEST_HOTEL);
			} else if (sortShowing) {
				page = 1;
				sortText.setText(sorts.get(position).getName());
				sorts.get(sortIndex).setSelected(false);
				sorts.get(position).setSelected(true);
				sortIndex = position;
				// sortType keeps the last chosen sort, and the keyword search reuses it too.
				sortType = sortValues[position];
				loadHotels(page,regionId,levelId,null, sortType,REQUEST_HOTEL);
			}
			closeDropDown();
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// When dropDownState() returns 0, back closes the drop-down and consumes the key;
			// otherwise the key goes to the base class.
			if (dropDownState() == 0) {
				closeDropDown();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cate != null) {
			cate = null;
		}
	}
	
}
