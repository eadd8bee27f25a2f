/*
 * Shows a photo post's comments in CommunityRow rows with avatar, author, comment text and time,
 * and no right-hand text. Tapping a row calls the CommentEditListener's prepareEdit and then
 * onPublishCommentEdit with that comment's author, so the caller can open a reply addressed to
 * them. The listener can be set after rows exist; with none set, taps do nothing.
 */
package com.peltebex.cwedqq.community.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailCommentBean;
import com.peltebex.dwedqq.choice.ui.listener.CommentEditListener;

import java.util.List;

/**
 * 看图详情的评论：头像、作者、评论和时间；点击一条评论回复它的作者。
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommunityLookDetailCommentBean.Variable.ThreadCmt> list;
    private CommentEditListener listener;

    public CommentAdapter(Context context, List<CommunityLookDetailCommentBean.Variable.ThreadCmt> list) {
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
        // Reuses the row stored in the recycled view's tag, or builds a new one.
        CommunityRow row = CommunityRow.of(context, convertView);
        final CommunityLookDetailCommentBean.Variable.ThreadCmt item = list.get(position);
        // A null right text hides that view. bind also removes the row's click listener, so the
        // listener set below must come after it.
        row.bind(item.avatar, item.author, item.comment, item.dateline, null);
        // 点击一条评论：回复这条评论的作者
        row.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so one set later still works for rows
                // already shown.
                if (listener != null) {
                    listener.prepareEdit();
                    listener.onPublishCommentEdit(item.author);
                }
            }
        });
        return row.layout;
    }

    public void setOnCommentListener(CommentEditListener listener) {
        this.listener = listener;
    }
}
