/*
 * One guest record in a feast list, with every field, including ids, times, phone, read flag and
 * type, held as a string.
 */
package com.peltebex.wedqq.invitationcard.v3.bean;

import java.io.Serializable;

public class InvitationGuestFeastItem implements Serializable {

    public String id;
    public String create_time;
    public String update_time;
    public String avatar;
    public String invite_id;
    public String number;
    public String phone;
    public String is_read;
    public String type;
    public String message;
    public String name;
}
