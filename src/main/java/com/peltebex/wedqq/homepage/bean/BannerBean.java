/*
 * Holds a list of banner items together with four float margins and the default image type passed
 * to LoadingImageView for them.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;
import library.view.LoadingImageView;

/**
 * banner 数据
 */

public class BannerBean implements Serializable {
    public List<BannerItem> banner;
    public float margin_left;
    public float margin_right;
    public float margin_bottom;
    public float margin_top;
    public LoadingImageView.Type default_img_type;
}
