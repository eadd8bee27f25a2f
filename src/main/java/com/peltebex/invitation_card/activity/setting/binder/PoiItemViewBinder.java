/*
 * Renders a place search result as a padded two-line row built in code, with the title above a
 * grey address; the title is tinted when the item's is_select flag is set. A click rewrites
 * is_select on every PoiStatusItem in the adapter so only the clicked one is true, rebinds all
 * rows to repaint them, then notifies the listener. Selection lives in the items themselves, and
 * the binder keeps no state beyond the listener.
 */
package com.peltebex.invitation_card.activity.setting.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.invitation_card.activity.setting.bean.PoiStatusItem;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 地图搜索结果的一行：地点名称与地址，选中的一行（is_select）高亮；点击后设为唯一选中项并回调 OnPoiSelectListener
 */
public class PoiItemViewBinder extends ItemViewBinder<PoiStatusItem, PoiItemViewBinder.ViewHolder> {

    public interface OnPoiSelectListener {
        void onPoiSelect(PoiStatusItem item);
    }

    private OnPoiSelectListener onPoiSelectListener;

    public void setOnPoiSelectListener(OnPoiSelectListener onPoiSelectListener) {
        this.onPoiSelectListener = onPoiSelectListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * density);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(parent.getContext());
        // Both lines are single-line so long names and addresses do not change the row height.
        titleView.setSingleLine(true);
        titleView.setTextSize(15);
        root.addView(titleView);
        TextView addressView = new TextView(parent.getContext());
        addressView.setSingleLine(true);
        addressView.setTextSize(12);
        addressView.setTextColor(Color.parseColor("#999999"));
        root.addView(addressView);
        return new ViewHolder(root, titleView, addressView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final PoiStatusItem item) {
        holder.titleView.setText(item.poi_item.getTitle());
        holder.titleView.setTextColor(item.is_select ? Color.parseColor("#FF5A5F") : Color.parseColor("#333333"));
        holder.addressView.setText(item.poi_item.getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works over the adapter's whole item list; entries of other types are skipped and
                // left as they are.
                List<?> items = getAdapter().getItems();
                for (Object o : items) {
                    // Compared by identity, so an equal-looking duplicate entry is still
                    // deselected.
                    if (o instanceof PoiStatusItem) {
                        ((PoiStatusItem) o).is_select = o == item;
                    }
                }
                // A full refresh is needed because the previously selected row, anywhere in the
                // list, must lose its highlight.
                getAdapter().notifyDataSetChanged();
                // Called after the flags and rows are updated, so the listener sees the new
                // selection.
                if (onPoiSelectListener != null) {
                    onPoiSelectListener.onPoiSelect(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView addressView;

        ViewHolder(View itemView, TextView titleView, TextView addressView) {
            super(itemView);
            this.titleView = titleView;
            this.addressView = addressView;
        }
    }
}
