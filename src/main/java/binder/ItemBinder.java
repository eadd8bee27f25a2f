package binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The list item binder of the screens: a MultiTypeAdapter binder (me.drakeet.multitype.ItemViewBinder)
 * for one item class T and its view holder VH; getPosition and getAdapter come from ItemViewBinder.
 * <p>
 * The binders name their two steps in several ways: the holder is made in onCreateViewHolder or
 * createViewHolder, and the item is shown in onBindViewHolder, bind or bindItem. A binder overrides
 * one name of each step; the adapter's call is handed on to it.
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    @NonNull
    @Override
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        bind(holder, item);
    }

    protected void bind(@NonNull VH holder, @NonNull T item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull VH holder, @NonNull T item) {
    }
}
