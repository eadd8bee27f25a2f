/*
 * One purchasable spec of a plan: price, number and display styling as strings, with its component
 * groups and area menu entries.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanSpecItem implements Serializable {
    public String type;
    public String price;
    public String number;
    public String background_image;  //背景图片
    public String background_color;  //背景颜色
    public String description;  //描述
    public String title;
    public String tips;

    public List<PlanSpecComponentItem> component; //规格组件
    public List<PlanSpecMenuItem> area;


}
