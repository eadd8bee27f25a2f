/*
 * Binds a "see more" row that shows the item's content as its text and, on a debounced tap, opens
 * a list screen picked by the item's type string. The listener is set again on every bind and
 * captures that bind's item, so a recycled holder always navigates for the item currently shown. A
 * type that matches none of the cases makes the tap do nothing. The type is read at tap time.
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
import com.peltebex.wedqq.detail.MVListActivityV2;
import com.peltebex.wedqq.detail.QuestionListActivityV2;
import com.peltebex.wedqq.detail.VisitVideoListActivity;
import com.peltebex.wedqq.homepage.bean.PanelMoreItem;

/**
 * 查看更多
 */
public class PanelMoreViewBinder extends ItemBinder<PanelMoreItem, PanelMoreViewBinder.PanelMoreHolder> {

    @Override
    public void bind(@NonNull final PanelMoreHolder holder, @NonNull final PanelMoreItem item) {
        holder.getCateMoreLayout().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A switch on a String calls hashCode on it, so item.type must not be null when
                // the row is tapped.
                switch (item.type) {
                    case "recommend":
                        CateServiceMoreActivity.launch(v.getContext(), 0);
                        break;
                    case "recommend_images":
                        GuestFilmsListActivity.start(holder.itemView.getContext());
                        break;
                    case "recommend_videos":
                        // The "video" argument is passed straight to the guest video list screen.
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
                        // Only the "case" branch records an analytics event, and it does so after
                        // starting the case list.
                        Analytics.trackEvent(holder.itemView.getContext(), "tab_discovery_click", null);
                        break;
                    case "question":
                        // Uses the tapped view's context, while the other branches use the item
                        // view's context.
                        QuestionListActivityV2.start(v.getContext());
                        break;
                }
            }
        });
        // The text comes from content; type only decides where a tap goes.
        holder.getTitleView().setText(item.content);
    }

    @Override
    @NonNull
    public PanelMoreHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // Inflated without attaching to the parent; the RecyclerView attaches the view itself.
        View root = inflater.inflate(R.layout.item_home_panel_more, parent, false);

        return new PanelMoreHolder(root);
    }

    public static class PanelMoreHolder extends RecyclerView.ViewHolder {
        /**
         * The tap target that bind wires to navigation.
         */
        private LinearLayout cateMoreLayout;
        private TextView titleView;

        public PanelMoreHolder(View itemView) {
            super(itemView);
            // Both views come from item_home_panel_more and are looked up once per holder.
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
