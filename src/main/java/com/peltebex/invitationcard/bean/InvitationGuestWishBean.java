/*
 * Response wrapper for an invitation's guest messages: the list of message items and an int total.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class InvitationGuestWishBean extends BaseHaloBean {
    public InvitationGuestWishData data;

    public class InvitationGuestWishData implements Serializable {

        public List<InvitationGuestWishItem> list;
        public int total;
    }
}
