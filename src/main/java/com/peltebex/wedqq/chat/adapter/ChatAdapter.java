/*
 * Holds the views of one chat row. ViewHolder looks each view up once by id, MessageAdapter keeps
 * the holder in the row's tag for reuse, and the message classes fill it in.
 */
package com.peltebex.wedqq.chat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import library.view.LoadingImageView;

/**
 * 聊天列表的行
 */
public class ChatAdapter {

    /**
     * 一行：上方的时间或系统提示，对方消息的左栏（头像、气泡），自己消息的右栏（发送状态、气泡）
     */
    public static class ViewHolder {
        public TextView systemMessage;
        public View leftPanel;
        public View rightPanel;
        public LoadingImageView leftAvatar;
        public ViewGroup leftMessage;
        public ViewGroup rightMessage;
        public ProgressBar sending;
        public ImageView sendError;

        /**
         * The row layout must contain all eight ids with these view types. A missing id leaves its
         * field null, and a different type throws ClassCastException here.
         */
        public ViewHolder(View view) {
            systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            leftPanel = view.findViewById(R.id.leftPanel);
            rightPanel = view.findViewById(R.id.rightPanel);
            leftAvatar = (LoadingImageView) view.findViewById(R.id.leftAvatar);
            leftMessage = (ViewGroup) view.findViewById(R.id.leftMessage);
            rightMessage = (ViewGroup) view.findViewById(R.id.rightMessage);
            sending = (ProgressBar) view.findViewById(R.id.sending);
            sendError = (ImageView) view.findViewById(R.id.sendError);
        }
    }
}
