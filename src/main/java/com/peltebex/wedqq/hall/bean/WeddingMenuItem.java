package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Package menu entry.
 */
public class WeddingMenuItem implements Serializable {

    /**
     * id : 3
     * hall_id : 7
     * name : 特色体验套餐
     * cate : wish_list
     * can_show : true
     * table_num : 10-16
     * present_project : 试吃/品鉴 服装搭配
     * min_order_table_num : 11
     * package_price : 20000.00
     * service_fee : 1800.00
     * tags : ["标签2"]
     * table_count : 15
     */

    public String	id;
    public String	hall_id;
    public String	name;
    public String	cate;
    /**
     * Defaults to true when the JSON omits can_show.
     */
    public boolean	can_show				= true;
    public String	cover;
    /**
     * A range string such as "10-16", not a number.
     */
    public String	table_num;
    public String	present_project; 		//赠送项目
    public String	min_order_table_num; 	//最少预定值
    public String	package_price;			//套中价格
    public String	service_fee;			//服务费
    /**
     * Held as a single string even though the sample shows an array.
     */
    public String	tags;					//标签列表
    public String	table_count;			//已选设定桌数

    public List<MenuSecListItem> list;


}
