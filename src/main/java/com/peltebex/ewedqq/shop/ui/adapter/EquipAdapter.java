/*
 * Shows equipment names with check boxes whose state lives in a map keyed by row position, not in
 * the views. getView sets each box from that map, so the map is the only record of what is ticked.
 * A change made to the map shows once the row is bound again.
 */
package com.peltebex.ewedqq.shop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 厅房设备勾选列表：每行设备名称和一个勾选框。勾选状态按行号存在 getCheckedStates() 里，
 * 构造时每行都先记为未勾选；行的 ViewHolder 放在行视图的 tag 上，页面点行时取它切换勾选。
 */
public class EquipAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names;
    private final Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public EquipAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
        // The constructor needs a non-null list because it seeds one false entry per position; 3
        // names give keys 0, 1 and 2.
        for (int i = 0; i < names.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    public Map<Integer, Boolean> getCheckedStates() {
        // Returns the adapter's own map, so changes made by the caller show up on the next bind.
        return checkedStates;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.nameView = new TextView(context);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.nameView.setTextColor(Color.parseColor("#323038"));
            holder.checkBox = new CheckBox(context);
            // 勾选由页面点行时切换，勾选框本身不接收点击，以免和行的点击冲突
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            row.addView(holder.nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.checkBox);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(getItem(position));
        Boolean checked = checkedStates.get(position);
        // A missing key reads as unchecked, and setting the box on every bind stops a recycled row
        // from keeping an old tick.
        holder.checkBox.setChecked(checked != null && checked);
        return convertView;
    }

    /**
     * Public so code outside the adapter can read it from a row's tag.
     */
    public static class ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;
    }
}
