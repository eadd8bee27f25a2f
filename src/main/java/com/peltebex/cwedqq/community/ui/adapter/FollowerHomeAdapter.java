/*
 * Supplies the rows of a list view for posts from one person's home page, and each row is built by
 * CommunityRow from the avatar, author, message and post time. The list passed to the constructor
 * is held by reference, so getCount and getView read whatever the caller later puts into it.
 * setAuthor stores the page owner's details and redraws the list, and getView falls back to the
 * owner's avatar and name for any post whose own fields are null.
 */
package com.peltebex.cwedqq.community.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.peltebex.wedqq.amain.bean.MyPublishBean;

import java.util.List;

/**
 * 个人主页的动态：头像、作者、内容和时间。
 */
public class FollowerHomeAdapter extends BaseAdapter {

    private Context context;
    private List<MyPublishBean.Variable.MyPublishData> list;
    private String authorName;
    private String authorUid;
    private String authorAvatar;

    public FollowerHomeAdapter(Context context, List<MyPublishBean.Variable.MyPublishData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of throwing.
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
        // The recycled row, if any, is handed to CommunityRow.of, which may reuse it for this
        // position.
        CommunityRow row = CommunityRow.of(context, convertView);
        final MyPublishBean.Variable.MyPublishData item = list.get(position);
        // 主页上的动态都是同一个人的，没有作者信息的动态显示主页主人
        String avatar = item.avatar != null ? item.avatar : authorAvatar;
        String author = item.author != null ? item.author : authorName;
        // Null goes in the trailing slot, which other adapters in this package fill with a floor,
        // a reply count or a pin label.
        row.bind(avatar, author, item.message, item.dateline, null);
        return row.layout;
    }

    /**
     * 主页主人
     */
    public void setAuthor(String name, String uid, String avatar) {
        this.authorName = name;
        this.authorUid = uid;
        this.authorAvatar = avatar;
        // Rows already drawn took their fallback values when they were bound, so the list is
        // redrawn to apply the new owner.
        notifyDataSetChanged();
    }
}
