/*
 * Holder that wraps a single list of BannerItem slides.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HomeBannerData implements Serializable {
    public List<BannerItem> slide;
}
