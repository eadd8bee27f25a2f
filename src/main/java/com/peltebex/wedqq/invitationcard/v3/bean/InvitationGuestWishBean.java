/*
 * Holds a guest wish response: an integer total plus the list of wish entries, each carrying
 * avatar, message, time and name.
 */
package com.peltebex.wedqq.invitationcard.v3.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class InvitationGuestWishBean extends BaseHaloBean{

    public InvitationGuestWishData data;

    public class InvitationGuestWishData implements Serializable {

        public int total;
        public List<InvitationGuestWishItem> list;
    }
}
