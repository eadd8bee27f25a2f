/*
 * Binds one selectable dream tag chip whose card and text colors follow the item's isSelected
 * flag. A tap flips that flag on the item and then passes the item to the listener set through
 * setItemListener.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamContentItem;

import library.util.ItemCallback;

public class AigcDreamTagViewBinder extends ItemBinder<AIGCListCateDreamContentItem, AigcDreamTagViewBinder.AigcDreamTagViewHolder> {

    private ItemCallback<AIGCListCateDreamContentItem> itemListener;

    @Override
    public void bind(@NonNull AigcDreamTagViewHolder holder, @NonNull AIGCListCateDreamContentItem item) {
        holder.titleText.setText(item.name);
        // Selected tags are drawn with a dark card and white text, unselected ones with a light
        // gray card and gray text.
        if (item.isSelected) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#373C42"));
            holder.titleText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#EFEFEF"));
            holder.titleText.setTextColor(Color.parseColor("#7C7C80"));
        }
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the item object itself, but the chip is not redrawn here;
                // its colors change only when the adapter rebinds this position. The flag still
                // flips when no listener is set.
                item.isSelected = !item.isSelected;
                if (null != itemListener) {
                    itemListener.onItem(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public AigcDreamTagViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_aigc_cate_dream_tag, parent, false);
        return new AigcDreamTagViewHolder(root);
    }

    public static class AigcDreamTagViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleText;

        public AigcDreamTagViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

    public AigcDreamTagViewBinder setItemListener(ItemCallback<AIGCListCateDreamContentItem> itemListener) {
        this.itemListener = itemListener;
        return this;
    }
}
