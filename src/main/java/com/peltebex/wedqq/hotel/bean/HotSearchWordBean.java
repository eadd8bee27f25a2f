/*
 * Response holder whose data carries hot search word strings and a total typed as String, not int.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HotSearchWordBean extends BaseHaloBean {
    public HotSearchData data;

    public static class HotSearchData implements Serializable {
        public String total;
        public ArrayList<String> list;
    }
}
