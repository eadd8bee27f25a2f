/*
 * Binds a section that holds a horizontal list of video cases. Each bind builds a new
 * MultiTypeAdapter with a WeddingCaseVideoBinder for WeddingCaseItem and fills it from data.list.
 * Clicks and edits from the inner binder are forwarded to this binder's own callbacks, which are
 * read when the event fires. A null callback drops the event, and the chained setters can be
 * called before or after binding.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.WeddingAIVideoData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;

import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

public class WeddingAiVideoBinder extends ItemBinder<WeddingAIVideoData, WeddingAiVideoBinder.WeddingAiVideoHolder> {
    public ItemCallback<WeddingCaseItem> itemClickListener;
    public ItemCallback<WeddingCaseItem> itemEditListener;

    @Override
    public void bind(@NonNull WeddingAiVideoHolder holder, @NonNull WeddingAIVideoData data) {
        // A new adapter on every bind replaces the previous one, so a recycled holder shows only
        // the current section's items.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(WeddingCaseItem.class, new WeddingCaseVideoBinder()
                .setClickListener(new ItemCallback<WeddingCaseItem>() {
                    @Override
                    public void call(WeddingCaseItem data) {
                        if (itemClickListener == null) return;
                        itemClickListener.call(data);
                    }
                })
                .setEditClickListener(new ItemCallback<WeddingCaseItem>() {
                    @Override
                    public void call(WeddingCaseItem data) {
                        if (itemEditListener == null) return;
                        itemEditListener.call(data);
                    }
                }));

        final Items items = new Items();
        // A null or empty list leaves Items empty, and the section is still shown with its
        // divider.
        if (!ListUtils.isEmpty(data.list)) {
            items.addAll(data.list);
        }
        adapter.setItems(items);
        holder.getRecyclerView().setAdapter(adapter);
        // Visibility is set on every bind, so the divider is shown even when the list is empty.
        holder.getDivider().setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public WeddingAiVideoHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_home_wedding_ai_video, parent, false);
        return new WeddingAiVideoHolder(rootView);
    }

    public static class WeddingAiVideoHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public View divider;

        public WeddingAiVideoHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_case);
            divider = itemView.findViewById(R.id.view_line);
            // The layout manager is set once per holder, horizontal and not reversed, and it stays
            // in place when bind swaps adapters.
            recyclerView.setLayoutManager(new HLLinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public View getDivider() {
            return divider;
        }
    }

    /**
     * Returns this so both listeners can be chained when the binder is registered.
     */
    public WeddingAiVideoBinder setItemEditListener(ItemCallback<WeddingCaseItem> itemEditListener) {
        this.itemEditListener = itemEditListener;
        return this;
    }

    public WeddingAiVideoBinder setItemClickListener(ItemCallback<WeddingCaseItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
