/*
 * Backs a list of phone-number strings. Each row is built in code as a padded, centred TextView.
 * Recycled rows keep their styling, and only their text is reset for the new position.
 */
package com.peltebex.wedqq.view.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 电话号码列表：每行居中显示一个号码
 */
public class PhoneNumberAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> phones;

    public PhoneNumberAdapter(Context context, List<String> phones) {
        this.context = context;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return phones == null ? 0 : phones.size();
    }

    @Override
    public String getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            // 14dp converted to pixels and truncated, for example 42px at density 3.
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#323038"));
        } else {
            // A recycled row already carries the padding, gravity, size and colour set when it was
            // created, so only the text needs updating.
            textView = (TextView) convertView;
        }
        textView.setText(getItem(position));
        return textView;
    }
}
