/*
 * Product detail payload: identity, price, flags, share info, three image lists (thumb, content,
 * animation), attributes, specs and a SKU map keyed by String.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 商品详情 data
 */

public class GoodsDetailData implements Serializable {

    /**
     * deviation and zoom are floats that default to 0. They match the same-named fields of
     * GoodsDetailTopAnimItem.
     */
    public float deviation = 0;

    public float zoom = 0;
    /**
     * 商品id
     */
    public String id;
    public String name;
    public String subtitle;
    public String sell_price;
    /**
     * 是否免运费
     */
    public String is_free_shipping;
    /**
     * "0": 未收藏过
     * "1": 收藏过
     */
    public String is_collect;
    /**
     * 上架状态
     */
    public String goods_status;
    public String sel;
    public String is_animation;
    public String cover_url;
    public String share_url;
    public String share_desc;
    public String share_image;
    public String remark;

    public List<GoodsDetailImageItem> thumb;
    public List<GoodsDetailImageItem> content;
    public List<GoodsDetailImageItem> animation;

    public List<AttrBean> attr;

    public List<SpecBean> spec;
    /**
     * SKUs are looked up by a String key rather than listed, unlike the sku list in
     * GoodDetailBean.
     */
    public Map<String,SkuBean> sku;
}
