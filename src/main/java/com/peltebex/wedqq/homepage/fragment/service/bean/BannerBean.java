/*
 * Plain data holder for a banner entry. It has only public mutable fields and no logic, and it is
 * Serializable.
 */
package com.peltebex.wedqq.homepage.fragment.service.bean;

import java.io.Serializable;

/**
 * 首页 首页banner swiper
 */
public class BannerBean implements Serializable{

    public String id;//":"52",
    public String type;//":"3",
    public String value;//":"0",
    public String title;//":"测试动态2",
    public String src;
    public String bottom_img;
    public int time;//秒
    public int endtime;//倒计时结束时间

}
