/*
 * Binds a home panel header with a title and an optional subtitle. When the holder is created, it
 * records the title's margins as they were inflated. Each bind gives the item view a top margin of
 * dp_10. It then applies either the item's own title margins or the recorded ones, so a recycled
 * holder does not keep margins left over from an earlier custom item. The subtitle is shown only
 * when its text is non-empty.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.PanelTitleItem;

/**
 * 首页面板的标题
 */

public class PanelTitleViewBinder extends ItemBinder<PanelTitleItem, PanelTitleViewBinder.PanelTitleHolder> {

    @Override
    public void bind(@NonNull final PanelTitleHolder holder, @NonNull PanelTitleItem item) {
        // The item view's params are created by its RecyclerView parent. Setting topMargin on
        // every bind gives every title row the same gap.
        final RecyclerView.LayoutParams p = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        p.topMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_10);
        // Only custom items change the title margins. Non-custom items get back the margins the
        // view was inflated with.
        if (item.custom) {
            // This cast requires the title's parent in item_home_panel_title to be a FrameLayout;
            // the other branch only needs margin params.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.getTitleView().getLayoutParams();
            // Each side uses the item value only when it is positive, truncated to int and used as
            // pixels. A margin_left of 12.7 becomes 12, and 0 or -5 becomes 0.
            if (item.margin_left > 0)
                lp.leftMargin = (int) item.margin_left;
            else
                lp.leftMargin = 0;
            if (item.margin_right > 0)
                lp.rightMargin = (int) item.margin_right;
            else
                lp.rightMargin = 0;
            if (item.margin_top > 0)
                lp.topMargin = (int) item.margin_top;
            else
                lp.topMargin = 0;
            if (item.margin_bottom > 0)
                lp.bottomMargin = (int) item.margin_bottom;
            else
                lp.bottomMargin = 0;
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.getTitleView().getLayoutParams();
            // titleMargins is stored in left, top, right, bottom order, which is the same order
            // setMargins takes.
            lp.setMargins(holder.titleMargins[0], holder.titleMargins[1], holder.titleMargins[2], holder.titleMargins[3]);
        }
        holder.getTitleView().setText(item.title);
        // TextUtils.isEmpty is true for both null and "". GONE also removes the subtitle's space
        // from the layout.
        if (!TextUtils.isEmpty(item.sub_title)) {
            holder.getSubtitleView().setVisibility(View.VISIBLE);
            holder.getSubtitleView().setText(item.sub_title);
        } else {
            holder.getSubtitleView().setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public PanelTitleHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.item_home_panel_title, parent, false);

        return new PanelTitleHolder(root);
    }

    public static class PanelTitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private TextView subtitleView;

        /**
         * The margins read at construction, before any bind could change them; they serve as the
         * values to restore for non-custom items.
         */
        private final int[] titleMargins;

        public PanelTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            // The captured order is left, top, right, bottom, matching how bind passes them to
            // setMargins.
            titleMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }
    }

}
