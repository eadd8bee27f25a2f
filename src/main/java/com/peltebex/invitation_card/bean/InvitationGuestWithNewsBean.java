/*
 * Response wrapper whose data gives a count and the last id, both as strings.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class InvitationGuestWithNewsBean extends BaseHaloBean {

    public Data data;

    public class Data implements Serializable {
        public String num;
        public String last_id;
    }
}
