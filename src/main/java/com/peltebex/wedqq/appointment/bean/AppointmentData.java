/*
 * Serializable record of title, remark and subtitle text for the booking status page.
 */
package com.peltebex.wedqq.appointment.bean;

import java.io.Serializable;

public class AppointmentData implements Serializable {
    public String title;
    public String remark;
    public String subtitle;
}
