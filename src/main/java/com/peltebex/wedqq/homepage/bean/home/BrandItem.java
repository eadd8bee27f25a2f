/*
 * One hotel brand with its logo, an integer start_index, and the hotels under it as BrandHotelItem
 * entries.
 */
package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

public class BrandItem implements Serializable {
    public String title;                                // 酒店品牌方名称
    public String logo;                                 // log
    public int start_index;
    public List<BrandHotelItem> hotel;                  // 名下分酒店
}
