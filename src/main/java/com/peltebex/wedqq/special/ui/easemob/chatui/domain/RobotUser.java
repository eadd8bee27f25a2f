/*
 * Chat contact whose username and nick accessors use this class's own private fields instead of
 * the inherited ones, and which also carries a header and an avatar string.
 */
package com.peltebex.wedqq.special.ui.easemob.chatui.domain;

import com.easemob.chat.EMContact;

public class RobotUser extends EMContact {
    /**
     * Backs getUsername and setUsername; this class never writes the inherited username field.
     */
    private String rawUsername;
    private String rawNick;
    private String header;
    private String avatar;

    @Override
    public String getUsername() {
        return rawUsername;
    }

    @Override
    public void setUsername(String username) {
        rawUsername = username;
    }

    @Override
    public String getNick() {
        return rawNick;
    }

    @Override
    public void setNick(String nick) {
        rawNick = nick;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
