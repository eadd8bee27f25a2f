/*
 * Total row for the price list, built from the string total_price of the price data.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class PriceTotalItem implements Serializable {


    /**
     * price : 38880
     */


    public PriceTotalItem(String price) {
        this.price = price;
    }

    public String price;
}
