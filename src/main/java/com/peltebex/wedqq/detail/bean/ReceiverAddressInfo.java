/*
 * Serializable recipient record of phone, address, desc and name Strings.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

/**
 *    收件人信息
 *
 */
public class ReceiverAddressInfo implements Serializable {
    public String phone;
    public String address;
    public String desc;
    public String name;
}
