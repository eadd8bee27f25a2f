/*
 * Holds one order as parsed from a reply: amounts, dates and status are kept as strings, with
 * nested lists for goods, payment steps, additions and discounts. The nested classes are
 * non-static inner classes, so code building one needs an enclosing OrderBean, as in order.new
 * OrderBeanDataInfo(...).
 */
package com.peltebex.wedqq.serviceorder.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class OrderBean extends BaseHaloBean {

    public String id;
    public String order_no;
    public String status;
    public String status_title;
    public String amount;
    public String paid;
    public String remark;
    public String marry_date;
    public String create_time;
    public String place;

    public String waiting_payment;
    /**
     * Single payment object, separate from the amount_step list of payment records.
     */
    public OrderBeanPay pay;

    /**
     * Same list that getList and setList read and replace.
     */
    public List<OrderBeanDataInfo> goods;
    public List<OrderBeanPayRecord> amount_step;
    public List<OrderBeanDataAddition> addition;
    public List<OrderBeanDataDiscount> discount;

    /**
     * The constructor fills everything except order_id, which stays null until set directly.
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

    public class OrderBeanPayRecord implements Serializable {
        public String status;
        public String title;
        public String pay_time;
        public String amount;
        public String remark;
        public String amount_total;
        public String status_title;
        public String step;

        /**
         * The third argument is stored as pay_time. The amount, remark, total, status_title and
         * step fields stay null.
         */
        public OrderBeanPayRecord(String status,
                                  String title, String previous) {
            this.status = status;
            this.title = title;
            this.pay_time = previous;
        }
    }

    public class OrderBeanPay implements Serializable {
        public String id;
        public String pay_total;
        public String amount;
        public String status;
        public String payment;
        public String step;
    }

    /**
     * Same fields and constructor as OrderBeanDataInfo; order_id is likewise left null.
     */
    public class OrderBeanDataAddition implements Serializable {
        public String order_id;
        public String title;
        public String remark;
        public String cover;
        public String price;
        public String type;

        public OrderBeanDataAddition(String title,
                                     String remark, String cover, String price, String type) {
            this.title = title;
            this.remark = remark;
            this.cover = cover;
            this.price = price;
            this.type = type;
        }
    }

    /**
     * Same fields and constructor as OrderBeanDataInfo; order_id is likewise left null.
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
     * Returns the goods list itself, not a copy, so changes made through it reach this order. It
     * is null if no goods were set.
     */
    public List<OrderBeanDataInfo> getList() {
        return goods;
    }

    public void setList(List<OrderBeanDataInfo> list) {
        this.goods = list;
    }
}
