/*
 * Holds the result of an order delete request: BaseHaloBean's fields plus a data object carrying a
 * single id.
 */
package com.peltebex.wedqq.licheng.usercenter.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class MyOrderDeleteBean extends BaseHaloBean {

    public MyOrderDeleteData data;

    public class MyOrderDeleteData implements Serializable {
        public String id;
    }

}
