/*
 * Serializable reply holder with a success flag and message, a service id, and two lists:
 * CommentData items and OrderShopData items.
 */
package com.peltebex.awedqq.home.ui.base.bean;

import com.peltebex.awedqq.home.ui.common.bean.OrderShopData;
import com.peltebex.wedqq.common.bill.view.bean.CommentData;

import java.io.Serializable;
import java.util.List;

public class BaseInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean ret;
    public String msg;
    public String service_id;

    public List<CommentData> commentlist;
    public List<OrderShopData> yykd;

}
