/*
 * Response wrapper for an address edit; its data carries the single resulting OrderAddressBean.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class EditAddressBean extends BaseHaloBean {
    public EditAddressBeanData data;

    public class EditAddressBeanData implements Serializable{

        public OrderAddressBean address;

    }

}
