/*
 * Supplies the rows for each floor of a wedding progress post: avatar, author, message flattened
 * from HTML to text, time and the first attached image. It binds the same way as PostListAdapter
 * except that no floor label is passed.
 */
package com.peltebex.cwedqq.community.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;

import java.util.List;

/**
 * 婚礼进程详情的每一楼：头像、作者、内容、图片和时间。
 */
public class WeddingProcessDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<TopicWeddingReplyBean.Variable.Post> list;

    public WeddingProcessDetailsAdapter(Context context, List<TopicWeddingReplyBean.Variable.Post> list) {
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
        final TopicWeddingReplyBean.Variable.Post item = list.get(position);
        // Html.fromHtml(...).toString() drops the markup, so "<b>hi</b>" becomes "hi". A null
        // message stays null, so fromHtml never receives null.
        row.bind(item.avatar, item.author, item.message == null ? null : Html.fromHtml(item.message).toString(), item.dateline, null);
        // A null or empty image list passes null to picture, so only floors that have images get
        // one.
        row.picture(item.images == null || item.images.isEmpty() ? null : item.images.get(0).url);
        return row.layout;
    }
}
