/*
 * Hall row of the price breakdown, with a cover, the hotel name, a VR flag string and VR details.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class PriceHallData implements Serializable {

    public String name;
    public String cover;
    public String hotel_name;
    public String if_vr;

    public PriceVrInfoData vr_info;

}
