/*
 * Wires a RecyclerView to a MultiTypeAdapter in one chain: bind stores the three objects,
 * layoutManager only remembers a manager, register passes each binder straight to the adapter, and
 * apply does the wiring.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 一次配好 RecyclerView + MultiTypeAdapter：bind(...).layoutManager(...).register(...).apply()。
 */
public class MultiTypeHelper {

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public Items items;
    public RecyclerView.LayoutManager layoutManager;

    private MultiTypeHelper(RecyclerView recyclerView, MultiTypeAdapter adapter, Items items) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.items = items;
    }

    public static MultiTypeHelper bind(RecyclerView recyclerView, MultiTypeAdapter adapter, Items items) {
        return new MultiTypeHelper(recyclerView, adapter, items);
    }

    public MultiTypeHelper layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public <T> MultiTypeHelper register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        adapter.register(clazz, binder);
        return this;
    }

    /** 设置数据、布局管理器并挂上适配器 */
    public MultiTypeAdapter apply() {
        adapter.setItems(items);
        // When no manager was given, the view keeps whatever layout manager it already has.
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The adapter is attached with its items already in place.
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
