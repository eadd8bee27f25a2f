/*
 * Binds a compact main-category section with the same header, counter and horizontal strip as
 * WeddingCateServiceBinder. The cards here come from WeddingServiceStatBinder, spaced with dp_14.
 * Instead of divider lines, the first section gets a dp_10 top margin. It inflates the same layout
 * as the full version, but never looks up the line views, so those keep their layout defaults.
 * Each holder owns its adapter, Items list and PageIndicatorHelper. Bind refills the list in
 * place, swaps the page listener, and resets the counter and scroll position.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.WeddingCateItem;
import com.peltebex.wedqq.homepage.bean.WeddingServiceItem;

import recycler.ItemDecorator;
import recycler.PageIndicatorHelper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚礼主营类目精简版
 */
public class WeddingCateSimpleBinder extends ItemBinder<WeddingCateItem, WeddingCateSimpleBinder.WeddingCateSimpleHolder> {

    @Override
    public void bind(@NonNull WeddingCateSimpleHolder holder, @NonNull WeddingCateItem weddingCateItem) {
        // The cast holds because the view was inflated against its RecyclerView parent, which
        // gives it RecyclerView layout params. The margin is written straight into those params.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (weddingCateItem.first) {
            params.topMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_10);
        } else {
            // Resetting to 0 keeps a recycled holder from carrying the dp_10 margin of a previous
            // first section.
            params.topMargin = 0;
        }
        // The adapter reads this same list instance, so it must be cleared before the new record
        // is added. Otherwise old cards would stay in front.
        holder.getItems().clear();
        holder.getItems().addAll(weddingCateItem.record);
        // A full refresh is used because the list changed in place without position details.
        holder.getAdapter().notifyDataSetChanged();
        // 设置指示器数字
        holder.getScrollHelper().setOnPageSelectedListener(new PageIndicatorHelper.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // The sum is evaluated before the string is joined, so position 0 shows "1" and
                // position 4 shows "5".
                holder.getIndexText().setText(position + 1 + "");
            }
        });
        // 主标题
        holder.getTitleText().setText(weddingCateItem.title);
        // 副标题
        if (!TextUtils.isEmpty(weddingCateItem.subtitle)) {
            holder.getSubtitleText().setVisibility(View.VISIBLE);
            holder.getSubtitleText().setText(weddingCateItem.subtitle);
        } else {
            holder.getSubtitleText().setVisibility(View.GONE);
        }
        // 现在在哪页
        holder.getIndexText().setText("1");
        // 一共有多少页
        holder.getTotalText().setText("/" + holder.getItems().size());
        // 回到第一个
        holder.getScrollHelper().setCurrentPosition(0);
    }

    @NonNull
    @Override
    public WeddingCateSimpleHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Shares item_home_wedding_cate_service with the full section binder.
        View view = inflater.inflate(R.layout.item_home_wedding_cate_service, parent, false);
        return new WeddingCateSimpleHolder(view);
    }

    public static class WeddingCateSimpleHolder extends RecyclerView.ViewHolder {

        public MultiTypeAdapter adapter;

        public Items items;

        public TextView indexText; // 第几页

        public TextView totalText; // 共几页

        public TextView titleText;

        public TextView subtitleText;

        public NestScrollRecyclerView mainRecyclerView;

        public PageIndicatorHelper scrollHelper;

        public WeddingCateSimpleHolder(@NonNull View itemView) {
            super(itemView);
            // 顶部数字
            titleText = itemView.findViewById(R.id.tv_title);
            indexText = itemView.findViewById(R.id.tv_index);
            totalText = itemView.findViewById(R.id.tv_num_total);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            // 横向滑动内容
            mainRecyclerView = itemView.findViewById(R.id.rv_main);
            // 设置adapter
            adapter = new MultiTypeAdapter();
            // The left value is 0 and the right value is dp_14 in pixels, truncated. One decorator
            // instance is shared by every card in this strip.
            adapter.register(WeddingServiceItem.class, new WeddingServiceStatBinder(new ItemDecorator(0, (int) itemView.getContext().getResources().getDimension(R.dimen.dp_14))));
            items = new Items();
            adapter.setItems(items);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            mainRecyclerView.setLayoutManager(layoutManager);
            mainRecyclerView.setAdapter(adapter);
            // 设置滑动指示器
            scrollHelper = new PageIndicatorHelper();
            scrollHelper.setMinAlpha(0f);
            // The dot spacing uses the same dp_14 dimension as the card decorator.
            scrollHelper.setDotSpacing(itemView.getContext().getResources().getDimension(R.dimen.dp_14));
            scrollHelper.setMaxAlpha(1f);
            scrollHelper.setMode(0);
            // The indicator is attached after the strip has its layout manager and adapter.
            scrollHelper.attachToRecyclerView(mainRecyclerView);
        }


        public MultiTypeAdapter getAdapter() {
            return adapter;
        }

        public PageIndicatorHelper getScrollHelper() {
            return scrollHelper;
        }

        public Items getItems() {
            return items;
        }

        public TextView getIndexText() {
            return indexText;
        }

        public TextView getTotalText() {
            return totalText;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getSubtitleText() {
            return subtitleText;
        }
    }
}
