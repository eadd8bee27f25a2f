/*
 * Binds one HotelRegionItem as a region row whose look follows is_selected. A selected row gets a
 * white background, bold text, an up arrow and, when it has sub-regions, a visible nested list.
 * Each bind builds a fresh MultiTypeAdapter over sub_list using HotelRegionViewBinder, so the
 * nested rows match the current item. A tap on the row goes to regionListener and a tap on a
 * nested sub-region goes to subRegionListener. The binder only reads is_selected and never changes
 * it.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.HotelRegionItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

/**
 * 酒店区域选择，选中时展开子区域列表
 */
public class HotelRegionViewBinder2 extends ItemBinder<HotelRegionItem, HotelRegionViewBinder2.HotelRegionTitleViewHolder> {
    /**
     * Receives a tap on the row with the top-level region, and a null value means row taps are
     * ignored.
     */
    public RegionSelectListener regionListener;
    /**
     * Receives taps on nested rows with the sub-region item rather than its parent, and a null
     * value means those taps are ignored.
     */
    public RegionSelectListener subRegionListener;

    @NonNull
    @Override
    public HotelRegionTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hotel_cate_title_list, parent, false);
        return new HotelRegionTitleViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull HotelRegionTitleViewHolder holder, @NonNull final HotelRegionItem item) {
        holder.getName().setText(item.name);
        if (!ListUtils.isEmpty(item.sub_list)) {
            if (item.is_selected) {
                holder.getSubList().setVisibility(View.VISIBLE);
            } else {
                holder.getSubList().setVisibility(View.GONE);
            }
            // A new adapter and layout manager are created on every bind, replacing whatever a
            // recycled holder held from another region.
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items items = new Items();
            items.addAll(item.sub_list);
            adapter.register(HotelRegionItem.class, new HotelRegionViewBinder().setListener(new HotelRegionViewBinder.HotelRegionClickListener() {
                @Override
                public void onClick(HotelRegionItem item) {
                    if (subRegionListener != null) {
                        subRegionListener.onRegionSelected(item);
                    }
                }
            }));
            adapter.setItems(items);
            holder.getSubList().setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.getSubList().setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The arrow points down while the row is unselected and up when it is selected and its
            // sub-list is shown.
            int id = R.drawable.sidebar_ico_more_down;
            if (item.is_selected) {
                id = R.drawable.sidebar_ico_more_up;
            }

            Drawable draw = ContextCompat.getDrawable(holder.itemView.getContext(), id);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; without them the arrow would have empty bounds and not appear.
            draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
            holder.getName().setCompoundDrawables(null, null, draw, null);
        } else {
            // Clears the nested list and arrow that a recycled holder may still show from an
            // expandable region.
            holder.getSubList().setVisibility(View.GONE);
            holder.getName().setCompoundDrawables(null, null, null, null);
        }

        if (!TextUtils.isEmpty(item.english_name)) {
            holder.getEnglishName().setText(item.english_name);
            holder.getEnglishName().setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a row without an English name takes no space for it.
            holder.getEnglishName().setVisibility(View.GONE);
        }

        if (item.is_selected) {
            // Opaque white marks the selected row, while 0x00000000 below leaves unselected rows
            // fully transparent.
            holder.itemView.setBackgroundColor(0xFFFFFFFF);
            // Fake bold is set on each TextView's paint and reset in the else branch, because a
            // recycled holder keeps whatever state it last had.
            holder.getName().getPaint().setFakeBoldText(true);
            holder.getEnglishName().getPaint().setFakeBoldText(true);
        } else {
            holder.itemView.setBackgroundColor(0x00000000);
            holder.getName().getPaint().setFakeBoldText(false);
            holder.getEnglishName().getPaint().setFakeBoldText(false);
        }

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (regionListener != null) {
                    regionListener.onRegionSelected(item);
                }
            }
        });
    }

    public static class HotelRegionTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView englishName;
        public RecyclerView subList;

        public HotelRegionTitleViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            englishName = (TextView) view.findViewById(R.id.tv_english);
            subList = (RecyclerView) view.findViewById(R.id.rv_sub_cate);
        }

        public RecyclerView getSubList() {
            return subList;
        }

        public TextView getEnglishName() {
            return englishName;
        }

        public TextView getName() {
            return name;
        }
    }

    /**
     * Both setters return this so the two listeners can be set in one chained expression.
     */
    public HotelRegionViewBinder2 setRegionListener(RegionSelectListener listener) {
        this.regionListener = listener;
        return this;
    }

    public HotelRegionViewBinder2 setSubRegionListener(RegionSelectListener listener) {
        this.subRegionListener = listener;
        return this;
    }

    public interface RegionSelectListener {
        void onRegionSelected(HotelRegionItem item);
    }
}
