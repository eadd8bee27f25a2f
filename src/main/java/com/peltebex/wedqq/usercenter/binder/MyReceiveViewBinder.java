/*
 * Binds one received message: the sender's avatar and name, the content, an optional reply and the
 * send time. Every view is set on every bind, including when there is no sender, because the
 * holder is reused for other items and would otherwise keep the last sender's name.
 */
package com.peltebex.wedqq.usercenter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.MyReceiveItem;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 收到的一条消息：发送人头像和名字、内容、回复和时间。
 */
public class MyReceiveViewBinder extends ItemViewBinder<MyReceiveItem, MyReceiveViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_my_receive, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyReceiveItem item) {
        // With no user, the avatar load still runs with a null address and the name is set to
        // null, so the row does not keep an earlier sender's name.
        if (item.user != null) {
            ImageLoader.load(holder.itemView.getContext(), item.user.avatar, holder.avatarView);
            holder.nameView.setText(item.user.username);
        } else {
            ImageLoader.load(holder.itemView.getContext(), null, holder.avatarView);
            holder.nameView.setText(null);
        }
        holder.contentView.setText(item.content);
        holder.answerView.setText(item.answer);
        // A reply that is null or "" hides the view. Any other text, even a single space, shows
        // it.
        holder.answerView.setVisibility(item.answer == null || item.answer.isEmpty() ? View.GONE : View.VISIBLE);
        holder.timeView.setText(item.send_time);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView answerView;
        TextView timeView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            answerView = itemView.findViewById(R.id.tv_answer);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
