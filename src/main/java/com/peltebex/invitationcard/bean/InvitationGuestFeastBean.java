/*
 * Response wrapper for an invitation's guest replies: attend, absent and waiting totals as
 * strings, an int overall total, and the list of reply items.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class InvitationGuestFeastBean extends BaseHaloBean {

    public InvitationGuestFeastData data;

    public class InvitationGuestFeastData implements Serializable {
        public String attend_total;
        public int total;
        public String absent_total;
        public String waiting_total;
        public List<InvitationGuestFeastItem> list;
    }
}
