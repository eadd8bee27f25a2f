/*
 * Serializable holder for lat, lng and region_code, all kept as strings and set together by the
 * constructor.
 */
package com.peltebex.wedqq.baserooter.webview.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public String lat;
    public String lng;
    public String region_code;

    public LocationBean(String lat, String lng, String region_code) {
        this.lat = lat;
        this.lng = lng;
        this.region_code = region_code;
    }
}
