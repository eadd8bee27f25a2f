/*
 * Shared rendering steps for the message types. A showMessage implementation calls prepareView,
 * returns early when shouldSkip has shown a tip in place of the bubble, adds its content to
 * getContainer, then calls finishView. saveFile copies a local file into the public Downloads
 * directory.
 */
package com.peltebex.wedqq.chat.model;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.tencent.imsdk.TIMMessageStatus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息显示的公共步骤：自己的消息在右栏，对方的在左栏，内容放进气泡
 */
public abstract class BaseMessage extends Message {

    private static final String TAG = "BaseMessage";

    /**
     * 按发送方显示左栏或右栏并清空气泡；需要时在上方显示时间
     */
    protected void prepareView(ViewHolder holder) {
        // Both panels and both bubbles are reset because rows are recycled and may still hold
        // another message's views.
        holder.leftPanel.setVisibility(message.isSelf() ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(message.isSelf() ? View.VISIBLE : View.GONE);
        holder.leftMessage.removeAllViews();
        holder.rightMessage.removeAllViews();
        // hasTime comes from setPreviousMessage; the text below is set even when the line is
        // hidden.
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // The timestamp is in seconds and Date needs milliseconds, so 90 becomes 90000.
        holder.systemMessage.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.timestamp() * 1000)));
    }

    /**
     * 撤回的消息与被替换的消息不显示气泡，只显示一行提示
     */
    protected boolean shouldSkip(ViewHolder holder) {
        // A revoked status takes priority over errorMessage. With neither, tip is null and the
        // bubble is drawn normally.
        String tip = message.status() == TIMMessageStatus.HasRevoked
                ? holder.systemMessage.getContext().getString(R.string.chat_revoked) : errorMessage;
        if (tip == null) {
            return false;
        }
        // Hides both panels and overwrites the time text set by prepareView, so the row shows only
        // the tip.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(tip);
        return true;
    }

    /**
     * 放消息内容的气泡
     */
    protected ViewGroup getContainer(ViewHolder holder) {
        return message.isSelf() ? holder.rightMessage : holder.leftMessage;
    }

    /**
     * 显示发送状态，点按气泡交给 onClick，长按气泡打开列表的消息菜单
     */
    protected void finishView(ViewHolder holder) {
        // Only Sending shows the spinner and only SendFail shows the error icon; every other
        // status hides both.
        holder.sending.setVisibility(message.status() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.sendError.setVisibility(message.status() == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
        getContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseMessage.this.onClick();
            }
        });
        // Only the long-clickable flag is set here; no long-click listener is attached in this
        // method.
        getContainer(holder).setLongClickable(true);
    }

    /**
     * 把本地文件复制到下载目录
     */
    protected void saveFile(String path) {
        // A null or nonexistent path returns without any feedback.
        if (path == null || !new File(path).exists()) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        try {
            dir.mkdirs();
            // REPLACE_EXISTING overwrites a file of the same name in Downloads.
            // java.nio.file.Files requires Android API 26 or later.
            Files.copy(new File(path).toPath(), new File(dir, new File(path).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Any IOException, including one from a Downloads directory that mkdirs could not
            // create, is only logged.
            Log.e(TAG, "save failed", e);
        }
    }
}
