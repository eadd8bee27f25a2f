/*
 * Lists users who liked a post, each in a CommunityRow with avatar, name and a right-hand label:
 * "取消关注" when already followed, "关注" otherwise. Tapping the label calls the FollowChangeListener's
 * onFollowCancel or onFollowReStart with the user's uid. The adapter never changes item.follow
 * itself, so the label only flips once the caller updates the data and refreshes the list.
 */
package com.peltebex.cwedqq.community.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.peltebex.cwedqq.community.ui.bean.CommunityZanBean;
import com.peltebex.cwedqq.community.ui.listener.FollowChangeListener;

import java.util.List;

/**
 * 点赞的人：头像、名字和关注按钮。
 */
public class FollowerAdapter extends BaseAdapter {

    private Context context;
    private List<CommunityZanBean.Variable.UserFollower> list;
    private FollowChangeListener listener;

    public FollowerAdapter(Context context, List<CommunityZanBean.Variable.UserFollower> list) {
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
        final CommunityZanBean.Variable.UserFollower item = list.get(position);
        // Null content and time hide those lines, leaving avatar, name and the label.
        row.bind(item.avatar, item.username, null, null, item.follow ? "取消关注" : "关注");
        // 右边的按钮切换关注状态，交给 FollowChangeListener
        row.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the label does nothing.
                if (listener == null) {
                    return;
                }
                // item.follow is read at tap time from the item captured in this bind.
                if (item.follow) {
                    listener.onFollowCancel(item.uid);
                } else {
                    listener.onFollowReStart(item.uid);
                }
            }
        });
        return row.layout;
    }

    public void setOnFollowChangeListener(FollowChangeListener listener) {
        this.listener = listener;
    }
}
