/*
 * Holds one appointment's details: the booker and contact phone, booking type and time, the status
 * fields, the review star and comment, and the progress step and craftsman as nested objects.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

public class ServiceAppointInfoBeanData implements Serializable {

    public String id;
    public String order_id;
    public String username;
    public String phone;
    public String user;
    public String content;
    public Process process;
    public String craftsman_id;
    public String book_type;
    public String book_time;
    public String status;
    public String cancel_status;
    public String status_title;
    public String remark;
    public String star;
    public String comment;
    public String sub_title;
    public CraftsManItem craftsman;
}
