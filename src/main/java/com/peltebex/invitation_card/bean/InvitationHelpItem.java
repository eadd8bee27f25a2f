/*
 * One help link; isLast starts false until set.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class InvitationHelpItem implements Serializable {
    public String id;
    public String name;
    public String url;
    public boolean isLast;
}
