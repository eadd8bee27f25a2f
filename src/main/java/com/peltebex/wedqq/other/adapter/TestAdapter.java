/*
 * Single-choice list adapter over the caller's list of TestItem. Each row is a padded TextView
 * whose selected state and text colour follow the item's selected flag. A tap clears the flag on
 * every other selected item and sets it on the tapped row. It notifies only the rows whose flag
 * changed, then scrolls the RecyclerView to the tapped row.
 */
package com.peltebex.wedqq.other.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.other.bean.TestItem;

import java.util.List;

/**
 * 单选列表：点一项选中它，其余取消选中（只刷新变化的两行）
 */
public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {
    /**
     * The caller's own list, not a copy, so the selected flags changed on click are visible to
     * whoever passed it in.
     */
    private final List<TestItem> items;
    private final Context context;
    /**
     * Used only to scroll to the tapped row after selection changes.
     */
    private final RecyclerView recyclerView;

    public TestAdapter(List<TestItem> items, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is in raw pixels, so its visual size varies with screen density.
        textView.setPadding(30, 30, 30, 30);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TestItem item = items.get(position);
        holder.textView.setText(item.text);
        holder.textView.setSelected(item.selected);
        holder.textView.setTextColor(ContextCompat.getColor(context, item.selected ? R.color.app_title_bg_color : android.R.color.black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind time, because the holder may
                // have been rebound to another row since.
                int clicked = holder.getAdapterPosition();
                // Example: with items 0 to 3 and item 1 selected, tapping row 3 clears item 1 and
                // notifies row 1, then sets and notifies row 3, so two rows redraw. Tapping the
                // row that is already selected notifies only that row.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected && i != clicked) {
                        items.get(i).selected = false;
                        notifyItemChanged(i);
                    }
                }
                items.get(clicked).selected = true;
                notifyItemChanged(clicked);
                recyclerView.scrollToPosition(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
