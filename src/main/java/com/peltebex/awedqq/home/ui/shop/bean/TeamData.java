/*
 * Holds one team entry as public strings on top of BaseData, with team and per-person prices and
 * up to four phone numbers; TeamListBean carries a list of these.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseData;

import java.io.Serializable;

public class TeamData extends BaseData implements Serializable {

    public String team_id;
    public String team_name;
    public String product_num;
    public String price_team;
    public String price_person;

    public String tel_1;
    public String tel_2;
    public String tel_3;
    public String tel_4;
    public String default_image;//首页图片
    public String default_image_m;//二、三级页面头图
    public String cate_name;//所属品类
    public String lng;//坐标
    public String lat;//坐标

    public String belong_company;

}
