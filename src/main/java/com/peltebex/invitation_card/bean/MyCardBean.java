/*
 * Response wrapper for the user's cards: a list of card entries and a has_old_invite string flag.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class MyCardBean extends BaseHaloBean {

    public MyCardBeanData data;

    public class MyCardBeanData implements Serializable {
        public String has_old_invite;
        public List<MyCardBeanDataList> list;
    }
}
