/*
 * Binds a text notice, reading the send time and content from the wrapped MessageTypeItem. Both
 * views are overwritten on each bind, so a reused row shows only the current item.
 */
package com.peltebex.wedqq.usercenter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.TextMessage;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文字通知：时间和内容。
 */
public class TextViewBinder extends ItemViewBinder<TextMessage, TextViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_notify_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TextMessage item) {
        // messageItem is read without a null check, so a TextMessage must carry one before it
        // reaches this binder.
        holder.timeView.setText(item.messageItem.send_time);
        holder.contentView.setText(item.messageItem.content);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView contentView;

        ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
