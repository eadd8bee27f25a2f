/*
 * Wedding details tied to a user and an invitation: the two names, the time, the addresses and a
 * map point.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;

public class CardUserInfo implements Serializable {
    public String id;
    public String invite_id;
    public String uid;
    public String bride_name;
    public String groom_name;
    public String wedding_time;
    public String wedding_address;
    public String feast_address;
    /**
     * Longitude and latitude are strings as received, so parse them before any arithmetic.
     */
    public String lng;
    public String lat;
    public String old_date;
    public String poiid;
    public String address_detail;
    public String create_time;
    public String update_time;
}
