/*
 * One registration office entry; every field, including lng, lat and distance, is kept as a string
 * rather than a number.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;

/**
 * 结婚登记处
 */

@SuppressWarnings("unused")
public class MarryOfficeItem implements Serializable {

    public String name;
    public String address;
    public String lng;
    public String lat;
    public String contact;
    public String business_time;
    public String min;
    public String distance;
}
