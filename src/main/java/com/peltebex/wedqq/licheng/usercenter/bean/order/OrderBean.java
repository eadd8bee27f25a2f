/*
 * Holds a full order: its scalar details as strings, the goods lines, the current pay state, the
 * addition and discount lines, and the per-step payment records in amount_step. getList and
 * setList read and replace goods rather than a separate field, so both names refer to the same
 * list.
 */
package com.peltebex.wedqq.licheng.usercenter.bean.order;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class OrderBean extends BaseHaloBean {
    public String id;//订单编号
    public String order_no;//订单编号
    public String marry_date;//婚礼时间
    public String place;//婚礼地点
    public String amount;//合计金额
    public String paid;//支付金额
    public String waiting_payment;//待支付金额
    public String status;//状态
    public String status_title;//订单状态描述
    public String create_time;//订单提交时间
    public String remark;//备注

    public List<OrderGoodData> goods;
    public OrderPay pay;
    public List<OrderAdditionData> addition;
    public List<OrderAdditionData> discount;
    public List<OrderPayRecord> amount_step;

    public List<OrderGoodData> getList() {
        return goods;
    }

    public void setList(List<OrderGoodData> goods) {
        this.goods = goods;
    }
}
