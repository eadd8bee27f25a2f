/*
 * One hotel in the monthly-new section, with its halls listed as HallListItem entries.
 */
package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

public class ShanIndexHotelMonthItem implements Serializable {
    public String id;                                   // 便于解析用
    public String name;                                 // 酒店品牌方名称
    public String logo;                                 // log
    public List<HallListItem> hall;
}
