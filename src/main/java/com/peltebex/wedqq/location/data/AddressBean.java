package com.peltebex.wedqq.location.data;

import java.io.Serializable;

public class AddressBean implements Serializable {

    /**
     * A fixed serialVersionUID lets stored forms still deserialize after compatible changes to the
     * class. Changing this value makes older stored forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    public String adCode;
    public double lat;
    public double lng;
    public String desc;
    public String address;
    public String city_id;
    public String city_name;
    public String district_id;
    public String district_name;
    public String country;
    public String province_id;
    public String province_name;
    public String citycode;


}
