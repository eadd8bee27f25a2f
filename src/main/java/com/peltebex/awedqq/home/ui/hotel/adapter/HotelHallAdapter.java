package com.peltebex.awedqq.home.ui.hotel.adapter;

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

import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;

import java.util.List;

/**
 * 酒店厅房列表：每行左边厅房名称，右边可摆的大圆桌数
 */
public class HotelHallAdapter extends BaseAdapter {

    private final Context context;
    private final List<HotelHallData> halls;

    public HotelHallAdapter(Context context, List<HotelHallData> halls) {
        this.context = context;
        this.halls = halls;
    }

    @Override
    public int getCount() {
        return halls == null ? 0 : halls.size();
    }

    @Override
    public HotelHallData getItem(int position) {
        return halls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a particular hall.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp converted to pixels and truncated, e.g. 18 px at density 1.5.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.nameView = createText(Color.parseColor("#323038"));
            holder.tablesView = createText(Color.parseColor("#999999"));
            // Width 0 with weight 1 lets the name take all the free width and pushes the
            // wrap-content table count to the right edge.
            row.addView(holder.nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.tablesView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelHallData hall = getItem(position);
        holder.nameView.setText(hall.hall_name);
        // A null or empty count shows nothing; otherwise the unit is appended, so "20" reads
        // "20桌". Text is set either way so a reused row loses its old value.
        holder.tablesView.setText(TextUtils.isEmpty(hall.tables_num) ? "" : hall.tables_num + "桌");
        return convertView;
    }

    /**
     * Both columns share the 15 sp size and differ only by color.
     */
    private TextView createText(int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(color);
        return textView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView tablesView;
    }
}
