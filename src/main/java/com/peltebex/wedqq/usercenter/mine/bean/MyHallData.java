/*
 * Serializable wrapper around a list of HallListItem entries, used as the data of MyHallBean.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import com.peltebex.wedqq.homepage.bean.home.HallListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MyHallData implements Serializable {
    public ArrayList<HallListItem> list;
}
