/*
 * One banquet plan, tying a goods entry to its hall, hotel and menu. Every field is a String,
 * including price and table counts, so any arithmetic needs explicit parsing, and an empty or
 * non-numeric value has to be handled by the caller.
 */
package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;

public class ShanIndexHotelWeddingItem implements Serializable {
    public String id;                   // 该方案ＩＤ
    public String goods_id;                 //  商品ID
    public String goods_type;               // 属于什么商品
    public String title;                    // 该方案标题
    public String cover;                    // 封面
    public String hall_name;                // 所在酒店
    public String hall_id;                  // 所在婚宴厅
    public String goods_price;              // 售价
    public String amount;                   // 桌数
    public String table_num;                // 全部桌数
    public String style;                    // 风格
    public String num;                      // 套数
    public String menu_id;
    public String menu_cate;
    public String hotel_id;
    public String hotel_name;
    public String remark;
}
