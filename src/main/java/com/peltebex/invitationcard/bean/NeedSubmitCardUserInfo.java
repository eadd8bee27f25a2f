/*
 * Serializable set of couple details to submit for an invitation, keyed by invite_id: names,
 * wedding, feast and hotel addresses, times, coordinates, street detail and place id. Every field
 * is public and also has its own getter and setter. It carries the same couple fields as
 * CardUserInfo, but without that class's invitation_id, id, uid and old_date, and with invite_id
 * added.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class NeedSubmitCardUserInfo implements Serializable {

    public String invite_id;
    public String bride_name;
    public String groom_name;
    public String wedding_address;
    public String feast_address;
    public String hotel_address;
    /**
     * Coordinates are strings and are stored as given, with no range or format check.
     */
    public String lat;
    public String lng;
    public String wedding_time;
    public String home_wedding_time;
    public String address_detail;
    public String poiid;

    /**
     * Each accessor just reads or assigns its field, so null and empty values pass through
     * unchanged.
     */
    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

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

    public String getFeast_address() {
        return feast_address;
    }

    public void setFeast_address(String feast_address) {
        this.feast_address = feast_address;
    }

    public String getHotel_address() {
        return hotel_address;
    }

    public void setHotel_address(String hotel_address) {
        this.hotel_address = hotel_address;
    }

    public String getHome_wedding_time() {
        return home_wedding_time;
    }

    public void setHome_wedding_time(String home_wedding_time) {
        this.home_wedding_time = home_wedding_time;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
