package com.peltebex.lcdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.wedqq.R;

import java.util.List;

/**
 * 3D 场景右侧弹出的方案列表：显示方案版本和价格，选中项高亮
 */
public class UnityListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BasePlanBean> plans;

    public UnityListAdapter(Context context, List<BasePlanBean> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans == null ? 0 : plans.size();
    }

    @Override
    public BasePlanBean getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unity_choose_plan, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_plan_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_plan_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BasePlanBean plan = plans.get(position);
        holder.nameView.setText(plan.version);
        holder.priceView.setText(plan.show_price);
        convertView.setSelected(plan.is_checked);
        holder.nameView.setSelected(plan.is_checked);
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView priceView;
    }
}
