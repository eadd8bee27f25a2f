/*
 * Shows a horizontally paged list of QuestionListItem cards with a row of dots below it. Each
 * holder owns a nested MultiTypeAdapter, its Items list and a PageIndicatorHelper attached to the
 * inner RecyclerView, all built once in the constructor. bindItem swaps the item's list into
 * Items. When there are two or more pages, it also builds a CustomCircleNavigator and keeps the
 * MagicIndicator in step with the helper both ways: dot taps scroll the list, and page changes
 * from the helper move the selected dot.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.QuestionListItem;
import com.peltebex.wedqq.homepage.bean.QuestionData;
import com.peltebex.wedqq.homepage.view.CustomCircleNavigator;

import binder.ItemBinder;
import recycler.ItemDecorator;
import recycler.PageIndicatorHelper;
import util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class QuestionPanelViewBinder extends ItemBinder<QuestionData, QuestionPanelViewBinder.QuestionPanelViewHolder> {

    @NonNull
    @Override
    public QuestionPanelViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_question_panel_v2, parent, false);
        return new QuestionPanelViewHolder(root);
    }

    @Override
    public void bindItem(@NonNull QuestionPanelViewHolder viewHolder, @NonNull QuestionData item) {
        // Dots appear only for two or more entries. With zero or one, the indicator is hidden and
        // no navigator is built.
        if (ListUtils.getSize(item.list) > 1) {
            viewHolder.getMagicIndicator().setVisibility(View.VISIBLE);
            // A new navigator is made on each bind with one circle per entry, so a list of 3 gets
            // 3 dots. Colours and sizes come from resources, and spacing and radius are truncated
            // to int pixels.
            CustomCircleNavigator circleNavigator = new CustomCircleNavigator(viewHolder.itemView.getContext());
            circleNavigator.setCircleCount(ListUtils.getSize(item.list));
            circleNavigator.setNormalCircleColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.d0d0d4));
            circleNavigator.setSelectedCircleColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.a323038));
            circleNavigator.setCircleSpacing((int) viewHolder.itemView.getResources().getDimension(R.dimen.dp_8));
            circleNavigator.setRadius((int) viewHolder.itemView.getResources().getDimension(R.dimen.dp_3));
            circleNavigator.setFollowTouch(true);
            // Tapping a dot moves the indicator and scrolls the list to the matching page.
            circleNavigator.setCircleClickListener(new CustomCircleNavigator.OnCircleClickListener() {
                @Override
                public void onCircleClick(int index) {
                    // The list is scrolled first and then the dot is selected, so both end up on
                    // the tapped index.
                    viewHolder.getHelper().scrollToPage(index);
                    viewHolder.getMagicIndicator().onPageSelected(index);
                }
            });
            // The navigator is attached before the reset below so that the selection calls reach
            // the new circles.
            viewHolder.getMagicIndicator().setNavigator(circleNavigator);
            // Every bind restarts at page 0, so a recycled panel never opens mid-list and its dot
            // row matches. onPageScrolled with zero offset settles the indicator there.
            viewHolder.getHelper().scrollToPage(0);
            viewHolder.getMagicIndicator().onPageSelected(0);
            viewHolder.getMagicIndicator().onPageScrolled(0, 0, 0);
            // Swipes report through this listener. The indicator first gets a scroll-state change
            // and then the new page.
            viewHolder.getHelper().setOnPageSelectedListener(new PageIndicatorHelper.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position) {
                    // 2 is the settling scroll state
                    viewHolder.getMagicIndicator().onPageScrollStateChanged(2);
                    viewHolder.getMagicIndicator().onPageSelected(position);
                    // Using the helper's current page with zero offset puts the dots exactly on a
                    // page rather than between two.
                    viewHolder.getMagicIndicator().onPageScrolled(viewHolder.getHelper().getCurrentPage(), 0, 0);
                }
            });
        } else {
            viewHolder.getMagicIndicator().setVisibility(View.GONE);
        }
        // Items is the same list handed to the adapter in the constructor, so it is refilled in
        // place and notifyDataSetChanged redraws every card.
        viewHolder.getItems().clear();
        viewHolder.getItems().addAll(item.list);
        viewHolder.getAdapter().notifyDataSetChanged();
    }

    public static class QuestionPanelViewHolder extends RecyclerView.ViewHolder {

        private NestScrollRecyclerView recyclerView;
        private MagicIndicator magicIndicator;
        private MultiTypeAdapter adapter;
        private Items items;
        private PageIndicatorHelper helper;

        public QuestionPanelViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_question);
            magicIndicator = itemView.findViewById(R.id.magic_indicator);
            adapter = new MultiTypeAdapter();
            // The same dp_16 dimension goes to each card's ItemDecorator and to the helper's item
            // spacing below.
            adapter.register(QuestionListItem.class, new QuestionListBinder(new ItemDecorator(0, (int) itemView.getContext().getResources().getDimension(R.dimen.dp_16))));
            items = new Items();
            adapter.setItems(items);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            helper = new PageIndicatorHelper();
            helper.setScaleOffset(0);
            helper.setItemSpacing(itemView.getContext().getResources().getDimension(R.dimen.dp_16));
            helper.setScaleRatio(1.0f);
            helper.setInitialPage(0);
            // The helper is attached last, after the layout manager and adapter are set on the
            // recycler view.
            helper.attachToRecyclerView(recyclerView);
        }

        public PageIndicatorHelper getHelper() {
            return helper;
        }

        public MultiTypeAdapter getAdapter() {
            return adapter;
        }

        public Items getItems() {
            return items;
        }

        public MagicIndicator getMagicIndicator() {
            return magicIndicator;
        }
    }
}
