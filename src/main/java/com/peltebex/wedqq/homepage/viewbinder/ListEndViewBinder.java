/*
 * Binds the footer row at the end of a list, applying the item's optional margins, background
 * colour and visibility. A value of -1 in margin_top, margin_bottom or color means leave the
 * layout's default in place. When the footer sits in a staggered grid it is made to span every
 * column.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.ListEndItem;

import binder.ItemBinder;

/**
 * 列表底部视图
 */
public class ListEndViewBinder extends ItemBinder<ListEndItem, ListEndViewBinder.ListEndViewHolder> {

    @NonNull
    @Override
    public ListEndViewBinder.ListEndViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_list_end, parent, false);
        return new ListEndViewHolder(root);
    }

    @Override
    public void bind(@NonNull ListEndViewHolder holder, @NonNull ListEndItem item) {
        applyItemStyle(holder.getMainImage(), holder.getMainLayout(), item);
        // item.visiable is passed straight to setVisibility, so it must hold one of the View
        // visibility constants.
        holder.getMainLayout().setVisibility(item.visiable);
    }

    public static void applyItemStyle(ImageView mainImage, LinearLayout mainLayout, ListEndItem item) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
        // Each margin is applied only when it is not -1; for example margin_top 20 with
        // margin_bottom -1 sets the top margin to 20 and keeps the layout's bottom margin. The
        // cast assumes the image sits inside a LinearLayout.
        if (item.margin_top != -1)
            params.topMargin = item.margin_top;
        if (item.margin_bottom != -1)
            params.bottomMargin = item.margin_bottom;
        mainImage.setLayoutParams(params);
        // A colour of -1 keeps the layout's own background.
        if (item.color != -1) {
            mainLayout.setBackgroundColor(item.color);
        }
        // Only in a staggered grid is the footer set to full span, so it runs across all columns
        // instead of taking a single column cell.
        if (mainLayout.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
            ((StaggeredGridLayoutManager.LayoutParams) mainLayout.getLayoutParams()).setFullSpan(true);
    }

    //布局
    public static class ListEndViewHolder extends RecyclerView.ViewHolder {
        private ImageView mainImage;
        private LinearLayout mainLayout;

        public ListEndViewHolder(@NonNull View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.iv_main);
            mainLayout = itemView.findViewById(R.id.ll_main);
        }

        public ImageView getMainImage() {
            return mainImage;
        }

        public LinearLayout getMainLayout() {
            return mainLayout;
        }
    }
}
