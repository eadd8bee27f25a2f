/*
 * Holds a guest feast response: absent, attend and waiting counts kept as strings, an integer
 * total, and the list of guest records.
 */
package com.peltebex.wedqq.invitationcard.v3.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class InvitationGuestFeastBean extends BaseHaloBean {

    public InvitationGuestFeastData data;

    public class InvitationGuestFeastData implements Serializable {

        public String absent_total;
        public String attend_total;
        public String waiting_total;
        public int total;
        public List<InvitationGuestFeastItem> list;
    }
}
