/*
 * Chat contact that adds a header, an unread message count and an avatar, while its equality, hash
 * and display text come from the inherited username and nick.
 */
package com.peltebex.wedqq.special.ui.easemob.chatui.domain;

import com.easemob.chat.EMContact;

public class User extends EMContact {

    private String header;
    private int unreadMsgCount;
    private String avatar;

    public User() {

    }

    public User(String username) {
        this.username = username;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int hashCode() {
        // Hash depends only on the username, as equals does, so two User objects with equal
        // usernames agree in both.
        return 17 * getUsername().hashCode();
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }
        if (o instanceof User) {
            return getUsername().equals(((User) o).getUsername());
        }
        return false;
    }

    @Override
    public String toString() {
        // Shows the nick when set, otherwise the username; with nick null and username "amy" this
        // returns "amy".
        return nick == null ? username : nick;
    }

}
