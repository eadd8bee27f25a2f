/*
 * Lets the user pick a province and then one of its cities from a single flat list of RegionItem
 * entries, where a parent_id of "0" marks a province. onAfterShow works out which province and
 * city to highlight, fills the left list with provinces, and loads that province's cities into the
 * right list. Tapping a province reloads the city list with no city highlighted. Tapping a city
 * hands the current province and that city to the RegionSelectCallback, which is left to close the
 * dialog. Selection is stored in the is_selected flags of the shared RegionItem objects.
 */
package com.peltebex.wedqq.detail.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RegionAdapter;
import app.adapter.RegionProvinceAdapter;
import app.click.NoDoubleClickListener;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.AddressBean;
import com.peltebex.wedqq.detail.bean.RegionData;
import com.peltebex.wedqq.detail.bean.RegionItem;
import com.peltebex.wedqq.detail.view.TopSmoothScroller;
import com.peltebex.wedqq.manager.AddressManager;

import java.util.ArrayList;
import java.util.List;

import dialogs.RegionSelectCallback;

import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SelectRegionDialog extends HLBaseCustomDialog {

    public ImageView closeButton;
    public RecyclerView provinceRecycler;
    public MultiTypeAdapter provinceAdapter;
    public Items provinceItems;
    public RecyclerView regionRecycler;
    public MultiTypeAdapter regionAdapter;
    public Items regionItems;

    /**
     * The list from the RegionData is held here by reference, so the is_selected flags set by this
     * dialog stay on those same items.
     */
    public List<RegionItem> allRegions;
    public List<RegionItem> topLevelRegions = new ArrayList<>();
    public RegionItem selectedProvince;
    public AddressBean address;
    public RegionSelectCallback regionSelectListener;
    /**
     * This is a city code. When it is empty, the current location's code is used instead.
     */
    public String initialRegionCode;

    public void setRegionSelectListener(RegionSelectCallback listener) {
        this.regionSelectListener = listener;
    }

    public SelectRegionDialog(Activity activity, String code, RegionData regionData) {
        super(activity);
        this.allRegions = regionData.list;
        this.initialRegionCode = code;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_region;
    }

    @Override
    public void bindContentView(View contentView) {
        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        provinceRecycler = contentView.findViewById(R.id.recycler_province);
        provinceRecycler.setLayoutManager(new LinearLayoutManager(contentView.getContext(), RecyclerView.VERTICAL, false));
        provinceAdapter = new MultiTypeAdapter();
        // Every province flag is cleared first so that only one province ever shows as selected.
        provinceAdapter.register(RegionItem.class, new RegionProvinceAdapter(new ItemCallback<RegionItem>() {
            @Override
            public void onItemClick(RegionItem item) {
                for (RegionItem regionItem : topLevelRegions) {
                    regionItem.is_selected = false;
                }
                item.is_selected = true;
                selectedProvince = item;
                loadCities(item, "");
                provinceAdapter.notifyDataSetChanged();
            }
        }));
        provinceItems = new Items();
        provinceAdapter.setItems(provinceItems);
        provinceRecycler.setAdapter(provinceAdapter);
        regionRecycler = contentView.findViewById(R.id.recycler_region);
        regionRecycler.setLayoutManager(new LinearLayoutManager(contentView.getContext(), RecyclerView.VERTICAL, false));
        regionAdapter = new MultiTypeAdapter();
        // Taps are ignored until a listener is set. The callback receives the province most
        // recently chosen here, or the one chosen when the dialog opened.
        regionAdapter.register(RegionItem.class, new RegionAdapter(new ItemCallback<RegionItem>() {
            @Override
            public void onItemClick(RegionItem item) {
                if (regionSelectListener == null) {
                    return;
                }
                regionSelectListener.onRegionSelected(selectedProvince, item);
            }
        }));
        regionItems = new Items();
        regionAdapter.setItems(regionItems);
        regionRecycler.setAdapter(regionAdapter);
    }

    @Override
    public void onAfterShow() {
        address = AddressManager.getAddress();
        // With no initial code, the location's own code is stepped up one level. For example, a
        // location code X whose entry has parent_id Y gives Y, and the loop below then finds Y's
        // parent, Z, as the province. An initial city code reaches its province in a single step.
        String adCode = TextUtils.isEmpty(initialRegionCode) ? findParentId(address.adCode) : initialRegionCode;
        String parentId = null;
        if (!TextUtils.isEmpty(adCode)) {
            for (RegionItem item : allRegions) {
                if (adCode.equals(item.region_code)) {
                    parentId = item.parent_id;
                    break;
                }
            }
        }
        RegionItem selectedItem = null;
        for (RegionItem item : allRegions) {
            // Only top-level entries are kept, in their list order; each one is cleared unless it
            // is the derived province.
            if ("0".equals(item.parent_id)) {
                if (!TextUtils.isEmpty(parentId) && parentId.equals(item.region_code)) {
                    selectedProvince = item;
                    selectedProvince.is_selected = true;
                    selectedItem = item;
                } else {
                    item.is_selected = false;
                }
                topLevelRegions.add(item);
            }
        }
        // When no province matched, the first one is used, so the list needs at least one
        // top-level entry.
        if (selectedProvince == null) {
            topLevelRegions.get(0).is_selected = true;
            selectedProvince = topLevelRegions.get(0);
        }
        provinceItems.addAll(topLevelRegions);
        provinceAdapter.notifyDataSetChanged();
        // The list scrolls only to a matched province. In the fallback case the first province's
        // cities are loaded with the same code, but nothing scrolls.
        if (selectedItem != null) {
            RecyclerView.SmoothScroller topSmoothScroller = new TopSmoothScroller(view.getContext());
            topSmoothScroller.setTargetPosition(topLevelRegions.indexOf(selectedItem));
            provinceRecycler.getLayoutManager().startSmoothScroll(topSmoothScroller);
            loadCities(selectedItem, adCode);
        } else {
            loadCities(topLevelRegions.get(0), adCode);
        }
    }

    /**
     * Rebuilds the city list for the given province from scratch. It highlights the city whose
     * code equals the given code, clears every other city's flag, and scrolls to the highlighted
     * city if there is one.
     */
    public final void loadCities(RegionItem province, String code) {
        regionItems.clear();
        List<RegionItem> cityList = new ArrayList<>();
        RegionItem selectedCity = null;
        for (RegionItem regionItem : allRegions) {
            if (province.region_code.equals(regionItem.parent_id)) {
                // An empty code, as passed on a province tap, clears the flag of every city.
                if (!TextUtils.isEmpty(code) && code.equals(regionItem.region_code)) {
                    regionItem.is_selected = true;
                    selectedCity = regionItem;
                } else {
                    regionItem.is_selected = false;
                }
                cityList.add(regionItem);
            }
        }
        regionItems.addAll(cityList);
        regionAdapter.notifyDataSetChanged();
        if (selectedCity != null) {
            RecyclerView.SmoothScroller topSmoothScroller = new TopSmoothScroller(view.getContext());
            topSmoothScroller.setTargetPosition(cityList.indexOf(selectedCity));
            regionRecycler.getLayoutManager().startSmoothScroll(topSmoothScroller);
        }
    }

    /**
     * Returns the parent_id of the last entry whose code equals d, or "" when none does; an empty
     * result leaves the province unmatched in onAfterShow.
     */
    public final String findParentId(String d) {
        String ret = "";
        for (RegionItem item : allRegions) {
            if (d.equals(item.region_code)) {
                ret = item.parent_id;
            }
        }
        return ret;
    }

}
