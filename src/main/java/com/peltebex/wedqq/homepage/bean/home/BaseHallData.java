package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;

/**
 * Shared hall fields; numbers arrive as strings, and has_pano is "1" or "0".
 */
public class BaseHallData implements Serializable {
    public String id;                   //婚宴厅id
    public String hotel_id;             //酒店ID
    public String name;                 //厅名
    public String cover;                //图片
    public String shape;                //酒店结构
    public String table_num;            //最大桌数
    public String optimal_table_num;    //最佳桌数
    public String hall_area;            //堂面积
    public String hall_height;          //层高
    public String price_min;            //价格最低
    public String has_pano;             //是否有VR看房 1：有，0：无
    public String pillar_num;           //多少根柱子
}
