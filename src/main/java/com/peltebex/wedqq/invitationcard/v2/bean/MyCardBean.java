/*
 * Response wrapper whose data.list holds MyCardBeanDataList cards.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class MyCardBean extends BaseHaloBean {
    public MyCardBeanData data;

    public class MyCardBeanData implements Serializable{
        public List<MyCardBeanDataList> list;
    }
}
