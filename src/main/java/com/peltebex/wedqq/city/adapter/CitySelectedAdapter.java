/*
 * List adapter that binds region entries to rows: each row shows the region name in tv_city, and
 * the line view is shown only when the entry's isLast flag is true.
 */
package com.peltebex.wedqq.city.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.wedqq.R;
import com.mcxtzhang.indexlib.adapter.CommonAdapter;
import com.mcxtzhang.indexlib.adapter.ViewHolder;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.util.List;

public class CitySelectedAdapter extends CommonAdapter<RegionInfo> {
    public CitySelectedAdapter(Context context, int layoutId, List<RegionInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, RegionInfo bean) {
        // A null entry returns early and leaves the row as it was last bound.
        if (bean == null) return;
        // An empty name clears whatever text the recycled row held.
        if (!TextUtils.isEmpty(bean.name)) {
            holder.setText(R.id.tv_city, bean.name);
        } else {
            holder.setText(R.id.tv_city, "");
        }
        holder.setVisible(R.id.line,bean.isLast);
    }
}
