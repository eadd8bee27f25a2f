/*
 * Binds a home panel that lays out wedding case items in a two-column, vertical staggered grid
 * inside the home list. Each bind builds a new adapter, registers a new WeddingCaseViewBinder2 for
 * the items and sets the adapter on the holder's inner RecyclerView. Taps on a case go to
 * itemClickListener, and taps on its favorite control go to detailClickListener. Both fields are
 * read when the tap happens, so setting them after binding still takes effect.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import binder.ItemBinder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import library.util.ItemCallback;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import util.ListUtils;

/**
 * 首页案例
 */
public class WeddingCasePanelViewBinder extends ItemBinder<WeddingCaseData, WeddingCasePanelViewBinder.WeddingCasePanelHolder> {
    /**
     * Receives a tap on a whole case card, forwarded from the inner item binder.
     */
    private ItemCallback<WeddingCaseItem> itemClickListener;
    /**
     * Despite its name, this receives taps on a case's favorite icon or count, because bind wires
     * it into the inner binder's favorite listener.
     */
    private ItemCallback<WeddingCaseItem> detailClickListener;

    @Override
    public void bind(@NonNull final WeddingCasePanelHolder holder, @NonNull final WeddingCaseData data) {
        // A fresh adapter and inner binder on every bind means nothing from previously bound data
        // is carried over in the adapter.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(WeddingCaseItem.class, new WeddingCaseViewBinder2().setItemClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onItemClick(final WeddingCaseItem item) {
                // A tap made before a listener is set is silently ignored.
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onItemClick(item);
            }
        }).setFavoriteClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onItemClick(final WeddingCaseItem item) {
                if (detailClickListener == null) {
                    return;
                }
                detailClickListener.onItemClick(item);
            }
        }));
        Items items = new Items();
        // When ListUtils.isEmpty reports the list empty, nothing is added and the grid is left
        // with no items.
        if (!ListUtils.isEmpty(data.list)) {
            items.addAll(data.list);
        }
        adapter.setItems(items);
        // Replacing the adapter is what swaps the grid's contents; the layout manager set in the
        // holder's constructor stays.
        holder.getRecyclerView().setAdapter(adapter);
    }

    @Override
    @NonNull
    public WeddingCasePanelHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.item_home_wedding_case_panel, parent, false);

        return new WeddingCasePanelHolder(root);
    }

    /**
     * Returns this so the setters can be chained when the binder is registered.
     */
    public WeddingCasePanelViewBinder setDetailClickListener(ItemCallback<WeddingCaseItem> detailClickListener) {
        this.detailClickListener = detailClickListener;
        return this;
    }

    public WeddingCasePanelViewBinder setItemClickListener(ItemCallback<WeddingCaseItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public static class WeddingCasePanelHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public WeddingCasePanelHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_case);
            // The grid has 2 spans stacked vertically, so items fill two columns of uneven
            // heights.
            StaggeredGridLayoutManager l = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(l);
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }

}
