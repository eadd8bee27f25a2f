/*
 * Serializable item holding name, image and id strings.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;

public class MineCouponItem implements Serializable {

    public String name;
    public String image;
    public String id;
}
