/*
 * Extends BaseGoodData with the string fields unity, cate_id, brief_price, unity_model, style,
 * luxury_price and is_3d, plus has_line, which starts as true.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import com.peltebex.wedqq.plan.bean.BaseGoodData;

public class MyPlanItem extends BaseGoodData {

    public String unity;
    public String cate_id;
    public String brief_price;
    public String unity_model;
    public String style;
    public String luxury_price;
    public String is_3d;
    public boolean has_line=true;

}
