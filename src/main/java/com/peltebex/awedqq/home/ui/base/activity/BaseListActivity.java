/*
 * Base class for shop list pages with a filter bar of region, sub-region and sort. Each bar tab
 * opens filterListView with its own adapter, and tapping the same tab again or the backdrop closes
 * it. The is*Mode flags record which filter is showing. select marks one entry in a list as
 * selected and puts its name on the bar, and the refresh methods record the chosen indexes.
 * Subclasses fill the three lists, call initFilters, then react to filter item clicks and call
 * closeFilters.
 */
package com.peltebex.awedqq.home.ui.base.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.adapter.ListMenuAdapter;
import com.peltebex.awedqq.home.ui.common.bean.ListBean;
import com.peltebex.awedqq.home.ui.common.bean.RegionBean;
import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.wedqq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带筛选栏的商家列表页基类（区域、子区域、排序）：页面参数是分类（"WeddingItemBean"）和城市（"region"）。
 * 点击筛选栏的一项展开对应的条目列表（filterListView），页面在条目点击中更新筛选并重新请求，
 * 然后调用 closeFilters 收起。列表本身（hotelListView）和分页来自 BaseListActivity。
 */
public abstract class BaseListActivity extends com.peltebex.wedqq.ui.base.list.BaseListActivity {

    /**
     * Same ListView as the parent's listView, taken after super.initViews has set it.
     */
    public ListView hotelListView;
    public ListView filterListView;
    public View filterLayout;
    public TextView regionText;
    public TextView subRegionText;
    public TextView sortText;

    public List<ListBean> regionList = new ArrayList<ListBean>();
    public List<ListBean> subRegionList = new ArrayList<ListBean>();
    public List<ListBean> sortList = new ArrayList<ListBean>();
    /**
     * Indexes into regionList, subRegionList and sortList of the chosen entries.
     */
    public int regionIndex;
    public int subRegionIndex;
    public int sortIndex;

    public ListMenuAdapter regionAdapter;
    public ListMenuAdapter subRegionAdapter;
    public ListMenuAdapter sortAdapter;

    /**
     * 当前展开的筛选
     */
    public boolean isRegionMode;
    public boolean isSubRegionMode;
    public boolean isSortMode;

    /**
     * 列表的分类
     */
    public WeddingItemBean category;
    /**
     * 城市 id（“全部区域”的 id）
     */
    public String cityId;

    @Override
    protected void initExtra() {
        super.initExtra();
        // Extras are read under the keys "WeddingItemBean" and "region".
        category = (WeddingItemBean) getIntent().getSerializableExtra("WeddingItemBean");
        cityId = getIntent().getStringExtra("region");
    }

    @Override
    public void initViews() {
        super.initViews();
        hotelListView = listView;
        filterListView = (ListView) findViewById(R.id.filter_list);
        filterLayout = findViewById(R.id.filter_layout);
        regionText = (TextView) findViewById(R.id.filter_region_text);
        subRegionText = (TextView) findViewById(R.id.filter_sub_region_text);
        sortText = (TextView) findViewById(R.id.filter_sort_text);
        if (category != null) {
            View title = findViewById(R.id.top_bar_center_title);
            if (title instanceof TextView) {
                ((TextView) title).setText(category.getName());
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Views missing from a layout are skipped.
        for (int id : new int[]{R.id.top_bar_back, R.id.llSearch, R.id.filter_region, R.id.filter_sub_region,
                R.id.filter_sort, R.id.filter_layout}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * “全部区域”：整个城市
     */
    public ListBean createAllRegion() {
        // Falls back to "1" when the page got no city id.
        String id = TextUtils.isEmpty(cityId) ? "1" : cityId;
        return new RegionBean(id, "", "全部区域", "全部区域", "0", "0");
    }

    /**
     * 某个区域下的“全部”条目，id 为该区域的 id
     */
    public ListBean createRegionItem(String regionId) {
        return new RegionBean(regionId, "", "全部", "全部", regionId, "0");
    }

    /**
     * 标出选中的区域和排序，筛选栏显示它们的名字
     */
    public void refreshRegionList(int regionIndex, int subRegionIndex, int sortIndex) {
        // Updates the region and sort selections and their bar labels.
        this.regionIndex = select(regionList, regionIndex, regionText);
        this.sortIndex = select(sortList, sortIndex, sortText);
    }

    /**
     * 标出选中的子区域和排序，筛选栏显示它们的名字
     */
    public void refreshSubRegionList(int regionIndex, int subRegionIndex, int sortIndex) {
        this.subRegionIndex = select(subRegionList, subRegionIndex, subRegionText);
        this.sortIndex = select(sortList, sortIndex, sortText);
    }

    /**
     * An index outside the list is returned unchanged, without touching flags or labels. Otherwise
     * exactly that entry is marked; index 1 in a list of three gives false, true, false.
     */
    private int select(List<ListBean> list, int index, TextView text) {
        if (index < 0 || index >= list.size()) {
            return index;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == index);
        }
        if (text != null) {
            text.setText(list.get(index).getName());
        }
        return index;
    }

    /**
     * 生成三个筛选列表的适配器
     */
    public void initFilters() {
        // openFilter hands these adapters to filterListView, so they must be built before the
        // first filter is opened.
        regionAdapter = new ListMenuAdapter(this, regionList);
        subRegionAdapter = new ListMenuAdapter(this, subRegionList);
        sortAdapter = new ListMenuAdapter(this, sortList);
    }

    /**
     * Tapping the tab that is already open closes the panel. Tapping another tab swaps the adapter
     * and keeps the panel open.
     */
    private void openFilter(boolean region, boolean subRegion, boolean sort) {
        boolean sameOpen = filterLayout != null && filterLayout.getVisibility() == View.VISIBLE
                && isRegionMode == region && isSubRegionMode == subRegion && isSortMode == sort;
        if (sameOpen) {
            closeFilters();
            return;
        }
        isRegionMode = region;
        isSubRegionMode = subRegion;
        isSortMode = sort;
        if (filterListView != null) {
            // Region takes precedence, then sub-region, otherwise sort.
            filterListView.setAdapter(region ? regionAdapter : subRegion ? subRegionAdapter : sortAdapter);
        }
        if (filterLayout != null) {
            filterLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收起筛选列表
     */
    public void closeFilters() {
        isRegionMode = false;
        isSubRegionMode = false;
        isSortMode = false;
        if (filterLayout != null) {
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 筛选列表的状态：0 为展开，1 为收起
     */
    public int getFilterState() {
        // Also returns 1 when the layout has no filter panel.
        return filterLayout != null && filterLayout.getVisibility() == View.VISIBLE ? 0 : 1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            finish();
        } else if (id == R.id.filter_region) {
            openFilter(true, false, false);
        } else if (id == R.id.filter_sub_region) {
            openFilter(false, true, false);
        } else if (id == R.id.filter_sort) {
            openFilter(false, false, true);
        } else if (id == R.id.filter_layout) {
            // A tap on the panel's backdrop closes it.
            closeFilters();
        }
    }
}
