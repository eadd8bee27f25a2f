/*
 * Feeds a pinned-section list of comments where each CommentListItem is either a header row
 * carrying the commented object's name or a body row carrying comment text and time. The item's
 * itemType drives getItemViewType, the layout inflated in getView, and which views get filled,
 * while isItemViewTypePinned tells PinnedSectionListView that header rows stick to the top.
 */
package com.peltebex.ewedqq.settings.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.ewedqq.settings.ui.activity.SettingsMyCommentActivity.CommentListItem;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.view.PinnedSectionListView;

import java.util.List;

/**
 * 我的评论：被评论的对象名称一行（吸顶），下面是评论内容和时间。
 */
public class MyCommentAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private List<CommentListItem> items;

    public MyCommentAdapter(Context context, List<CommentListItem> items) {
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
    public int getViewTypeCount() {
        // Two types, header and comment; each itemType value must fall in 0 to 1 for the ListView
        // recycler to accept it.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == CommentListItem.TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListItem item = items.get(position);
        if (convertView == null) {
            // The layout is chosen only when inflating; a recycled view already matches, because
            // the ListView hands back only views of the same getItemViewType.
            convertView = LayoutInflater.from(context).inflate(item.itemType == CommentListItem.TYPE_HEADER
                    ? R.layout.item_my_comment_header : R.layout.item_my_comment, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_content);
        if (item.itemType == CommentListItem.TYPE_HEADER) {
            textView.setText(item.comment.item_name);
        } else {
            textView.setText(item.comment.comment);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.comment.comment_time);
        }
        return convertView;
    }
}
