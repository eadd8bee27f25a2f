/*
 * Binds a "see more" row that shows the item's content as its text and, on a debounced tap of the
 * row's clickable layout, opens a list screen chosen by the item's type string. The click listener
 * is set again on every bind and captures that bind's item, so a recycled holder navigates for the
 * item it currently shows. A type that matches none of the cases makes the tap do nothing. The
 * type is read when the tap happens, not when the row is bound.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import binder.ItemBinder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.CaseListActivity;
import com.peltebex.wedqq.detail.CateServiceMoreActivity;
import com.peltebex.wedqq.detail.GuestFilmsListActivity;
import com.peltebex.wedqq.detail.GuestVideoListActivity;
import com.peltebex.wedqq.detail.HomeArticleListActivity;
import com.peltebex.wedqq.detail.MVListActivityV2;
import com.peltebex.wedqq.detail.QuestionListActivityV2;
import com.peltebex.wedqq.detail.VisitVideoListActivity;
import com.peltebex.wedqq.homepage.bean.PanelMoreItem;

/**
 * 查看更多
 */
public class PanelMoreV2ViewBinder extends ItemBinder<PanelMoreItem, PanelMoreV2ViewBinder.PanelMoreV2Holder> {

    @Override
    public void bind(@NonNull final PanelMoreV2Holder holder, @NonNull final PanelMoreItem item) {
        holder.getCateMoreLayout().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Switching on a String calls hashCode on it, so item.type must not be null when
                // the row is tapped or a NullPointerException is thrown.
                switch (item.type) {
                    case "recommend":
                        CateServiceMoreActivity.launch(v.getContext(), 0);
                        break;
                    case "recommend_images":
                        GuestFilmsListActivity.start(holder.itemView.getContext());
                        break;
                    case "recommend_videos":
                        // Opens the guest video list with the "video" argument; this is a
                        // different screen from the one the "video" type opens further down.
                        GuestVideoListActivity.start(holder.itemView.getContext(), "video");
                        break;
                    case "mv":
                        MVListActivityV2.start(holder.itemView.getContext());
                        break;
                    case "shop_video":
                        VisitVideoListActivity.start(holder.itemView.getContext());
                        break;
                    case "case":
                        CaseListActivity.start(holder.itemView.getContext());
                        // This is the only branch that also records an analytics event, sent right
                        // after the case list is started.
                        Analytics.trackEvent(holder.itemView.getContext(), "tab_discovery_click", null);
                        break;
                    case "question":
                        QuestionListActivityV2.start(v.getContext());
                        break;
                    case "article":
                        // "article" and "video" open the same article list screen and differ only
                        // in the title string passed to it.
                        HomeArticleListActivity.start(v.getContext(), "案例上新");
                        break;
                    case "video":
                        HomeArticleListActivity.start(v.getContext(), "AI主题视频请柬");
                        break;
                }
            }
        });
        // The text comes from content, not from type; type only picks the destination.
        holder.getTitleView().setText(item.content);
    }

    @Override
    @NonNull
    public PanelMoreV2Holder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.item_home_panel_more_v2, parent, false);

        return new PanelMoreV2Holder(root);
    }

    public static class PanelMoreV2Holder extends RecyclerView.ViewHolder {
        /**
         * The row's tap target; bind attaches the navigation listener to this layout rather than
         * to the whole item view.
         */
        private LinearLayout cateMoreLayout;
        private TextView titleView;

        public PanelMoreV2Holder(View itemView) {
            super(itemView);
            // Both views come from item_home_panel_more_v2 and are looked up once, when the holder
            // is created.
            cateMoreLayout = itemView.findViewById(R.id.ll_cate_more);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public LinearLayout getCateMoreLayout() {
            return cateMoreLayout;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

}
