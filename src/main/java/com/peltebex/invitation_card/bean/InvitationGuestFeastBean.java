/*
 * Response wrapper for guest attendance replies: an int total, attend, waiting and absent counts
 * as strings, and the list of reply items.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class InvitationGuestFeastBean extends BaseHaloBean {

    public InvitationGuestFeastData data;

    public class InvitationGuestFeastData implements Serializable {
        public int total;
        public String attend_total;
        public String waiting_total;
        public String absent_total;
        public List<InvitationGuestFeastItem> list;
    }
}
