/*
 * Binds a ServiceCityCateItem to a cover image above a nested two-column grid of WeddingCaseItem
 * cards. Each bind builds a fresh MultiTypeAdapter with a new ServiceCityListBinder, fills it with
 * the item's list, and swaps it into the inner RecyclerView. That RecyclerView's grid layout
 * manager is set once per holder. Taps on inner cards are passed on to this binder's
 * caseSelectListener.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.ServiceCityCateItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.view.HLGridLayoutManager;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import binder.ItemBinder;
import library.util.ItemCallback;
import util.ListUtils;

public class ServiceCityCateBinder extends ItemBinder<ServiceCityCateItem, ServiceCityCateBinder.ServiceCityCateViewHolder> {

    @Override
    public void bindItem(@NonNull ServiceCityCateViewHolder holder, @NonNull ServiceCityCateItem item) {
        holder.ivCover.loadImage(item.head_img, HLLoadingImageView.Type.MIDDLE);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The detail callback wraps caseSelectListener instead of passing it directly, so the
        // field is read at tap time and may be set after binding. With no listener set, the inner
        // binder still opens the detail page on a tap.
        adapter.register(WeddingCaseItem.class, new ServiceCityListBinder().setDetailListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onItem(WeddingCaseItem t) {
                if (caseSelectListener == null) {
                    return;
                }
                caseSelectListener.onItem(t);
            }
        }));
        Items items = new Items();
        // A null or empty list gives an empty grid rather than leaving the previous item's cards.
        if (!ListUtils.isEmpty(item.list)) {
            items.addAll(item.list);
        }
        adapter.setItems(items);
        holder.rvData.setAdapter(adapter);
    }

    @NonNull
    @Override
    public ServiceCityCateViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_service_city_cate, parent, false);
        return new ServiceCityCateViewHolder(view);
    }

    public ItemCallback<WeddingCaseItem> caseClickListener;

    public ServiceCityCateBinder setCaseClickListener(ItemCallback<WeddingCaseItem> caseClickListener) {
        this.caseClickListener = caseClickListener;
        return this;
    }

    public ItemCallback<WeddingCaseItem> caseSelectListener;

    public ServiceCityCateBinder setCaseSelectListener(ItemCallback<WeddingCaseItem> caseSelectListener) {
        this.caseSelectListener = caseSelectListener;
        return this;
    }

    public static class ServiceCityCateViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView rvData;
        public HLLoadingImageView ivCover;

        public ServiceCityCateViewHolder(View itemView) {
            super(itemView);
            rvData = itemView.findViewById(R.id.rv_data);
            // Two spans per row; the layout manager is created with the holder, so rebinds reuse
            // it.
            HLGridLayoutManager layoutManager = new HLGridLayoutManager(itemView.getContext(), 2);
            rvData.setLayoutManager(layoutManager);
            ivCover = itemView.findViewById(R.id.iv_cover);
        }
    }

}
