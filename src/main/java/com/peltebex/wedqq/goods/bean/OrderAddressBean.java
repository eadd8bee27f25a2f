/*
 * A shipping address with receiver, phone, region, detail text and a default flag. It also carries
 * UI-only selected and last-row flags.
 */
package com.peltebex.wedqq.goods.bean;

import library.base.bean.SerializableBean;

/**
 * 地址
 */

public class OrderAddressBean extends SerializableBean {

    public String id;
    public String uid;
    public String name;// 收货人姓名
    public String phone;// 电话 手机或固话
    public String region_name;// 地区名
    public String address;// 详细地址
    /**
     * is_default is a String flag, passed through unchanged by the constructor.
     */
    public String is_default;// 是否默认地址
    public String province;
    public String city;
    public String district;
    public String created_at;
    public String updated_at;
    public String app;
    public boolean isSelected;
    public boolean isLast;

    /**
     * Sets only the display fields. id, uid, province, city, district, the timestamps and app stay
     * null, and isSelected stays false.
     */
    public OrderAddressBean(String name, String phone, String region_name, String address, String is_default, boolean isLast) {
        this.name = name;
        this.phone = phone;
        this.region_name = region_name;
        this.address = address;
        this.is_default = is_default;
        this.isLast = isLast;
    }

    /**
     * isSelected() and setSelected() read and write the public isSelected field directly, so
     * direct field access and these methods change the same state.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
