/*
 * Search reply with msg, ret and a list of Data id and name pairs. Data is a non-static inner
 * class.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {// 搜索
    public String msg;
    public boolean ret;
    public List<Data> list;

    public class Data implements Serializable{
        public String id;
        public String name;
    }
}
