/*
 * Binds one facility type as a list row: a title above a four-column GridLayout.
 * onCreateViewHolder builds the row in code and keeps its title and grid in TypeHolder.
 * onBindViewHolder clears the grid and adds one cell per facility, with an icon loaded by Glide
 * and a name below it.
 */
package viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.detail.bean.HotelSupportServiceItem;
import com.peltebex.wedqq.detail.bean.HotelSupportServiceTypeItem;

import binder.ItemBinder;

/**
 * 酒店配套设施：一行类型标题，下面按四列排出该类型下的设施（图标 + 名称）
 */
public class SupportServiceTypeViewBinder extends ItemBinder<HotelSupportServiceTypeItem, SupportServiceTypeViewBinder.TypeHolder> {
    /**
     * Fixes the grid's column count. Cells fill the columns row by row.
     */
    private static final int COLUMNS = 4;

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, @NonNull HotelSupportServiceTypeItem item) {
        Context context = holder.itemView.getContext();
        holder.titleView.setText(item.title);
        // Holders are reused, so cells from the item previously bound here must go first. Because
        // clearing comes before the null check, an item with no list shows only its title.
        holder.grid.removeAllViews();
        if (item.list == null) {
            return;
        }
        // A 28dp icon is 84 pixels at density 3, after the rounding in dp().
        int iconSize = dp(context, 28);
        for (HotelSupportServiceItem service : item.list) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, dp(context, 8), 0, dp(context, 8));
            ImageView icon = new ImageView(context);
            cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            Glide.with(context).load(service.icon).into(icon);
            TextView name = new TextView(context);
            name.setText(service.title);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#666666"));
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            // The undefined row and column let GridLayout place each cell in the next free slot.
            // The column weight of 1 with width 0 splits the row into four equal columns, whatever
            // the name lengths.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            holder.grid.addView(cell, lp);
        }
    }

    @Override
    @NonNull
    public TypeHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The row is built in code, so the layoutInflater parameter is not used.
        Context context = viewGroup.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 15);
        root.setPadding(padding, padding, padding, 0);
        // RecyclerView.LayoutParams are set here because the row becomes a RecyclerView item view,
        // filling the width and wrapping its height.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#323038"));
        root.addView(title);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TypeHolder(root, title, grid);
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels, adding 0.5 to round to the nearest whole pixel. For example, 15dp
        // at density 2.75 is 41.25 + 0.5, which truncates to 41.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds the two views that onBindViewHolder fills, so it need not look them up on each bind.
     */
    public static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final GridLayout grid;

        TypeHolder(LinearLayout itemView, TextView titleView, GridLayout grid) {
            super(itemView);
            this.titleView = titleView;
            this.grid = grid;
        }
    }
}
