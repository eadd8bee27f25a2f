/*
 * ArrayAdapter that binds each Message to a recycled chat row. getView inflates the row layout
 * only when no view is recycled, and stores a new ViewHolder in the view's tag. It then loads the
 * other party's avatar and lets the message draw itself through showMessage.
 */
package com.peltebex.wedqq.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.peltebex.wedqq.chat.model.Message;

import java.util.List;

import library.view.LoadingImageView;

/**
 * 聊天消息列表；avatar 为对方的头像
 */
public class MessageAdapter extends ArrayAdapter<Message> {

    private final int resourceId;
    private final String avatar;

    public MessageAdapter(Context context, int resource, List<Message> objects, String avatar) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.avatar = avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Recycled rows keep the previous message's state, so showMessage must reset every view it
        // may change, as BaseMessage.prepareView does.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The avatar is loaded for every row, including the user's own messages, where the left
        // panel is then hidden.
        holder.leftAvatar.loadUrl(avatar, LoadingImageView.Type.SMALL);
        getItem(position).showMessage(holder, getContext());
        return view;
    }
}
