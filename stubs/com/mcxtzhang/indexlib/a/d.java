// Stand-in for the list adapters' ViewHolder that ships with IndexBar (com.mcxtzhang.indexlib, not served by any
// registry), under the short name its callers use: a(id) finds a view of the row, a(id, text) sets a text,
// b(id, visible) shows or hides a view.
package com.mcxtzhang.indexlib.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class d extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public d(View itemView) {
        super(itemView);
    }

    public static d a(Context context, ViewGroup parent, int layoutId) {
        return new d(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public d a(int viewId, String text) {
        TextView tv = a(viewId);
        tv.setText(text);
        return this;
    }

    public d b(int viewId, boolean visible) {
        View view = a(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
