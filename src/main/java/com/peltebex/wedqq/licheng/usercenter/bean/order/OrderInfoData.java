/*
 * Holds only the descriptive order fields, a subset of those in OrderBean.
 */
package com.peltebex.wedqq.licheng.usercenter.bean.order;

import java.io.Serializable;

public class OrderInfoData implements Serializable {

    public String order_no;//订单编号
    public String marry_date;//婚礼时间
    public String place;//婚礼地点
    public String create_time;//订单提交时间
    public String remark;//备注

}
