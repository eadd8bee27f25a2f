// Stand-in for the sticky-header part of the multitype adapter library (com.wenld.multitypeadapter, not served by
// any registry): wraps the list's MultiTypeAdapter and says which rows are section headers (rows of the same view
// type as the first row) and which header a row falls under.
package com.wenld.multitypeadapter;

import android.content.Context;

import me.drakeet.multitype.MultiTypeAdapter;

public class HLStickyMultiTypeAdapter {
    private final Context context;
    private final MultiTypeAdapter adapter;

    public HLStickyMultiTypeAdapter(Context context, MultiTypeAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    public boolean isStickyPosition(int position) {
        return adapter.getItemCount() > 0 && position >= 0 && position < adapter.getItemCount()
                && adapter.getItemViewType(position) == adapter.getItemViewType(0);
    }

    public int getStickyPosition(int position) {
        for (int i = position; i >= 0; i--) {
            if (isStickyPosition(i)) {
                return i;
            }
        }
        return -1;
    }
}
