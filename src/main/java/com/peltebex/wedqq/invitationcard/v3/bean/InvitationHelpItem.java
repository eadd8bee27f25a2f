/*
 * One help entry; unlike the other fields, isLast is a boolean, not a string.
 */
package com.peltebex.wedqq.invitationcard.v3.bean;

import java.io.Serializable;

public class InvitationHelpItem implements Serializable {

    public String detail_url;
    public String id;
    public String title;
    public boolean isLast;
}
