/*
 * Response wrapper whose data field is a single string value.
 */
package com.peltebex.wedqq.order.bean;

import library.base.bean.BaseHaloBean;

public class PayBean extends BaseHaloBean {

    public String data;

}
