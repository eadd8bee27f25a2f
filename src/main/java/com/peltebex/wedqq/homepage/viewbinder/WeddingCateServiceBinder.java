/*
 * Binds one main-category section. The section has a header with a title, an optional subtitle and
 * a "current/total" counter. Below it is a horizontal strip of WeddingServiceBinder cards, with
 * optional top and bottom divider lines. Each holder builds its adapter, backing Items list and
 * PageIndicatorHelper once, in its constructor. Bind refills that same list in place, notifies the
 * adapter, swaps the page listener and resets the counter and scroll position. The page listener
 * shows the zero-based page position plus one as the current index.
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
 * 婚礼主营类目
 */
public class WeddingCateServiceBinder extends ItemBinder<WeddingCateItem, WeddingCateServiceBinder.WeddingCateServiceHolder> {

    @Override
    public void bind(@NonNull WeddingCateServiceHolder holder, @NonNull WeddingCateItem weddingCateItem) {
        // Both branches set visibility explicitly, because a recycled holder may still carry the
        // lines of a previous section. The first flag controls the top line and is_need_line
        // controls the bottom one.
        if (weddingCateItem.first) {
            holder.getTopLine().setVisibility(View.VISIBLE);
        } else {
            holder.getTopLine().setVisibility(View.GONE);
        }
        if (weddingCateItem.is_need_line) {
            holder.getBottomLine().setVisibility(View.VISIBLE);
        } else {
            holder.getBottomLine().setVisibility(View.GONE);
        }
        // The adapter reads this exact list instance, so it is cleared before the record is added.
        // Without the clear, cards from the previous section would stay in front of the new ones.
        holder.getItems().clear();
        holder.getItems().addAll(weddingCateItem.record);
        // A full refresh is needed because the list was mutated in place, and the adapter was not
        // told which positions changed.
        holder.getAdapter().notifyDataSetChanged();
        // 设置指示器数字
        holder.getScrollHelper().setOnPageSelectedListener(new PageIndicatorHelper.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // The sum is evaluated before the string is joined, so position 2 shows "3", not
                // "21".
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
    public WeddingCateServiceHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_wedding_cate_service, parent, false);
        return new WeddingCateServiceHolder(view);
    }


    public static class WeddingCateServiceHolder extends RecyclerView.ViewHolder {

        /**
         * The adapter is created once per holder and always reads the items list below.
         */
        public MultiTypeAdapter adapter;

        /**
         * Bind mutates this list in place; the list object itself is never replaced.
         */
        public Items items;

        public TextView indexText; // 第几页

        public TextView totalText; // 共几页

        public TextView titleText;

        public TextView subtitleText;

        public NestScrollRecyclerView mainRecyclerView;

        public PageIndicatorHelper scrollHelper;

        public View bottomLine;

        public View topLine;

        public WeddingCateServiceHolder(@NonNull View itemView) {
            super(itemView);
            // 顶部数字
            titleText = itemView.findViewById(R.id.tv_title);
            indexText = itemView.findViewById(R.id.tv_index);
            totalText = itemView.findViewById(R.id.tv_num_total);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            // 横向滑动内容
            mainRecyclerView = itemView.findViewById(R.id.rv_main);
            // 定义横线
            bottomLine = itemView.findViewById(R.id.line_bottom);
            topLine = itemView.findViewById(R.id.line_top);
            // 设置adapter
            adapter = new MultiTypeAdapter();
            // One ItemDecorator instance is shared by every card in this strip. Its values come
            // from dp_0 and dp_16; getDimension returns float pixels, and the cast truncates them.
            adapter.register(WeddingServiceItem.class, new WeddingServiceBinder(new ItemDecorator((int) itemView.getContext().getResources().getDimension(R.dimen.dp_0), (int) itemView.getContext().getResources().getDimension(R.dimen.dp_16))));
            items = new Items();
            adapter.setItems(items);
            // The strip scrolls horizontally, in normal (not reversed) order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            mainRecyclerView.setLayoutManager(layoutManager);
            mainRecyclerView.setAdapter(adapter);
            // 设置滑动指示器
            scrollHelper = new PageIndicatorHelper();
            // The indicator alpha runs from 0 to 1, and its dot spacing uses dp_16, the same
            // dimension as the decorator's second value.
            scrollHelper.setMinAlpha(0f);
            scrollHelper.setDotSpacing(itemView.getContext().getResources().getDimension(R.dimen.dp_16));
            scrollHelper.setMaxAlpha(1f);
            scrollHelper.setMode(0);
            // The indicator is attached last, once the layout manager and adapter are in place on
            // the strip.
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

        public View getBottomLine() {
            return bottomLine;
        }

        public View getTopLine() {
            return topLine;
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
