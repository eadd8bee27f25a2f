/*
 * Reply with msg, ret and one Info each for company, team and hotel. Info holds three id strings
 * and a description.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class InfoDescBean implements Serializable {
    public String msg;
    public boolean ret;
    public Info company;
    public Info team;
    public Info hotel;

    public class Info implements Serializable{
        public String team_id;
        public String company_id;
        public String hotel_id;
        public String description;
    }
}
