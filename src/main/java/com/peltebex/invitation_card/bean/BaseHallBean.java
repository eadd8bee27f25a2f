/*
 * Describes one hotel hall, with its size, table and pillar counts, and VR or panorama flags.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class BaseHallBean implements Serializable {
    public String id;
    public String name;
    public String type;
    public String table_num;
    public String hotel_id;
    public String hall_area;
    public String has_vr_pro;
    public String vr_pro_house_id;
    public String hall_height;
    public String pillar_num;
    public String hotel_name;
    public String has_pano;
    /**
     * Unlike the string flags above, has_house_plan is an int, so it reads 0 when unset.
     */
    public int has_house_plan;
}
