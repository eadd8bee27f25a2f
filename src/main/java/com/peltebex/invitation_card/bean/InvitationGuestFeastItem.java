/*
 * One guest's attendance reply, with invite id, head count, type, contact, read state, times and
 * message, all as strings.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class InvitationGuestFeastItem implements Serializable {

    public String id;
    public String invite_id;
    public String number;
    public String type;
    public String phone;
    public String is_read;
    public String update_time;
    public String name;
    public String avatar;
    public String created_at;
    public String message;

}
