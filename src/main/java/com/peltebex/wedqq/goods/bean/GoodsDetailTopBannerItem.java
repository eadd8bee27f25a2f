/*
 * List item wrapping the thumbnail images shown in the top banner.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

/**
 * 图片
 */

public class GoodsDetailTopBannerItem implements Serializable, ListItem {

    public List<GoodsDetailImageItem> thumb;

}
