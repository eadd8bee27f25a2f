/*
 * Shows a list of option maps as two-column rows built in code, with the option's name on the left
 * and a selected value on the right. getView builds a row once and reuses it, filling its two
 * children by index. optionValue picks the value column out of each map by excluding known keys.
 */
package com.peltebex.ewedqq.settings.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 婚事编辑页的类别列表：每行左边是类别名（"typeoptionname"），右边是已选的商家名
 * （除类别名、类型 "type" 和 id（以 "_id" 结尾）之外的那一项），未选时显示“未选择”。
 */
public class OptionAdapter extends BaseAdapter {

    private static final String KEY_NAME = "typeoptionname";
    private static final String KEY_TYPE = "type";

    private final Context context;
    private final List<HashMap<String, String>> items;

    public OptionAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            // 14dp converted to pixels; at density 2.0 this gives 28px on every side.
            int padding = (int) (14 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            TextView nameView = createText(15, "#323038");
            TextView valueView = createText(14, "#999999");
            valueView.setGravity(Gravity.RIGHT);
            row.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Zero width with weight 1 lets the value view take all space left over by the name,
            // and its right gravity keeps the text against the row's end.
            row.addView(valueView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
        }
        LinearLayout row = (LinearLayout) convertView;
        HashMap<String, String> item = getItem(position);
        ((TextView) row.getChildAt(0)).setText(item.get(KEY_NAME));
        String value = optionValue(item);
        ((TextView) row.getChildAt(1)).setText(TextUtils.isEmpty(value) ? "未选择" : value);
        return convertView;
    }

    /**
     * 已选的商家名
     */
    private static String optionValue(Map<String, String> item) {
        // The first key that is not the name or the type and does not end in "_id" wins. HashMap
        // order is unspecified, so a map with two such keys may yield either value. For example
        // {typeoptionname=A, type=3, shop_id=7, shopname=B} returns B, and a map holding only
        // excluded keys returns null.
        for (Map.Entry<String, String> entry : item.entrySet()) {
            String key = entry.getKey();
            if (!KEY_NAME.equals(key) && !KEY_TYPE.equals(key) && key != null && !key.endsWith("_id")) {
                return entry.getValue();
            }
        }
        return null;
    }

    private TextView createText(int sp, String color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        textView.setSingleLine(true);
        return textView;
    }
}
