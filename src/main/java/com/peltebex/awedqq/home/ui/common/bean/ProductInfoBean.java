/*
 * Reply carrying one Product plus msg and ret. Product has every CaseData field, including the
 * image list, and adds a type and a company_id. It is a non-static inner class tied to a
 * ProductInfoBean.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;

import java.io.Serializable;
import java.util.List;

public class ProductInfoBean implements Serializable {// 案例信息
    public Product product;
    public String msg;
    public boolean ret;

    public class Product implements Serializable{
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
        public List<BaseImage> _images;
        public String product_video;
        public String company_id;
    }
}
