/*
 * One guest wish entry, with every field, including its id and creation time, held as a string.
 */
package com.peltebex.wedqq.invitationcard.v3.bean;

import java.io.Serializable;

public class InvitationGuestWishItem implements Serializable {

    public String avatar;
    public String message;
    public String create_time;
    public String id;
    public String name;
}
