/*
 * Pairs MultiTypeAdapter with the Context it was built with, so registered binders can reach it
 * through getContext. The list passed in is handed to MultiTypeAdapter as the item list.
 */
package library.base.recycler;

import android.content.Context;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 列表适配器：直接显示传入的列表（之后改动该列表再 notifyDataSetChanged 即可），
 * 各条目类型的显示由页面注册的 ItemViewBinder 负责。
 */
public class RecyclerAdapter extends MultiTypeAdapter {

    public Context context;

    public RecyclerAdapter(Context context, List<?> items) {
        super(items);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
