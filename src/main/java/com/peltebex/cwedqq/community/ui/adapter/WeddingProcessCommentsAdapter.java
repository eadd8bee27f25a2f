/*
 * Supplies the rows for the comments on a wedding progress post, and each row is built by
 * CommunityRow from the avatar, author, comment text and time, with no trailing label. The list is
 * held by reference, and a null list shows no rows.
 */
package com.peltebex.cwedqq.community.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.peltebex.cwedqq.community.ui.bean.WeddingProcessCommentsBean;

import java.util.List;

/**
 * 婚礼进程的评论：头像、作者、评论和时间。
 */
public class WeddingProcessCommentsAdapter extends BaseAdapter {

    private Context context;
    private List<WeddingProcessCommentsBean.Variable.ThreadCmt.Comment> list;

    public WeddingProcessCommentsAdapter(Context context, List<WeddingProcessCommentsBean.Variable.ThreadCmt.Comment> list) {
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
        final WeddingProcessCommentsBean.Variable.ThreadCmt.Comment item = list.get(position);
        // The comment text goes in unchanged, without the HTML flattening that the post adapters
        // apply to messages, and picture is not called here.
        row.bind(item.avatar, item.author, item.comment, item.dateline, null);
        return row.layout;
    }
}
