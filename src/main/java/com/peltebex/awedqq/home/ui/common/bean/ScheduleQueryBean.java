/*
 * Carries only msg and the ret flag.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class ScheduleQueryBean implements Serializable {
    public String msg;
    public boolean ret;
}
