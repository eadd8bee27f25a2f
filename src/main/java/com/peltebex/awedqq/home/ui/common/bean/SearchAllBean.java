/*
 * Search reply with msg, ret and three typed lists of CompanyData, TeamData and HotelData, taken
 * from the shop and hotel bean packages.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelData;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyData;
import com.peltebex.awedqq.home.ui.shop.bean.TeamData;

import java.io.Serializable;
import java.util.List;

public class SearchAllBean implements Serializable {// 搜索全部
    public String msg;
    public boolean ret;
    public List<CompanyData> company;
    public List<TeamData> team;
    public List<HotelData> hotel;
}
