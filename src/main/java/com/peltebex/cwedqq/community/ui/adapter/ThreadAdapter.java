/*
 * Supplies the rows of a forum section's topic list and opens a topic's replies when a row is
 * tapped. Each row passes the avatar, subject, author, time and reply count to CommunityRow. A tap
 * starts TopicReplyActivity with the topic id taken from the row's item and the section id given
 * to the constructor, so every topic in one adapter carries the same section id.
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
 * 版块的话题：头像、标题、作者、时间和回复数；点击打开话题的回复。
 */
public class ThreadAdapter extends BaseAdapter {

    private Context context;
    private List<TopicsBean.Variable.ForumThread> list;
    /**
     * The section id is shared by all rows and is sent as the fid extra next to each topic's own
     * tid.
     */
    private String fid;

    public ThreadAdapter(Context context, String fid, List<TopicsBean.Variable.ForumThread> list) {
        this.context = context;
        this.list = list;
        this.fid = fid;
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
        final TopicsBean.Variable.ForumThread item = list.get(position);
        row.bind(item.avatar, item.subject, item.author, item.dateline, item.replies);
        // A new listener is set on each bind and replaces any listener left on a recycled row, so
        // a tap opens the topic currently at that position.
        row.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopicReplyActivity.class);
                intent.putExtra("tid", item.tid);
                intent.putExtra("fid", fid);
                context.startActivity(intent);
            }
        });
        return row.layout;
    }
}
