package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is image and video items.
 */
public class ImageVideoBean extends BaseHaloBean {
    public ImageVideoData data;
}
