/*
 * Pairs a ret flag and a msg string with a list of CaseData items, with no base class.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 服务特色
 *
 */
public class CompanyServiceBean implements Serializable {

    public boolean ret;
    public String msg;

    public List<CaseData> list;
}
