/*
 * Carries just the amount_step list of OrderPayRecord entries.
 */
package com.peltebex.wedqq.licheng.usercenter.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderPayRecordData implements Serializable {
    public List<OrderPayRecord> amount_step;
}
