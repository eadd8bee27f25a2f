/*
 * Same shape as TeamPerPicBean: a ret flag, a msg string and a list of CaseData items.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 精选案例
 *
 */
public class TeamProductBean implements Serializable {

    public boolean ret;
    public String msg;
    public List<CaseData> list;
}
