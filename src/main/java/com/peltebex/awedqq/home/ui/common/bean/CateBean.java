/*
 * Category reply: msg, a ret flag and six lists of CateData, one per key. CateData is a non-static
 * inner class, so each instance needs an enclosing CateBean.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;
import java.util.List;

public class CateBean implements Serializable {// 种类
    public String msg;
    public boolean ret;
    public List<CateData> company;
    public List<CateData> team;
    public List<CateData> jxhl;
    public List<CateData> hotel;
    public List<CateData> lgsc;
    public List<CateData> jxsp;


    public class CateData implements Serializable{
        public String cate_id;
        public String cate_logo;
        public String cate_name;
        public String count;
    }
}
