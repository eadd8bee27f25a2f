// Stand-in for IndexBar's HeaderRecyclerAndFooterWrapperAdapter (com.mcxtzhang.indexlib, not served by any
// registry): wraps a list adapter and puts header rows before its rows. setHeaderView(pos, layoutId, data) sets the
// header at pos, getHeaderViewCount() is the header count, and the subclass fills a header row in
// onBindHeaderHolder(holder, headerPos, layoutId, data).
package com.mcxtzhang.indexlib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Only header rows are supported here; the library's wrapper also takes footer rows.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_OFFSET = 0x40000000;

    private final RecyclerView.Adapter innerAdapter;
    private final List<int[]> headerLayouts = new ArrayList<>();
    private final List<Object> headerDatas = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    public int getHeaderViewCount() {
        return headerLayouts.size();
    }

    public void setHeaderView(int headerPos, int layoutId, Object data) {
        while (headerLayouts.size() <= headerPos) {
            headerLayouts.add(new int[]{0});
            headerDatas.add(null);
        }
        headerLayouts.set(headerPos, new int[]{layoutId});
        headerDatas.set(headerPos, data);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderViewCount()) {
            return headerLayouts.get(position)[0];
        }
        return innerAdapter.getItemViewType(position - getHeaderViewCount()) + ITEM_TYPE_OFFSET;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (int[] layout : headerLayouts) {
            if (layout[0] == viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            }
        }
        return innerAdapter.onCreateViewHolder(parent, viewType - ITEM_TYPE_OFFSET);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderViewCount()) {
            onBindHeaderHolder((ViewHolder) holder, position, headerLayouts.get(position)[0], headerDatas.get(position));
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + innerAdapter.getItemCount();
    }
}
