/*
 * Serializable content tag holding a pair of double coordinates (x, y) plus title, remark, cover
 * and color strings.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;

/**
 * 婚礼详情内容标签数据类
 */
public class WeddingContentTag implements Serializable {

    public double x;

    public double y;

    public String title;

    public String remark;

    public String cover;

    public String color;

}
