/*
 * Holds one discount offer. ChoicePreferentialActionView shows its name, category and prices, and
 * opens details by yhhd_id.
 */
package com.peltebex.wedqq.amain.bean;

import java.io.Serializable;

/**
 * 优惠活动
 */
public class PreferentialActionData implements Serializable {
    public String yhhd_id;
    public String yhhd_name;
    public String shop_cate_name;
    /**
     * Shown after a label with strike-through text, while shop_price is shown as it is.
     */
    public String market_price;
    public String shop_name;
    public String shop_price;
    public String default_image;
    public String default_image_m;
}
