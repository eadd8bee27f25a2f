/*
 * One guest message: id, text, creation time, sender name and avatar.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

/**
 * Description :电子请帖的留言列表项
 */
public class InvitationGuestWishItem implements Serializable {
    public String id;
    public String message;
    public String create_time;
    public String name;
    public String avatar;
}
