package com.peltebex.wedqq.chat.bean;

import com.tencent.imsdk.TIMMessage;

/**
 * 由服务器聊天记录还原的消息：发送方（是否自己）与时间取自记录
 */
public class TIMMessageBuilder extends TIMMessage {

    private boolean self = super.isSelf();
    private long timestamp = super.timestamp();

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean isSelf() {
        return self;
    }

    @Override
    public long timestamp() {
        return timestamp;
    }
}
