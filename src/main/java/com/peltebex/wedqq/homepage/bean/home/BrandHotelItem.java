/*
 * One hotel listed under a brand in BrandItem.hotel, holding display text, a tag list and integer
 * price, index and tab_index values.
 */
package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

public class BrandHotelItem implements Serializable {
    public String id;                                   // 便于解析用
    public String name;                                 // 酒店品牌方名称
    public String cover;                                // 封面
    public String region_name;                          // 区域名
    public String tips;                                 // 标语
    public List<String> tags;                           // 标签
    public int price;
    public int index;
    public int tab_index;
}
