/*
 * Shows the hotels of one category in two panes: a list of regions, some with sub-regions, and a
 * list of hotels for the current choice. Selection is kept in the is_selected flags of the region
 * and sub-region objects; both listeners and initSelection set these flags before refilling the
 * hotel items and notifying both adapters. initPresenter must run before initListeners, because
 * initSelection writes into the item lists and adapters that initPresenter creates. The category
 * comes from the arguments.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpFragment;
import com.peltebex.wedqq.homepage.bean.HotelCateItem;
import com.peltebex.wedqq.homepage.bean.HotelItem;
import com.peltebex.wedqq.homepage.bean.HotelRegionItem;
import com.peltebex.wedqq.homepage.viewbinder.HotelRegionViewBinder2;
import com.peltebex.wedqq.homepage.viewbinder.HotelViewBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

public class CateChildListFragment extends HaloBaseHttpFragment {
    public static final String HOTEL_CATE_DATA_KEY = "hotel_cate_data"; // 酒店类别数据
    public HotelCateItem hotelCateItem; // 二级类别
    public RecyclerView cateRecyclerView;
    public RecyclerView listRecyclerView;
    public MultiTypeAdapter cateAdapter;
    public MultiTypeAdapter listAdapter;
    public Items cateItems;
    public Items listItems;
    public List<HotelRegionItem> regionList;
    /**
     * Stores the category in the arguments; it is read back in initListeners.
     */
    public static CateChildListFragment newInstance(HotelCateItem obj) {
        CateChildListFragment fragment = new CateChildListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HOTEL_CATE_DATA_KEY, obj);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Selects the first region; an empty hotelCateItem.list leaves both panes empty.
     */
    private void initSelection() {
        regionList = new ArrayList<>();
        // Only references are copied, so flag changes are made on the objects inside the
        // argument's list.
        regionList.addAll(hotelCateItem.list);
        // Flags left from an earlier selection are cleared before the first region is selected.
        for (HotelRegionItem item : regionList) {
            item.is_selected = false;
            if (!ListUtils.isEmpty(item.sub_list)) {
                for (int i = 0; i < item.sub_list.size(); i++) {
                    item.sub_list.get(i).is_selected = false;
                }
            }
        }
        if (ListUtils.isEmpty(regionList)) {
            return;
        }
        regionList.get(0).is_selected = true;
        cateItems.clear();
        cateItems.addAll(regionList);
        cateAdapter.notifyDataSetChanged();
        listItems.clear();
        // If the first region has sub-regions, the first sub-region is selected and its hotels are
        // shown; otherwise the region's own hotels are shown. For a region with sub-regions A and
        // B, A is flagged and A's hotels fill the right pane.
        if (!ListUtils.isEmpty(regionList.get(0).sub_list)) {
            regionList.get(0).sub_list.get(0).is_selected = true;
            listItems.addAll(regionList.get(0).sub_list.get(0).hotel);
        } else {
            listItems.addAll(regionList.get(0).hotel);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cate_child;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Must follow initPresenter, which creates the adapters and item lists that initSelection
        // fills.
        hotelCateItem = (HotelCateItem) getArguments().getSerializable(HOTEL_CATE_DATA_KEY);
        initSelection();
    }

    @Override
    public void initPresenter() {
        cateRecyclerView = rootView.findViewById(R.id.rv_cate);
        listRecyclerView = rootView.findViewById(R.id.rv_list);
        cateAdapter = new MultiTypeAdapter();
        cateItems = new Items();
        cateAdapter.register(HotelRegionItem.class, new HotelRegionViewBinder2()
                .setRegionListener(new HotelRegionViewBinder2.RegionSelectListener() {
                    @Override
                    public void onRegionSelected(HotelRegionItem selectItem) {
                        // Every region is visited: the one with the tapped id is selected, its
                        // first sub-region is selected and the rest cleared, and all others are
                        // deselected. If two regions share an id, both are flagged and the hotel
                        // pane ends with the later one's hotels.
                        for (HotelRegionItem item : regionList) {
                            if (item.id.equals(selectItem.id)) {
                                item.is_selected = true;
                                // The hotel list is cleared only on a match, so an id found in no
                                // region leaves it as it was.
                                listItems.clear();
                                if (ListUtils.isEmpty(item.sub_list)) {
                                    listItems.addAll(item.hotel);
                                } else {
                                    for (int i = 0; i < item.sub_list.size(); i++) {
                                        if (i == 0) {
                                            item.sub_list.get(0).is_selected = true;
                                            listItems.addAll(item.sub_list.get(0).hotel);
                                        } else {
                                            item.sub_list.get(i).is_selected = false;
                                        }
                                    }
                                }
                            } else {
                                item.is_selected = false;
                            }
                        }
                        // Both adapters are refreshed because region and sub-region flags affect
                        // the category rows and the hotel list was replaced.
                        cateAdapter.notifyDataSetChanged();
                        listAdapter.notifyDataSetChanged();
                    }
                })
                .setSubRegionListener(new HotelRegionViewBinder2.RegionSelectListener() {
                    @Override
                    public void onRegionSelected(HotelRegionItem selectItem) {
                        for (HotelRegionItem item : regionList) {
                            // Only sub-regions of the selected region are searched; a match flags
                            // that sub-region and replaces the hotel list, and every other
                            // sub-region of it is cleared.
                            if (item.is_selected) {
                                // 切换子级
                                for (int i = 0; i < item.sub_list.size(); i++) {
                                    if (item.sub_list.get(i).id.equals(selectItem.id)) {
                                        item.sub_list.get(i).is_selected = true;
                                        listItems.clear();
                                        listItems.addAll(item.sub_list.get(i).hotel);
                                    } else {
                                        item.sub_list.get(i).is_selected = false;
                                    }
                                }
                            }
                        }
                        cateAdapter.notifyDataSetChanged();
                        listAdapter.notifyDataSetChanged();
                    }
                }));
        // The adapters keep these Items objects, which are later changed in place, so
        // notifyDataSetChanged is enough to show new contents.
        cateAdapter.setItems(cateItems);
        cateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cateRecyclerView.setAdapter(cateAdapter);
        listAdapter = new MultiTypeAdapter();
        listItems = new Items();
        listAdapter.register(HotelItem.class, new HotelViewBinder());
        listAdapter.setItems(listItems);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listRecyclerView.setAdapter(listAdapter);
    }
}
