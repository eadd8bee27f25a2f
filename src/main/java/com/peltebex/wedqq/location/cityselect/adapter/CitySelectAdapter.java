/*
 * Row adapter for the city list that adds nothing to CitySelectedAdapter; the constructor passes
 * the context, row layout id and RegionInfo list straight through.
 */
package com.peltebex.wedqq.location.cityselect.adapter;

import android.content.Context;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.peltebex.wedqq.city.adapter.CitySelectedAdapter;

import java.util.List;

/**
 * 城市列表的行，与 CitySelectedAdapter 相同
 */
public class CitySelectAdapter extends CitySelectedAdapter {
    public CitySelectAdapter(Context context, int layoutId, List<RegionInfo> datas) {
        super(context, layoutId, datas);
    }
}
