package com.peltebex.lcdiy.bean;

import java.io.Serializable;

/**
 * 方案（套餐商品）的基本信息，列表中用于选择与 3D 场景切换
 */
public class BasePlanBean implements Serializable {

    public String id;

    /**
     * 3D 场景中的方案版本
     */
    public String version;

    /**
     * 选中后显示的价格，其他项为 ""
     */
    public String show_price;

    public boolean isSelected;

    public boolean is_checked;
}
