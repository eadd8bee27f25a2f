/*
 * Per-item entry sent in price_arr, pairing an item id with its integer price.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;

/**
 * 结婚预算-预算项目价格-bean
 */
public class PriceBean implements Serializable {
    public String id;
    public int price;

    public PriceBean(String id, int price) {
        this.id = id;
        this.price = price;
    }
}
