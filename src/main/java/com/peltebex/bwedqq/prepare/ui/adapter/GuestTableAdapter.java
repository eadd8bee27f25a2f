/*
 * Builds each table cell in code, on every getView call: a FrameLayout holding a centred
 * name-and-count text. When editMode is on, the cell also gets a red × at the top end. A delete
 * click does not change the adapter's list; it only sends MSG_DELETE_TABLE with the table id to
 * the handler given at construction, so any removal has to happen where that message is handled.
 * editMode is read only while a cell is built, so cells show a change to it only after they are
 * rebuilt, for example after notifyDataSetChanged.
 */
package com.peltebex.bwedqq.prepare.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.GuestTableBean;

import java.util.List;

import screen.ScreenUtils;

/**
 * 桌次格子：每格是桌名和人数。编辑模式（editMode）下每格右上角显示删除，点击删除时向 handler
 * 发送 what 200、obj 为桌次 id 的消息。
 */
public class GuestTableAdapter extends BaseAdapter {

    /**
     * The handler that deletes a table tells this message apart from others by this what value.
     */
    public static final int MSG_DELETE_TABLE = 200;

    public boolean editMode = false;

    private Context context;
    private List<GuestTableBean> tables;
    private Handler handler;

    public GuestTableAdapter(Context context, List<GuestTableBean> tables, Handler handler) {
        this.context = context;
        this.tables = tables;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return tables == null ? 0 : tables.size();
    }

    @Override
    public Object getItem(int position) {
        return tables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        int padding = ScreenUtils.dip2px(context, 12);
        // Final so that the delete click sends the id of this cell's table and not of a later
        // position.
        final GuestTableBean table = tables.get(position);

        TextView nameText = new TextView(context);
        nameText.setGravity(Gravity.CENTER);
        nameText.setPadding(padding, padding, padding, padding);
        nameText.setTextColor(Color.parseColor("#333333"));
        // The name sits above the count; a table named "A1" with 8 guests shows "A1" over "8人".
        nameText.setText(table.getTableName() + "\n" + table.getGuestNum() + "人");
        cell.addView(nameText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (editMode) {
            TextView deleteText = new TextView(context);
            deleteText.setText("×");
            deleteText.setTextColor(Color.RED);
            deleteText.setPadding(padding / 2, 0, padding / 2, 0);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // obtainMessage takes a pooled Message with what set to MSG_DELETE_TABLE and
                    // the table id as obj; the handler receives it on its own looper.
                    Message msg = handler.obtainMessage(MSG_DELETE_TABLE, table.getId_table());
                    handler.sendMessage(msg);
                }
            });
            // TOP | END puts the × in the top right corner in left-to-right layouts, on top of the
            // name text added before it.
            cell.addView(deleteText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return cell;
    }
}
