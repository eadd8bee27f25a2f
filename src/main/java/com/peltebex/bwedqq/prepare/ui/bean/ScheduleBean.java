/*
 * Holds one schedule entry: its text, days left, completion state, remark, reminder time and
 * primary id, all as strings. Each of the three constructors fills a different subset, and the
 * rest are set through setters.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

/**
 * 日程类
 */
public class ScheduleBean implements Serializable {

    /**
     * Set only by the five-argument constructor or setPrimaryId; null otherwise.
     */
    private String primaryId; // 主键id
    private String scheduleText; // 日程文字
    /**
     * No constructor sets warnTime; it stays null until setWarnTime is called.
     */
    private String warnTime; // 日程提醒时间

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String mPrimaryId) {
        this.primaryId = mPrimaryId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String mRemark) {
        this.remark = mRemark;
    }

    private String remark; // 备注说明
    private String daysLeft; // 日程倒数天数

    /**
     * Completion state is stored as a string, not a boolean.
     */
    private String isFinish; // 日程完成状态


    public ScheduleBean(String scheduleText, String daysLeft, String isFinish) {
        this.scheduleText = scheduleText;
        this.daysLeft = daysLeft;
        this.isFinish = isFinish;
    }

    /**
     * Delegates to the three-argument form, then adds remark; primaryId stays null.
     */
    public ScheduleBean(String scheduleText, String daysLeft, String isFinish, String remark) {
        this(scheduleText, daysLeft, isFinish);
        this.remark = remark;
    }

    /**
     * primaryId comes first here, before the fields shared with the other constructors.
     */
    public ScheduleBean(String primaryId, String scheduleText, String daysLeft, String isFinish, String remark) {
        this(scheduleText, daysLeft, isFinish);
        this.primaryId = primaryId;
        this.remark = remark;
    }


    public String getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(String mWarnTime) {
        this.warnTime = mWarnTime;
    }

    public String getScheduleText() {
        return scheduleText;
    }

    public void setScheduleText(String mScheduleText) {
        this.scheduleText = mScheduleText;
    }

    public String getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(String mDaysLeft) {
        this.daysLeft = mDaysLeft;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String mIsFinish) {
        this.isFinish = mIsFinish;
    }

}
