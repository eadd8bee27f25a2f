/*
 * Inflates a fixed title row for the dream category list; the row reads nothing from its item, so
 * every row looks the same.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamTitleItem;

public class AigcDreamTitleViewBinder extends ItemBinder<AIGCListCateDreamTitleItem, AigcDreamTitleViewBinder.AigcDreamTitleViewHolder> {

    /**
     * Left empty because the layout content is static, so a recycled holder needs no reset.
     */
    @Override
    public void bind(@NonNull AigcDreamTitleViewHolder holder, @NonNull AIGCListCateDreamTitleItem item) {

    }

    @NonNull
    @Override
    public AigcDreamTitleViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_aigc_cate_dream_title, parent, false);
        return new AigcDreamTitleViewHolder(root);
    }

    public static class AigcDreamTitleViewHolder extends RecyclerView.ViewHolder {
        public AigcDreamTitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
