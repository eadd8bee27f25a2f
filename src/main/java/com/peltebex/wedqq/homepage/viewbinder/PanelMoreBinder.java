/*
 * Binds a PanelMoreItem to a "more" row whose title is item.content and whose tap opens a list
 * screen chosen by item.type. bindItem first installs a debounced click handler that switches on
 * the type string. It then sets the title and hides the AIGC icon and subtitle, so every freshly
 * bound row starts with them hidden.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.Analytics;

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

import binder.ItemBinder;

public class PanelMoreBinder extends ItemBinder<PanelMoreItem, PanelMoreBinder.MoreViewHolder> {

    @Override
    public void bindItem(@NonNull MoreViewHolder holder, @NonNull PanelMoreItem item) {
        // item.type is read when the tap happens, not at bind time. A type that matches no case
        // makes the tap do nothing, and a null type makes the string switch throw.
        holder.llCateMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                switch (item.type) {
                    // "aigc_" opens no screen. It only reveals the icon and subtitle on this
                    // holder, and they stay visible until bindItem hides them again.
                    case "aigc_":
                        holder.ivAigc.setVisibility(View.VISIBLE);
                        holder.tvSubtitle.setVisibility(View.VISIBLE);
                        break;
                    case "mv":
                        MVListActivityV2.start(holder.itemView.getContext());
                        break;
                    case "recommend":
                        CateServiceMoreActivity.launch(v.getContext(), 0);
                        break;
                    case "video":
                        // "video" and "article" both open HomeArticleListActivity and differ only
                        // in the title string passed in.
                        HomeArticleListActivity.start(v.getContext(), "AI主题视频请柬");
                        break;
                    case "shop_video":
                        VisitVideoListActivity.start(holder.itemView.getContext());
                        break;
                    case "recommend_videos":
                        GuestVideoListActivity.start(holder.itemView.getContext(), "video");
                        break;
                    case "case":
                        CaseListActivity.start(holder.itemView.getContext());
                        // "case" is the only type that also records an analytics event, sent with
                        // null parameters after the screen is started.
                        Analytics.trackEvent(holder.itemView.getContext(), "tab_discovery_click", null);
                        break;
                    case "question":
                        QuestionListActivityV2.start(v.getContext());
                        break;
                    case "article":
                        HomeArticleListActivity.start(v.getContext(), "案例上新");
                        break;
                    case "recommend_images":
                        GuestFilmsListActivity.start(holder.itemView.getContext());
                        break;
                }
            }
        });
        holder.tvTitle.setText(item.content);
        // Both are hidden on every bind, so a row reused after an "aigc_" tap doesn't keep showing
        // them.
        holder.ivAigc.setVisibility(View.GONE);
        holder.tvSubtitle.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public MoreViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_aigc_more, parent, false);
        return new MoreViewHolder(view);
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llCateMore;
        public TextView tvTitle;
        public TextView tvSubtitle;
        public ImageView ivAigc;

        public MoreViewHolder(View itemView) {
            super(itemView);
            llCateMore = itemView.findViewById(R.id.ll_cate_more);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            ivAigc = itemView.findViewById(R.id.iv_aigc);
        }
    }
}
