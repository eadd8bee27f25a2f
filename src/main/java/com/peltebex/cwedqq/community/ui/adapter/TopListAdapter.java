/*
 * Supplies the rows of the pinned-topic list, where each row shows only the subject and time with
 * the fixed label 置顶, and a tap opens the topic's replies. Unlike ThreadAdapter, each pinned item
 * carries its own section id, so the click passes item.fid rather than one value for the whole
 * list.
 */
package com.peltebex.cwedqq.community.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.peltebex.cwedqq.community.ui.activity.TopicReplyActivity;
import com.peltebex.cwedqq.community.ui.bean.TopicsBean;

import java.util.List;

/**
 * 置顶的话题：标题和时间；点击打开话题的回复。
 */
public class TopListAdapter extends BaseAdapter {

    private Context context;
    private List<TopicsBean.Variable.Top> list;

    public TopListAdapter(Context context, List<TopicsBean.Variable.Top> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommunityRow row = CommunityRow.of(context, convertView);
        final TopicsBean.Variable.Top item = list.get(position);
        // Pinned rows have no avatar or author, so those two slots get null.
        row.bind(null, item.subject, null, item.dateline, "置顶");
        row.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the same keys, tid and fid, as ThreadAdapter, so
                // TopicReplyActivity is opened the same way from both lists.
                Intent intent = new Intent(context, TopicReplyActivity.class);
                intent.putExtra("tid", item.tid);
                intent.putExtra("fid", item.fid);
                context.startActivity(intent);
            }
        });
        return row.layout;
    }
}
