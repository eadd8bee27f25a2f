/*
 * Data holder pairing a facility group name with its FacilitiesItem list.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 配套设施
 */
public class FacilitiesBean implements Serializable {
    public String name;
    public List<FacilitiesItem> list;
}
