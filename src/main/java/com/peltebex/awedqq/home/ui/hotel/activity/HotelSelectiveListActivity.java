/*
 * Lists hotels that can be narrowed by a top-level region, a sub-region and a sort order, and
 * searched by keyword. initData builds the region and sort filter lists and preselects any preset
 * region. Each pick in the shared filter list resets to page 1 and calls requestHotels with the
 * current region and sort. Responses come back through onRequestResult, keyed by request tag, and
 * showHotelList replaces or extends the hotels list that the adapter displays. Searches go through
 * SearchActivity and return their keyword in onActivityResult, which also patches one row's
 * collect count.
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
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.location.fixed.LngLatBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择
 *
 */
public class HotelSelectiveListActivity extends BaseListActivity {

    private HotelListAdapter adapter;

    /**
     * Backing list shared with HotelListAdapter; it is cleared or appended in place and the
     * adapter is notified, never replaced, so the adapter keeps seeing the same list.
     */
    private List<HotelData> hotels = new ArrayList<HotelData>();

    /** 当前选中的区域id */
    private String selectedRegionId;

    /** 当前选中区域及子区域id */
    private String currentRegionId;
    /**
     * Server sort value; while it is null, requests carry neither a sort nor a location.
     */
    private String sortKey;
    /**
     * Server values that line up by position with the sort names in sortList.
     */
    private String[] sortKeys;

    /**
     * Set only by a search result; pull-down refresh does not resend it.
     */
    private String keyword;
    private String regionName;

