/*
 * Holds a hot-search reply, which is the inherited base response plus an optional data payload
 * with goods, hotel and tag string lists and an all_hall_num string.
 */
package com.peltebex.wedqq.licheng.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HotSearchBean extends BaseHaloBean {

    public HotSearchData data;

    public static class HotSearchData implements Serializable {
        public ArrayList<String> goods;
        public ArrayList<String> hotel;
        public ArrayList<String> tag;
        public String all_hall_num;
    }
}
