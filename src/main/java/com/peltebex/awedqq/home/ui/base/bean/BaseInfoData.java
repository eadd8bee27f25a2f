/*
 * Serializable bag of shop detail fields, nearly all strings, so numeric values arrive as text.
 * DiscoveryShopInfoView parses comment_score, rgrade and yykd_num through ParseUtils, and shows
 * collects, comments, base_amount and description as text.
 */
package com.peltebex.awedqq.home.ui.base.bean;

import java.io.Serializable;

public class BaseInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String comments;
    public String collects;

    public String default_image;
    public String default_image_m;
    public String top_image;
    public String top_image_m;

    public String description;
    public String points;

    public String base_amount;

    public int collected;

    public String rgrade;
    public String store_id;

    public String tel_1;
    public String tel_2;
    public String tel_3;
    public String tel_4;

    public String comment_score;

    public String views;
    public String comment_amount;
    public String yhtx_num;
    public String yykd_num;
}