    // 联网请求
    /** 获取酒店列表 */
    private static final String TAG_REQUEST_HOTEL = "requestDataHotel";
    /** 搜索酒店列表 */
    private static final String TAG_REQUEST_HOTEL_SEARCH = "requestDataHotelSearch";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_list);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        filterListView.setOnItemClickListener(regionItemClickListener);
        adapter = new HotelListAdapter(this, hotels);
        hotelListView.setAdapter(adapter);
    }

    @Override
    public void pullDownRefresh(int page) {
        // Refresh always uses the plain list tag with no keyword, so the current region and sort
        // still apply but any search text is dropped.
        requestHotels(page, currentRegionId, null, sortKey, TAG_REQUEST_HOTEL);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (hotels != null) {
            // The row position is passed along; the result branch for code 100 later reads an
            // info_position to update that row.
            HotelInfoActivity.startForResult(this, hotels.get(position).hotel_id, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        super.initData();

        // Top-level regions are those under parent id "1"; an all-regions entry is put at index 0,
        // so every later index lookup counts it.
        regionList = LuckyDayDao.getInstance(this).getRegionsByParentId(Integer.toString(1));
        regionList.add(0, createAllRegion());
        if (!TextUtils.isEmpty(currentRegionId)) {
            RegionBean selfRegionBean = (RegionBean) LuckyDayDao.getInstance(this).getRegionById(currentRegionId);
            // 指定区域的父级id
            String parentId = selfRegionBean.getParentId();
            // 区域层级获取
            int hierachy = ParseUtils.parseInt(parentId);
            // 当前区域为一级
            if (hierachy == 0) {
                // 设定父区域id
                String regionId = selfRegionBean.getRegionId();
                // Finds the row of the preset region in the top-level list; if nothing matches,
                // regionIndex keeps its earlier value.
                for (int i = 0; i < regionList.size(); i++) {
                    String id = ((RegionBean) regionList.get(i)).getRegionId();
                    if (id.equals(regionId)) {
                        regionIndex = i;
                        subRegionIndex = 0;
                        break;
                    }
                }
                // The first sub-region row stands for the whole region, followed by its children.
                subRegionList.add(0, createRegionItem(currentRegionId));
                List<RegionBean> childRegions = LuckyDayDao.getInstance(this).getChildRegions(regionId);
                subRegionList.addAll(childRegions);
            } else {
                // 取父区域
                RegionBean parentBean = (RegionBean) LuckyDayDao.getInstance(this).getRegionById(parentId);
                String regionId = parentBean.getRegionId();
                for (int i = 0; i < regionList.size(); i++) {
                    String id = ((RegionBean) regionList.get(i)).getRegionId();
                    if (id.equals(regionId)) {
                        regionIndex = i;
                        break;
                    }
                }
                subRegionList.add(0, createRegionItem(regionId));
                List<RegionBean> childRegions = LuckyDayDao.getInstance(this).getChildRegions(regionId);
                subRegionList.addAll(childRegions);
                for (int i = 0; i < subRegionList.size(); i++) {
                    String id = ((RegionBean) subRegionList.get(i)).getRegionId();
                    if (id.equals(currentRegionId)) {
                        subRegionIndex = i;
                        break;
                    }
                }
            }
        } else {
            // With no preset region, the sub-region list holds a single placeholder row with id
            // "-1", which the sub-region click branch treats as the whole selected region.
            subRegionList.add(0, createRegionItem("-1"));
        }
        String[] defaultSortList = getResources().getStringArray(R.array.party_default_sort);
        sortKeys = getResources().getStringArray(R.array.party_default_sort_value);
        // sortList gets one entry per sort name, in array order, which keeps it aligned by index
        // with sortKeys.
        for (int i = 0; i < defaultSortList.length; i++) {
            sortList.add(i, new ListBean(defaultSortList[i], defaultSortList[i], false, false));
        }
        refreshRegionList(regionIndex, subRegionIndex, 0);
        initFilters();
        refreshSubRegionList(regionIndex, subRegionIndex, 0);
    }

    /**
     * 请求酒店列表
     *
     * @param page      页码
     * @param region_id 区域id
     * @param sort      排序
     * @param tag       请求标识
     */
    private void requestHotels(int page, String region_id, String keyword, String sort, String tag) {
        // Optional parameters are added only when present, so a null region, keyword or sort just
        // leaves them out of the request.
        RequestParams params = new RequestParams();
        params.put("act", "hotellist");
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(region_id))
            params.put("region", region_id);
        if (category != null) {
            params.put("level", category.getCateId());
        }
        if (!TextUtils.isEmpty(keyword))
            params.put("name", keyword);
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
            // Location is sent only together with a sort, and only when a stored location exists.
            LngLatBean lngLatBean = LocationHelper.getLocation(this);
            if (lngLatBean != null) {
                params.put("lng", lngLatBean.lng);
                params.put("lat", lngLatBean.lat);
            }
        }
        // The tag comes back in onRequestResult and decides how the response is handled.
        RequestManager.getInstance(this).request(tag, params, HotelListBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int returnCode, String msg, Object result) {
        super.onRequestResult(tag, returnCode, msg, result);
        // For either hotel tag, a ret of false stops paging and shows the server's message.
        if (result != null) {
            if (tag.equals(TAG_REQUEST_HOTEL) || tag.equals(TAG_REQUEST_HOTEL_SEARCH)) {
                HotelListBean hotelListBean = (HotelListBean) result;
                if (hotelListBean.ret) {
                    showHotelList(hotelListBean, tag);
                } else {
                    setHasMore(false);
                    ToastUtil.show(HotelSelectiveListActivity.this, hotelListBean.msg);
                }
            } else {
                setHasMore(false);
                if (tag.equals(TAG_REQUEST_HOTEL) && hotels.size() == 0) {
                    ToastUtil.show(HotelSelectiveListActivity.this, "没有数据");
                } else if (tag.equals(TAG_REQUEST_HOTEL) && hotels.size() > 0) {
                    ToastUtil.show(HotelSelectiveListActivity.this, "网络请求失败,请检查您的网络设置");
                } else if (tag.equals(TAG_REQUEST_HOTEL_SEARCH)) {
                    hotels.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtil.show(HotelSelectiveListActivity.this, "没有查询到结果");
                }
            }
        }
    }

    /**
     * 显示酒店列表
     * 
     * @param hotelListBean
     */
    private void showHotelList(HotelListBean hotelListBean, String tag) {
        // Page 1 means a new query, so earlier rows are dropped before the new ones are added;
        // later pages append.
        if (page == 1) {
            hotels.clear();
            resetList();
        }
        // A full page means more may follow: with a pageSize of 10, ten rows keep paging on, while
        // seven rows or none turn it off.
        if (hotelListBean.list != null && hotelListBean.list.size() >= pageSize) {
            setHasMore(true);
        } else {
            setHasMore(false);
        }
        if (hotelListBean.list != null && hotelListBean.list.size() > 0)
            hotels.addAll(hotelListBean.list);
        adapter.notifyDataSetChanged();
        // Only a search tells the user about an empty page; an empty plain list just shows no
        // rows.
        if (tag.equals(TAG_REQUEST_HOTEL_SEARCH) && (hotelListBean.list == null || hotelListBean.list.size() == 0)) {
            ToastUtil.show(HotelSelectiveListActivity.this, "此地区没有找到相关信息");
        }
    }

    /**
     * One listener serves the shared filter list, and whichever mode flag is set decides whether
     * the clicked position indexes regions, sub-regions or sort options. Every branch resets page
     * to 1 and requests again, and then the filter panel is closed.
     */
    AdapterView.OnItemClickListener regionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 区域展开
            if (isRegionMode) {
                // Passes false for row 0, the all-regions entry added in initData, and true for
                // any specific region.
                if (position == 0) {
                    adapter.isSelected(false);
                } else {
                    adapter.isSelected(true);
                }
                selectedRegionId = ((RegionBean) regionList.get(position)).getRegionId();
                regionText.setText(regionList.get(position).getName());
                // Moves the selection mark from the old row to the new one before regionIndex
                // changes, while the old row is still known.
                regionList.get(regionIndex).setSelected(false);
                regionList.get(position).setSelected(true);
                regionIndex = position;

                page = 1;

                currentRegionId = selectedRegionId;
                requestHotels(page, currentRegionId, null, sortKey, TAG_REQUEST_HOTEL);

                // 默认先添加“区域全部”条目，再添加子区域条目
                subRegionList.clear();
                subRegionIndex = 0;
                subRegionList.add(0, createRegionItem(selectedRegionId));
                subRegionList.get(0).setSelected(true);

                List<RegionBean> childRegions = LuckyDayDao.getInstance(HotelSelectiveListActivity.this)
                        .getChildRegions(((RegionBean) regionList.get(position)).getRegionId());
                subRegionList.addAll(childRegions);
                // The sub-region label resets to row 0, the whole-region entry.
                subRegionText.setText(subRegionList.get(0).getName());
                subRegionAdapter.setData(subRegionList);
                subRegionAdapter.notifyDataSetChanged();
                // 子级区域筛选
            } else if (isSubRegionMode) {
                String regionId = ((RegionBean) subRegionList.get(position)).getRegionId();
                // Sub-region ids are parsed as integers; a negative one, such as the "-1"
                // placeholder, means no narrower area, so the request falls back to the selected
                // top-level region.
                int i = Integer.parseInt(regionId);
                if (i > -1) {
                    currentRegionId = regionId;
                } else {
                    currentRegionId = selectedRegionId;
                }
                subRegionText.setText(subRegionList.get(position).getName());
                subRegionList.get(subRegionIndex).setSelected(false);
                subRegionList.get(position).setSelected(true);
                subRegionIndex = position;

                page = 1;

                requestHotels(page, currentRegionId, null, sortKey, TAG_REQUEST_HOTEL);
            } else if (isSortMode) {
                page = 1;
                sortText.setText(sortList.get(position).getName());
                sortList.get(sortIndex).setSelected(false);
                sortList.get(position).setSelected(true);
                sortIndex = position;

                // sortKeys and sortList share positions, so the index of the clicked row picks its
                // server value.
                sortKey = sortKeys[position];
                requestHotels(page, currentRegionId, null, sortKey, TAG_REQUEST_HOTEL);
            }
            closeFilters();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llSearch:
                Intent intent = new Intent(HotelSelectiveListActivity.this, SearchActivity.class);
                intent.putExtra("type", "hotel");
                // Search is scoped to the id of row 0, the all-regions entry, not to the current
                // filter.
                intent.putExtra("region", ((RegionBean) regionList.get(0)).getRegionId());
                if (category != null) {
                    intent.putExtra("cate", category.getCateId());
                }
                intent.putExtra("searchtable", "hotel_search");
                // Request code 100 is sent, but onActivityResult branches on the result code
                // instead.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 20 carries a search keyword; result code 100 carries an updated collect
        // count for one row.
        switch (resultCode) {
            case 20:
                keyword = data.getExtras().getString("keyWord");
                page = 1;
                // A new search starts at page 1 with the current region and sort, and uses the
                // search tag so that empty results are reported.
                requestHotels(page, currentRegionId, keyword, sortKey, TAG_REQUEST_HOTEL_SEARCH);
                break;
            case 100:
                int info_position = data.getExtras().getInt("info_position");
                int info_collects = data.getExtras().getInt("info_collects", 0);
                // Removing and re-inserting at info_position replaces the row in place; for
                // example, position 3 with 12 collects stores "12" on the fourth hotel.
                HotelData hotel = hotels.get(info_position);
                hotels.remove(info_position);
                hotel.collects = info_collects + "";
                hotels.add(info_position, hotel);
                adapter.notifyDataSetChanged();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed to close the filters when getFilterState() returns 0; otherwise
        // the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && getFilterState() == 0) {
            closeFilters();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (category != null) {
            category = null;
        }
    }

}
