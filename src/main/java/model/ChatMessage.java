/*
 * Serializable holder of three strings (type, content and group id); each stays null until its
 * setter is called, and the class does no conversion or checking.
 */
package model;

import java.io.Serializable;

/**
 * 打开客服聊天时附带发送的一条消息（转成 JSON 交给聊天页）。
 */
public class ChatMessage implements Serializable {

    private String type;
    private String content;
    private String groupId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
