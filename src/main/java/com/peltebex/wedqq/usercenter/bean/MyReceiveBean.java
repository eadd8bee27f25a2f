/*
 * Response wrapper whose data field carries a page of received items.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MyReceiveBean extends BaseHaloBean {
    public MyReceiveData data;


}
