package com.peltebex.awedqq.home.ui.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.ListBean;

import java.util.List;

/**
 * 下拉筛选菜单：每行一个选项名称，选中的一项以红色显示
 */
public class ListMenuAdapter extends BaseAdapter {

    private final Context context;
    private List<? extends ListBean> list;

    public ListMenuAdapter(Context context, List<? extends ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 换一组条目（子区域随区域变化）
     */
    public void setData(List<? extends ListBean> list) {
        // Only the reference changes here; rows redraw after notifyDataSetChanged, which this
        // method does not call.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 12 dp converted to pixels and truncated, e.g. 18 px at density 1.5.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        ListBean item = getItem(position);
        textView.setText(item.getName());
        // Color is set on every bind, not only at creation, because a recycled row may still carry
        // the highlight from the option it showed before.
        textView.setTextColor(item.isSelected() ? Color.parseColor("#F25B5B") : Color.parseColor("#323038"));
        return textView;
    }
}
