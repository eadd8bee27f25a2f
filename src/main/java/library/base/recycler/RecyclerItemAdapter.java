/*
 * Typed variant of RecyclerAdapter that keeps the same list object as a List<T>, so callers can
 * edit items without casts.
 */
package library.base.recycler;

import android.content.Context;

import java.util.List;

/**
 * 条目类型为 T 的列表适配器，见 RecyclerAdapter
 */
public class RecyclerItemAdapter<T extends RecyclerItem> extends RecyclerAdapter {

    public List<T> items;

    public RecyclerItemAdapter(Context context, List<T> items) {
        super(context, items);
        this.items = items;
    }
}
