/*
 * Holds one order as parsed from a response: its id, order number, amount, status and status
 * title, dates, place and remark, all kept as strings. Three lists of line items share one shape
 * (goods, additions and discounts), and a further list records payment steps, beside three
 * separate step-amount strings. getList and setList read and replace the goods list.
 */
package com.peltebex.wedqq.order.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class OrderBean extends BaseHaloBean {

    public String id;
    public String amount;
    public String status;
    public String marry_date;
    public String create_time;
    public String remark;
    public String status_title;
    public String place;
    /**
     * getList and setList below work on this same list, so replacing it through either route
     * changes what the other returns.
     */
    public List<OrderBeanDataInfo> goods;
    public List<OrderBeanDataInfo> getList(){
        return goods;
    }

    public void setList(List<OrderBeanDataInfo> goods){
        this.goods=goods;
    }
    public List<OrderBeanDataAddition> addition;
    public List<OrderBeanDataDiscount> discount;
    public List<OrderBeanPayRecord> amount_step;
    public String amount_step_1;
    public String amount_step_2;
    public String amount_step_3;

    public String order_no;


    /**
     * Non-static inner class, so creating one outside OrderBean needs an existing OrderBean
     * instance; the constructor fills every field except order_id.
     */
    public class OrderBeanDataInfo implements Serializable {
        public String order_id;
        public String title;
        public String remark;
        public String cover;
        public String price;
        public String type;

        public OrderBeanDataInfo(String title, String remark, String cover, String price, String type) {
            this.title = title;
            this.remark = remark;
            this.cover = cover;
            this.price = price;
            this.type = type;
        }
    }

    /**
     * Same fields and constructor as OrderBeanDataInfo, kept as a separate type for the addition
     * list.
     */
    public class OrderBeanDataAddition implements Serializable {
        public String order_id;
        public String title;
        public String remark;
        public String cover;
        public String price;
        public String type;

        public OrderBeanDataAddition(String title, String remark, String cover, String price, String type) {
            this.title = title;
            this.remark = remark;
            this.cover = cover;
            this.price = price;
            this.type = type;
        }
    }

    /**
     * Same shape again, used for the discount list.
     */
    public class OrderBeanDataDiscount implements Serializable {
        public String order_id;
        public String title;
        public String remark;
        public String cover;
        public String price;
        public String type;

        public OrderBeanDataDiscount(String title, String remark, String cover, String price, String type) {
            this.title = title;
            this.remark = remark;
            this.cover = cover;
            this.price = price;
            this.type = type;
        }
    }


    /**
     * One entry of amount_step; its constructor sets status, title and pay_time and leaves amount
     * unset.
     */
    public class OrderBeanPayRecord implements Serializable{
        public String status;
        public String title;
        public String amount;
        public String pay_time;

        public OrderBeanPayRecord(String status,String title,String pay_time){
            this.status=status;
            this.title=title;
            this.pay_time=pay_time;
        }
    }

}
