/*
 * Response wrapper for guest wishes: an int total and the list of wish items, whose size may
 * differ from the total.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class InvitationGuestWishBean extends BaseHaloBean {

    public InvitationGuestWishData data;


    public class InvitationGuestWishData implements Serializable {
        public int total;
        public List<InvitationGuestWishItem> list;
    }
}
