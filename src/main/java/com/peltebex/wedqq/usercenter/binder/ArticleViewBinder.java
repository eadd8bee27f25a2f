/*
 * Binds ArticleMessage items in a MultiType list. Each holder caches the row's four views. Binding
 * copies the send time, title and content from the wrapped MessageTypeItem, loads the cover
 * through ImageLoader, and sets a click that opens the link in WebViewActivity with the title as a
 * second argument. Rows without a link do nothing when tapped.
 */
package com.peltebex.wedqq.usercenter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.usercenter.bean.ArticleMessage;
import com.peltebex.wedqq.usercenter.bean.MessageTypeItem;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 图文通知：时间、标题、封面和摘要，有链接时点击打开网页。
 */
public class ArticleViewBinder extends ItemViewBinder<ArticleMessage, ArticleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_notify_article, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ArticleMessage item) {
        // Final so the click listener below reads the item that was bound at this moment; a
        // recycled holder gets a new listener on its next bind.
        final MessageTypeItem m = item.messageItem;
        holder.timeView.setText(m.send_time);
        holder.titleView.setText(m.title);
        holder.contentView.setText(m.content);
        ImageLoader.load(holder.itemView.getContext(), m.cover, holder.coverView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is checked at each click, so a null or empty link makes the row do
                // nothing instead of calling WebViewActivity.
                if (!TextUtils.isEmpty(m.link)) {
                    WebViewActivity.launch(v.getContext(), m.link, m.title);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView titleView;
        ImageView coverView;
        TextView contentView;

        ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            coverView = itemView.findViewById(R.id.iv_cover);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
