/*
 * Response wrapper for the user's own cards: the list of entries plus has_old_invite, kept as a
 * string.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class MyCardBean extends BaseHaloBean {

    public MyCardBeanData data;

    public class MyCardBeanData implements Serializable {
        public List<MyCardBeanDataList> list;
        public String has_old_invite;//是否有改版前数据
    }
}
