/*
 * Typed variant of RecyclerAdapter that keeps the same list object as a List<T>, so callers can
 * edit items without casts.
 */
package library.base.recycler;

import android.content.Context;

import java.util.List;

/**
 * 条目类型为 ListItem 的列表适配器，见 RecyclerAdapter
 */
public class ListItemAdapter<T extends ListItem> extends RecyclerAdapter {

    public List<T> items;

    public ListItemAdapter(Context context, List<T> items) {
        super(context, items);
        this.items = items;
    }
}
