/*
 * Builds each list row in code, on every getView call, from the project list the adapter holds. A
 * row is a vertical layout with 12dp padding. Its header shows the project title and the sum of
 * the project's amounts, and below it comes one indented line for each amount, with its comment.
 */
package com.peltebex.bwedqq.prepare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.ItemFinancial;
import com.peltebex.bwedqq.prepare.ui.bean.WeddingFinancialProjectBean;

import java.util.List;

import screen.ScreenUtils;

/**
 * 婚礼财务按项目：每个项目一行，先是项目名和总额，下面是每一笔金额和备注。没有记录的项目只显示名字和 0。
 */
public class FinancialMonthAdapter extends BaseAdapter {

    private Context context;
    private List<WeddingFinancialProjectBean> projects;

    public FinancialMonthAdapter(Context context, List<WeddingFinancialProjectBean> projects) {
        this.context = context;
        this.projects = projects;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return projects == null ? 0 : projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ScreenUtils.dip2px(context, 12);
        layout.setPadding(padding, padding, padding, padding);

        WeddingFinancialProjectBean project = projects.get(position);
        // With a null list the total stays 0; for example, amounts 100 and 250 under the title
        // "Flowers" give the header "Flowers    350".
        int total = 0;
        if (project.list != null) {
            for (ItemFinancial item : project.list) {
                total += item.financial;
            }
        }
        TextView title = new TextView(context);
        title.setText(project.projectTitle + "    " + total);
        layout.addView(title);

        if (project.list != null) {
            for (ItemFinancial item : project.list) {
                TextView row = new TextView(context);
                // The comment is appended after four spaces only when it is non-empty; 100 with
                // the comment "deposit" shows "100    deposit", and 100 with an empty comment
                // shows "100".
                row.setText(item.financial + (item.comments == null || item.comments.length() == 0 ? "" : "    " + item.comments));
                // Left padding only, so amount lines are indented under the header.
                row.setPadding(padding, 0, 0, 0);
                layout.addView(row);
            }
        }
        return layout;
    }
}
