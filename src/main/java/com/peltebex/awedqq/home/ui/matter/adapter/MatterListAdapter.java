/*
 * Keeps the rows and tap behavior of MatterAdapter and only passes the color name as the title for
 * the large-image page.
 */
package com.peltebex.awedqq.home.ui.matter.adapter;

import android.content.Context;

import com.peltebex.awedqq.home.ui.matter.bean.MatterData;

import java.util.List;

/**
 * 按颜色筛选的灵感素材列表，标题为颜色名；显示和点击同 MatterAdapter
 */
public class MatterListAdapter extends MatterAdapter {

    public MatterListAdapter(Context context, String colorName, List<MatterData> list) {
        super(context, colorName, list);
    }
}
