/*
 * Holds a location as string latitude, longitude and region code, each set once by the constructor
 * and left public for direct reads.
 */
package com.peltebex.invitation_card.baserooter.webview.bean;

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
