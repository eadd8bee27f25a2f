/*
 * Pairs a schedule entry with its date cell for one list row.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

/**
 * 列表项
 */
public class ScheduleItemBean implements Serializable {

    /**
     * No constructor is declared, so both fields start null until their setters run.
     */
    private ScheduleBean scheduleBean;
    private ScheduleDateBean dateBean;


    public ScheduleBean getScheduleBean() {
        return scheduleBean;
    }

    public void setScheduleBean(ScheduleBean mScheduleBean) {
        this.scheduleBean = mScheduleBean;
    }

    public ScheduleDateBean getDateBean() {
        return dateBean;
    }

    public void setDateBean(ScheduleDateBean mDateBean) {
        this.dateBean = mDateBean;
    }


}
