/*
 * Binds one row of the message list: it loads the icon, fills the title, subtitle, time and unread
 * count, and sets a click that opens a screen chosen by the row's type. The Activity given to the
 * constructor is both the image-loading context and the starting point for the next screen, so
 * every row bound here depends on that one Activity.
 */
package com.peltebex.wedqq.usercenter.binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.ChatMiddleActivity;
import com.peltebex.wedqq.usercenter.MyReceiveActivity;
import com.peltebex.wedqq.usercenter.bean.MyMessageItem;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的消息的一行：图标、标题、副标题、时间和未读数，has_line 为 false 时不显示分隔线。
 * 点击会话（type "chat"）进入客服聊天，其他类型进入该类消息的列表。
 */
public class MyMessageItemBinder extends ItemViewBinder<MyMessageItem, MyMessageItemBinder.ViewHolder> {
    /**
     * Shared by every row this binder binds. It is used for ImageLoader and for starting
     * ChatMiddleActivity or MyReceiveActivity.
     */
    private final Activity activity;

    public MyMessageItemBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_my_message, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MyMessageItem item) {
        ImageLoader.load(activity, item.icon, holder.iconView);
        holder.titleView.setText(item.title);
        holder.subTitleView.setText(item.sub_title);
        holder.timeView.setText(item.send_time);
        // The count text is set even when it is zero, and the next line then hides the badge. So 0
        // shows nothing, while 3 shows "3".
        holder.unreadView.setText(String.valueOf(item.unread));
        holder.unreadView.setVisibility(item.unread > 0 ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(item.has_line ? View.VISIBLE : View.GONE);
        // Each bind sets a new listener over the old one, so a recycled row never opens the
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing from the literal sends a null type down the else branch, which passes
                // the whole item on to MyReceiveActivity.
                if ("chat".equals(item.type)) {
                    ChatMiddleActivity.start(activity);
                } else {
                    MyReceiveActivity.start(activity, item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView subTitleView;
        TextView timeView;
        TextView unreadView;
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            timeView = itemView.findViewById(R.id.tv_time);
            unreadView = itemView.findViewById(R.id.tv_unread);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
