/*
 * Pairs a ret flag and a msg string with a list of CaseDataNew items, unlike the inner Details of
 * VideoCaseBean.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import com.peltebex.awedqq.home.ui.common.bean.CaseDataNew;

import java.io.Serializable;
import java.util.List;

public class VideoCaseListBean implements Serializable {

    public boolean ret;
    public String msg;
    public List<CaseDataNew> list;

}
