/*
 * One guest wish, with sender, message, read state, time, and whether and how it was replied to.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class InvitationGuestWishItem implements Serializable {
    public String id;
    public String avatar;
    public String name;
    public String message;
    public String is_read;
    public String created_at;
    public String if_reply;
    public String reply_content;
    public String type;
}
