/*
 * Holds one company entry as public string fields on top of BaseData, and is Serializable so it
 * can be put into a Bundle; CompanyListBean carries a list of these.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseData;

import java.io.Serializable;

public class CompanyData extends BaseData implements Serializable {

    public String company_id;
    public String company_name;
    public String product_num;
    public String address;
    public String tel_1;
    public String tel_2;
    public String tel_3;
    public String tel_4;
    public String default_image;//首页图片
    public String default_image_m;//二、三级页面头图
    public String cate_name;//所属品类
    public String lng;//坐标
    public String lat;//坐标
}
