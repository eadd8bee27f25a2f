/*
 * Describes one appointment progress step: titles, a status code with its label, and a cancel
 * status.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

public class Process implements Serializable {
    public String title;
    public String sub_title;
    public String status;
    public String status_title;
    public String cancel_status;
}
