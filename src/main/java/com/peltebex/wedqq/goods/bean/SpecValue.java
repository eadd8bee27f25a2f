/*
 * One spec option with its SKU, stock and price, plus is_selected (default false) and selectable
 * (default true) flags.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

public class SpecValue implements Serializable {

    public String id;
    public String goods_id;
    public String name;
    public String spec_img;
    public String sku;
    public String stock;
    public String sell_price;
    public String spec_key;
    public boolean is_selected = false;
    public boolean selectable = true;//控制为可选状态,选择商品规格用


}
