/*
 * Serializable holder for an appointment's title, subtitle and remark text.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class AppointmentData implements Serializable {
    public String title;
    public String subtitle;
    public String remark;//备注
}
