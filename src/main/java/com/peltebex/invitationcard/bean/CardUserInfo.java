/*
 * Serializable details of a couple's wedding card: names, wedding, feast and hotel addresses,
 * times, coordinates, street and place id. Only the bride and groom names, wedding address and
 * wedding time have getters and setters; the other fields are accessed directly.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class CardUserInfo implements Serializable {

    public String invitation_id;
    public String id;
    public String bride_name;
    public String groom_name;
    public String wedding_address;
    public String feast_address;
    public String hotel_address;
    public String wedding_time;
    public String home_wedding_time;
    /**
     * Coordinates are kept as strings, not numbers.
     */
    public String lat;
    public String lng;
    public String address_detail;//地址街道
    public String poiid;
    public String uid;
    public String old_date;

    /**
     * Accessors just return or assign the field, with no checks.
     */
    public String getBride_name() {
        return bride_name;
    }

    public void setBride_name(String bride_name) {
        this.bride_name = bride_name;
    }

    public String getGroom_name() {
        return groom_name;
    }

    public void setGroom_name(String groom_name) {
        this.groom_name = groom_name;
    }

    public String getWedding_address() {
        return wedding_address;
    }

    public void setWedding_address(String wedding_address) {
        this.wedding_address = wedding_address;
    }

    public String getWedding_time() {
        return wedding_time;
    }

    public void setWedding_time(String wedding_time) {
        this.wedding_time = wedding_time;
    }
}
