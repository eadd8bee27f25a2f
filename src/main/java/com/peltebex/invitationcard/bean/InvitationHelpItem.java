/*
 * One help entry: id, title and detail URL, plus an isLast flag defaulting to false.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class InvitationHelpItem implements Serializable {
    public String id;
    public String title;
    public String detail_url;

    public boolean isLast;
}
