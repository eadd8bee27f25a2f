/*
 * Case row like CaseData but with a type field and no image list; every field is a public String.
 * VideoCaseListActivity shows these rows.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class CaseDataNew implements Serializable {
    public String type;
    public String product_id;
    public String views;
    public String points;
    public String product_name;
    public String product_price;
    public String product_date;
    public String content;
    public String default_image;
    public String default_image_m;
    public String product_video;
}
