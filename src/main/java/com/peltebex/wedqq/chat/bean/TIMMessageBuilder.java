/*
 * TIMMessage for messages rebuilt from server history. isSelf and timestamp return fields set
 * through setSelf and setTimestamp instead of the SDK's values. The status is set to SendSucc at
 * construction.
 */
package com.peltebex.wedqq.chat.bean;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * 由服务器聊天记录还原的消息：发送方（是否自己）与时间取自记录，已发送
 */
public class TIMMessageBuilder extends TIMMessage {

    /**
     * Both fields start from the SDK's values and are replaced by the setters.
     */
    private boolean self = super.isSelf();
    private long timestamp = super.timestamp();

    public TIMMessageBuilder() {
        setStatus(TIMMessageStatus.SendSucc);
    }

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
