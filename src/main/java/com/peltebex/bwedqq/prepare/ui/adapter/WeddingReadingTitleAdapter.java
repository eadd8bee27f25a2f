/*
 * Shows each reading article's title as one plain text row. getView reuses the recycled TextView
 * or creates one with 15dp padding and dark grey text, then sets the item's title. A null list
 * counts as empty.
 */
package com.peltebex.bwedqq.prepare.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.WeddingReadingTitleBean;

import java.util.List;

import screen.ScreenUtils;

/**
 * 婚礼必读的文章标题：每行是一篇文章的标题。
 */
public class WeddingReadingTitleAdapter extends BaseAdapter {

    private Context context;
    private List<WeddingReadingTitleBean.WeddingReadingTitle> items;

    public WeddingReadingTitleAdapter(Context context, List<WeddingReadingTitleBean.WeddingReadingTitle> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires every recycled view to be a bare TextView made by this adapter.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = ScreenUtils.dip2px(context, 15);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        // Only the text changes per bind; padding and colour are set once, when the view is
        // created.
        WeddingReadingTitleBean.WeddingReadingTitle item = items.get(position);
        textView.setText(item.title);
        return textView;
    }
}
