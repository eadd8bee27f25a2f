/*
 * Extends the shared base bean with a list of banquet hall entries and a time value; each entry
 * has an id, a name, a cover and a selection flag that starts false.
 */
package com.peltebex.wedqq.hotelsearch.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 宴会厅列表的bean
 */

public class BanquetData extends BaseHaloBean {
    public List<BanquetBean> data;
    public double time;

    public class BanquetBean implements Serializable {
        public String id;
        public String name;
        public String cover;
        public boolean is_selected = false;

    }
}
