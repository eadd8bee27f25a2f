/*
 * Header data for a hall: name, table counts, shape and size fields kept as strings, plus its
 * hotel and floor plan.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class HallTopBean implements Serializable {

    public String name;

    public String min_order_table_num;
    
    public String vr_pro_house_id;

    public String shape;
    
    public String hall_height;
    
    public String pillar_num;

    public String hall_area;
    
    public String cover_init;

    public HotelData hotel;
    /**
     * 宴会厅长宽的字段
     */
    public HousePlan house_plan;

    public String table_num;
    public String optimal_table_num;
    public String has_pano;

}
