/*
 * Shows a flat list of GuestListItem entries of two kinds, table headers and guest rows, for
 * PinnedSectionListView, which pins header rows while scrolling. Each item's type field gives its
 * view type. Two types are declared, so the list only reuses a row for another row of the same
 * kind. This matters because RowHolder fixes the header or guest style when it is created, and
 * getView only changes text and clicks. Clicking a guest row opens GuestDetailActivity for a
 * result.
 */
package com.peltebex.bwedqq.prepare.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.activity.GuestDetailActivity;
import com.peltebex.bwedqq.prepare.ui.activity.GuestListActivity.GuestListItem;
import com.peltebex.bwedqq.prepare.ui.bean.GuestDetailBean;
import com.peltebex.bwedqq.prepare.ui.bean.TableInfoBean;
import com.peltebex.wedqq.view.PinnedSectionListView;

import java.util.List;

import screen.ScreenUtils;

/**
 * 宾客名单：桌次标题行（序号、桌名、人数，吸顶）下面是这一桌的宾客（名字、电话）。
 * 点击宾客打开宾客详情，返回时带着这一行在列表中的位置。
 */
public class GuestListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private List<GuestListItem> items;

    public GuestListAdapter(Context context, List<GuestListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list uses type values as indexes into its recycler, so every item.type must lie
        // between 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only table header rows are pinned.
        return viewType == GuestListItem.TYPE_TABLE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GuestListItem item = items.get(position);
        RowHolder holder;
        if (convertView == null) {
            // Header or guest style is chosen once, when the view is created; a recycled view
            // always comes back for an item of the same type.
            holder = new RowHolder(context, item.type == GuestListItem.TYPE_TABLE);
            convertView = holder.layout;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        if (item.type == GuestListItem.TYPE_TABLE) {
            TableInfoBean table = item.item.getTableInfo();
            holder.leftText.setText(table.getTableIndex() + "  " + table.getTableName());
            holder.rightText.setText(table.getGuestNums() + "人");
            // setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) has to come after it.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            final GuestDetailBean guest = item.item.getGuestDetail();
            holder.leftText.setText(guest.getGuestName());
            holder.rightText.setText(guest.getGuestPhone());
            // Each bind sets a new listener that captures this guest and this position. The
            // position counts header rows, so with a header at 0 and guests at 1 and 2, the second
            // guest sends 2. The context must be an Activity for the cast in the click to succeed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GuestDetailActivity.class);
                    intent.putExtra("GuestDetailBean", guest);
                    intent.putExtra("position", position);
                    intent.putExtra("singleTable", false);
                    ((Activity) context).startActivityForResult(intent, GuestDetailActivity.REQUEST_EDIT_GUEST);
                }
            });
        }
        return convertView;
    }

    /**
     * 一行：左边文字，右边文字
     */
    static class RowHolder {
        final LinearLayout layout;
        final TextView leftText;
        final TextView rightText;

        /**
         * Shared with GuestDetailAdapter. Header rows get 8dp vertical padding and a light grey
         * background; guest rows get 14dp and white; both get 15dp at the sides.
         */
        RowHolder(Context context, boolean header) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            int padding = ScreenUtils.dip2px(context, header ? 8 : 14);
            int side = ScreenUtils.dip2px(context, 15);
            layout.setPadding(side, padding, side, padding);
            layout.setBackgroundColor(header ? Color.parseColor("#f7f7f7") : Color.WHITE);
            leftText = new TextView(context);
            rightText = new TextView(context);
            leftText.setTextColor(Color.parseColor("#333333"));
            rightText.setTextColor(Color.parseColor("#999999"));
            // Zero width with weight 1 lets the left text take all the remaining space, which
            // pushes the right text to the end of the row.
            layout.addView(leftText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(rightText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
