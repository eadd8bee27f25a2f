/*
 * Carries a response's list of plain strings in data, alongside the inherited base response
 * fields.
 */
package com.peltebex.wedqq.appointment.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 取消预约理由列表
 */
public class QuitReasonBean extends  BaseHaloBean {
    public List<String> data;
}
