/*
 * Serializable record with ids, a name, a background and a total, all kept as strings.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

public class HeadHotelBean implements Serializable {

    public String cateId;
    public String id;

    public String name;
    public String background;
    public String total;

    /**
     * Sets only name, so every other field stays null until assigned.
     */
    public HeadHotelBean(String name) {
        this.name = name;
    }

}
