/*
 * Shows a private-message conversation as rows built in code, reusing each row through a
 * ViewHolder stored as its tag. Every getView call rebuilds the row's child order from the
 * message's author. The current user's messages put the content before the avatar and align to the
 * end; other messages put the avatar first and align to the start. The delete link shows only
 * while editMode is set, and tapping it calls deleteMessage on the hosting ChatActivity with the
 * message id, the other party's uid and the row position.
 */
package com.peltebex.ewedqq.messages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.ewedqq.messages.activity.ChatActivity;
import com.peltebex.ewedqq.messages.bean.ChatData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 私信对话列表：自己发的消息靠右，对方的靠左，每条带头像和内容。
 * editMode 为 true 时每条前面显示“删除”，点了交给 ChatActivity.deleteMessage 删除这一条
 */
public class ChatMessageAdapter extends BaseAdapter {

    /** 编辑模式：显示每条消息的删除按钮，由页面切换 */
    public boolean editMode;

    /**
     * Has to be a ChatActivity, because the delete listener casts it to one.
     */
    private final Context context;
    private final List<ChatData> list;
    /**
     * Compared with each message's authorid; when it is null or empty, no message counts as the
     * user's own.
     */
    private final String myUid;
    /**
     * One options object shared by every row: avatars are cached in memory and on disk and decoded
     * as RGB_565, which takes two bytes per pixel instead of four.
     */
    private final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public ChatMessageAdapter(Context context, List<ChatData> list, String myUid) {
        this.context = context;
        this.list = list;
        this.myUid = myUid;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ChatData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Read on every call because it sizes the avatar during each bind, not only when a row is
        // built; at density 2.0, padding is 20px and the avatar 80px.
        float density = context.getResources().getDisplayMetrics().density;
        // The children are created here but not added; the binding below adds them in an order
        // that depends on the author.
        if (convertView == null) {
            int padding = (int) (10 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.deleteView = new TextView(context);
            holder.deleteView.setText("删除");
            holder.deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.deleteView.setTextColor(Color.parseColor("#F25B5B"));
            holder.deleteView.setPadding(0, 0, padding, 0);
            holder.avatarView = new ImageView(context);
            holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.messageView = new TextView(context);
            holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.messageView.setTextColor(Color.parseColor("#323038"));
            holder.messageView.setPadding(padding, padding / 2, padding, padding / 2);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatData data = getItem(position);
        // For example, myUid "7" and authorid "7" make the message the user's own; an empty myUid
        // makes it someone else's even when authorid is empty too.
        final boolean mine = !TextUtils.isEmpty(myUid) && myUid.equals(data.authorid);

        // 自己的消息：删除、内容、头像，整行靠右；对方的：删除、头像、内容，整行靠左
        LinearLayout row = (LinearLayout) convertView;
        // A recycled row may have been laid out for the other side, and adding a view that already
        // has a parent throws IllegalStateException, so the children are detached first.
        row.removeAllViews();
        row.setGravity(mine ? Gravity.END : Gravity.START);
        // Added first in both layouts, so in edit mode the delete link always starts the row.
        row.addView(holder.deleteView);
        int avatarSize = (int) (40 * density);
        // Weight 1 lets the message take the leftover width between the delete link and the
        // avatar.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        messageParams.gravity = mine ? Gravity.END : Gravity.START;
        // Aligns the text inside its own box as well, so short lines sit on the same side as the
        // avatar.
        holder.messageView.setGravity(mine ? Gravity.END : Gravity.START);
        if (mine) {
            row.addView(holder.messageView, messageParams);
            row.addView(holder.avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        } else {
            row.addView(holder.avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            row.addView(holder.messageView, messageParams);
        }

        holder.messageView.setText(data.message);
        MyImageLoader.imageLoader.displayImage(data.avatar, holder.avatarView, avatarOptions);
        // GONE rather than INVISIBLE, so outside edit mode the link takes no space; this is only
        // applied in getView, so the page must refresh the adapter after flipping editMode.
        holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, replacing the one from the row's previous use, so
        // it captures this row's data and position; the other uid is touid when set, otherwise
        // msgtoid for the user's own messages and authorid for received ones.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 对方的 uid：自己发的取收信人，对方发的取发信人
                String otherUid = !TextUtils.isEmpty(data.touid) ? data.touid : (mine ? data.msgtoid : data.authorid);
                ((ChatActivity) context).deleteMessage(data.pmid, otherUid, position);
            }
        });
        return convertView;
    }

    /**
     * Row children kept as the row's tag so a recycled row needs no lookups.
     */
    static class ViewHolder {
        TextView deleteView;
        ImageView avatarView;
        TextView messageView;
    }
}
