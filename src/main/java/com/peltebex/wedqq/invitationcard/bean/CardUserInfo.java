/*
 * Serializable record of the couple and venue for one card: names, wedding time, address with
 * coordinates and place id, and hotel and feast addresses. Only the names, wedding time and
 * wedding address have getters and setters. Every field is also public, so the accessors and
 * direct field access read and write the same values.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

public class CardUserInfo implements Serializable{
	public String id;
	public String invitation_id;
	public String uid;
	public String groom_name;
	public String bride_name;
	public String wedding_time;
	public String old_date;
	public String wedding_address;
	public String lat;
	public String lng;
	public String poiid;
	public String address_detail;
	public String hotel_address;
	public String feast_address;
	public String home_wedding_time;
	public String getBride_name() {
		return bride_name;
	}
	public String getGroom_name() {
		return groom_name;
	}
	public String getWedding_address() {
		return wedding_address;
	}
	public String getWedding_time() {
		return wedding_time;
	}
	public void setBride_name(String bride_name) {
		this.bride_name = bride_name;
	}
	public void setGroom_name(String groom_name) {
		this.groom_name = groom_name;
	}
	public void setWedding_address(String wedding_address) {
		this.wedding_address = wedding_address;
	}
	public void setWedding_time(String wedding_time) {
		this.wedding_time = wedding_time;
	}
	
	
}
