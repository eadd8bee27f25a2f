/*
 * The couple's own card details: names, wedding time, address and its coordinates, all as strings.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class CardUserData implements Serializable {
    public String bride_name;//新娘
    public String groom_name;//新郎
    public String wedding_time;
    public String wedding_address;
    public String lat;
    public String lng;
}
