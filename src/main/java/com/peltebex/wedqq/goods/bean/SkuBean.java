/*
 * One SKU: ids, SKU string, spec image, int stock, bar code and price.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

public class SkuBean implements Serializable {

    public String id;
    public String goods_id;
    public String sku;
    public String spec_img;
    public int stock;
    public String bar_code;
    public String sell_price;
}
