/*
 * Serializable guest reply: who answered, their phone, how many, their message, avatar and whether
 * it has been read, all held as strings.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

/**
 * Description :电子请帖的 请帖宾客的列表项
 */
public class InvitationGuestFeastItem implements Serializable {

    public String invite_id;
    public String id;
    public String create_time;
    public String phone;
    public String number;
    public String update_time;
    public String message;
    public String type;
    public String name;
    public String avatar;
    public String is_read;
}
