/*
 * Response wrapper extending BaseHaloBean whose payload is an ImageVideoData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class ImageVideoBean extends BaseHaloBean {
    public ImageVideoData data;
}
