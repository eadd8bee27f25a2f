/*
 * One service entry, with a title, a subtitle and an icon reference.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

/**
 * 品牌店的服务
 */
public class MoreShopServiceItemBean implements Serializable {

    public String title;

    public String subtitle;

    public String icon;

}
