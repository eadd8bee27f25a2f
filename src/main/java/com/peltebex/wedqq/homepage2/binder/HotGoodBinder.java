/*
 * Binds a shop's hot package to a row: cover, title, subtitle, an optional tag, a divider hidden
 * on the last item and a click that opens the package detail by the item's id.
 */
package com.peltebex.wedqq.homepage2.binder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage2.bean.ShopDetailBean;
import com.peltebex.wedqq.weddingdetail.WeddingDetailActivity;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 门店的热门套餐（婚礼策划）一行：封面、标题、副标题、标签；最后一项不画分割线，点击进入套餐详情
 */
public class HotGoodBinder extends ItemViewBinder<ShopDetailBean.HotGood, HotGoodBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_hot_good, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ShopDetailBean.HotGood item) {
        ImageLoader.load(holder.itemView.getContext(), item.cover, holder.coverImage);
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
        // Both branches set visibility because a recycled row may come from an item whose tag
        // state differed.
        if (!TextUtils.isEmpty(item.tag)) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(item.tag);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // isLast comes from the data; the divider shows on every other row.
        holder.lineView.setVisibility(item.isLast ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the list's context to be an Activity; any other context type
                // throws ClassCastException on tap.
                WeddingDetailActivity.startFromGoodId((Activity) v.getContext(), item.id);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView subtitleView;
        TextView tagView;
        View lineView;

        /**
         * The row layout must provide all five ids; the lookups happen once per holder and are
         * reused for every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            tagView = itemView.findViewById(R.id.tv_tag);
            lineView = itemView.findViewById(R.id.v_line);
        }
    }
}
