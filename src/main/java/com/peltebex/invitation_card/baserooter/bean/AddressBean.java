/*
 * Serializable holder for a picked location: province, city and district ids and names, plus
 * street address, coordinates and codes.
 */
package com.peltebex.invitation_card.baserooter.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * All fields are strings, including the ids and the coordinates.
     */
    public String province_id;
    public String province_name;
    public String city_id;
    public String city_name;
    public String district_id;
    public String district_name;
    public String address;

    public String lng;
    public String lat;
    public String desc;
    public String country;
    public String adCode;
    public String citycode;
}
