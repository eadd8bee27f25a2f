/*
 * Wraps the address-list response: its data holds the full address list and, separately, the
 * default address.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 我的地址列表
 */

public class AddressBean extends BaseHaloBean {

    public AddressBeanData data;

    public class AddressBeanData implements Serializable{

        public List<OrderAddressBean> list;

        public OrderAddressBean def;

    }

}
