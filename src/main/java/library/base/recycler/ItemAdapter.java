/*
 * Adds nothing to RecyclerAdapter; constructing it is the same as constructing a RecyclerAdapter.
 */
package library.base.recycler;

import android.content.Context;

import java.util.List;

/**
 * 列表适配器（部分页面用的名字），见 RecyclerAdapter
 */
public class ItemAdapter extends RecyclerAdapter {

    public ItemAdapter(Context context, List<?> items) {
        super(context, items);
    }
}
