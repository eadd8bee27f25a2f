/*
 * Serializable record made only of string fields, so prices and the is_3d flag arrive as text that
 * callers must parse. sub_title and subtitle are two separate fields.
 */
package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;

public class CaseVrItem implements Serializable {
    public String id;
    public String topic_id;
    public String cate_id;
    public String unity_model;
    public String title;
    public String sub_title;
    public String version;
    public String region_code;
    public String style;
    public String brief_price;
    public String luxury_price;
    public String sell_price;
    public String cover;
    public String is_3d;
    public String subtitle;
}
