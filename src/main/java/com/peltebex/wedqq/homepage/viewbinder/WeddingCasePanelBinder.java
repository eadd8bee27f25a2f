/*
 * Binds a wedding-case panel that shows a two-column grid of case cards. Each bind builds a fresh
 * adapter over the panel's list, with a nested WeddingCaseViewBinder2 for the cards. Card clicks
 * and favorite clicks from that nested binder are passed on to this binder's two public callbacks.
 * The callbacks are read only when a click happens, so a listener set after bind still takes
 * effect. The holder sets the grid layout manager once; bind only swaps adapters.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.view.HLGridLayoutManager;

import binder.ItemBinder;
import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

/**
 * 婚礼案例面板viewbinder
 */
public class WeddingCasePanelBinder extends ItemBinder<WeddingCaseData, WeddingCasePanelBinder.WeddingCasePanelHolder> {

    /**
     * Receives the favorite clicks from the nested card binder. No separate "more" control is
     * wired here. When null, those clicks are dropped.
     */
    public ItemCallback<WeddingCaseItem> moreClickListener;

    /**
     * Receives taps on a case card. When null, taps are ignored.
     */
    public ItemCallback<WeddingCaseItem> itemClickListener;

    @Override
    public void bind(@NonNull WeddingCasePanelHolder holder, @NonNull WeddingCaseData caseData) {
        // A new adapter and nested binder are built on every bind, so a recycled holder never
        // keeps the previous panel's cards. The cost is a few allocations per bind.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(WeddingCaseItem.class, new WeddingCaseViewBinder2().setItemClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void call(WeddingCaseItem bean) {
                // The field is read at click time, not captured at bind time, so clearing or
                // replacing the listener later is honoured.
                if (itemClickListener == null) return;
                itemClickListener.call(bean);
            }
        }).setFavoriteClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void call(WeddingCaseItem bean) {
                // Favorite clicks are routed to moreClickListener, not to itemClickListener.
                if (moreClickListener == null) return;
                moreClickListener.call(bean);
            }
        }));
        // 设置数据
        Items items = new Items();
        // A null or empty list leaves items empty, so the grid shows no cards instead of failing.
        if (!ListUtils.isEmpty(caseData.list)) {
            items.addAll(caseData.list);
        }
        adapter.setItems(items);
        // Replaces whatever adapter the recycled holder had from its last panel.
        holder.getRecyclerView().setAdapter(adapter);
    }

    @NonNull
    @Override
    public WeddingCasePanelHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_wedding_case_panel_v2, parent, false);
        return new WeddingCasePanelHolder(view);
    }

    public static class WeddingCasePanelHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;

        public WeddingCasePanelHolder(@NonNull View itemView) {
            super(itemView);
            // The two-column grid manager is attached once per holder here; bind never touches the
            // layout manager.
            recyclerView = itemView.findViewById(R.id.recycler_case);
            // 两列网格布局
            HLGridLayoutManager layoutManager = new HLGridLayoutManager(itemView.getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }

    /**
     * Returns this so that both setters can be chained on one binder.
     */
    public WeddingCasePanelBinder setMoreClickListener(ItemCallback<WeddingCaseItem> moreClickListener) {
        this.moreClickListener = moreClickListener;
        return this;
    }

    public WeddingCasePanelBinder setItemClickListener(ItemCallback<WeddingCaseItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
