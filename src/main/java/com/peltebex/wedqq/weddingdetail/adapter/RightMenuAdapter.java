/*
 * Shows the entries of every group as one flat RecyclerView list, with sticky headers that name
 * the groups. setData fills the flat list group by group in order. getGroupPosition walks the
 * running totals of the group sizes to map a flat position back to its group. getHeaderId and
 * onBindHeaderViewHolder both use it, so the header changes exactly where a new group's entries
 * begin. Rows and headers are built in code, and every row shares one click listener.
 */
package com.peltebex.wedqq.weddingdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataComponentsList;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataComponentsListHeadItemBean;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.recycler.RecyclerItem;

/**
 * 套系明细右侧列表：各分组的明细依次排列，分组标题作为悬停头部（StickyRecyclerHeadersDecoration）。
 * getGroupPosition 由列表位置算出所在分组。
 */
public class RightMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * A flat list with all groups' entries concatenated. onBindViewHolder casts each element to
     * WeddingDetailDataComponentsList.
     */
    private List<RecyclerItem> items;
    /**
     * Must stay in the same order as items, because positions are mapped to groups by summing
     * these groups' list sizes.
     */
    private List<WeddingDetailDataComponentsListHeadItemBean> headItems = new ArrayList<>();
    private View.OnClickListener onItemClickListener;

    public RightMenuAdapter(Context context, List<RecyclerItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 按分组顺序把每组明细放入 items，并刷新列表。
     */
    public void setData(List<RecyclerItem> items, List<WeddingDetailDataComponentsListHeadItemBean> headItems) {
        // The passed list becomes the backing list and is then cleared and refilled, so whatever
        // the caller had in it is replaced.
        this.items = items;
        this.headItems = headItems;
        items.clear();
        for (WeddingDetailDataComponentsListHeadItemBean head : headItems) {
            // Each group's getList() must be non-null. Groups of 2 and 3 entries give 5 flat
            // items, at positions 0-1 and 2-4.
            items.addAll(head.getList());
        }
        notifyDataSetChanged();
    }

    public List<WeddingDetailDataComponentsListHeadItemBean> getHeadItems() {
        return headItems;
    }

    /**
     * 列表第 position 项所在分组的下标。
     */
    public int getGroupPosition(int position) {
        // Group sizes 2, 3 and 1 give running totals 2, 5 and 6. Positions 0-1 map to group 0, 2-4
        // to group 1, and 5 to group 2.
        int count = 0;
        for (int i = 0; i < headItems.size(); i++) {
            count += headItems.get(i).getList().size();
            if (position < count) {
                return i;
            }
        }
        // A position at or past the total maps to the last group, and with no groups the result is
        // 0.
        return Math.max(0, headItems.size() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12dp in pixels, used for the row padding and for the gap between the cover and the text.
        int pad = dp(12);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(coverView, new LinearLayout.LayoutParams(dp(70), dp(70)));
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setPadding(pad, 0, 0, 0);
        // Width 0 with weight 1 lets the text column take all the space left after the 70dp cover
        // and the padding.
        layout.addView(textLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView titleView = new TextView(context);
        titleView.setTextColor(0xff323038);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLayout.addView(titleView);
        TextView subtitleView = new TextView(context);
        subtitleView.setTextColor(0xff95949d);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textLayout.addView(subtitleView);
        TextView specView = new TextView(context);
        specView.setTextColor(0xff95949d);
        specView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textLayout.addView(specView);
        return new ItemHolder(layout, coverView, titleView, subtitleView, specView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        // Every element of items must be a WeddingDetailDataComponentsList, or this cast throws.
        WeddingDetailDataComponentsList item = (WeddingDetailDataComponentsList) items.get(position);
        Glide.with(context).load(item.cover).into(holder.coverView);
        // The count suffix is added only when num is non-empty. A title "Bouquet" with num "2"
        // shows "Bouquet x2".
        holder.titleView.setText(TextUtils.isEmpty(item.num) ? item.title : item.title + " x" + item.num);
        holder.subtitleView.setText(item.subtitle);
        // Empty lines are set to GONE so they leave no blank space. Visibility is set on each bind
        // because recycled rows may have hidden lines.
        holder.subtitleView.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        holder.specView.setText(item.spec);
        holder.specView.setVisibility(TextUtils.isEmpty(item.spec) ? View.GONE : View.VISIBLE);
        // The same listener is set on all rows and receives the clicked row view, not its
        // position.
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    @Override
    public long getHeaderId(int position) {
        // Groups map to header ids 0 to n-1, and the sticky decoration starts a new header
        // wherever this id changes.
        return getGroupPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        TextView headerView = new TextView(context);
        headerView.setTextColor(0xff323038);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerView.setBackgroundColor(0xfff5f5f7);
        headerView.setPadding(dp(12), dp(6), dp(12), dp(6));
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(headerView) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no groups, getGroupPosition returns 0, so this guard falls back to an empty title
        // instead of indexing an empty list.
        int group = getGroupPosition(position);
        ((TextView) holder.itemView).setText(group < headItems.size() ? headItems.get(group).title : "");
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates, for example 12dp to 36px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView subtitleView;
        TextView specView;

        ItemHolder(View itemView, ImageView coverView, TextView titleView, TextView subtitleView, TextView specView) {
            super(itemView);
            this.coverView = coverView;
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.specView = specView;
        }
    }
}
