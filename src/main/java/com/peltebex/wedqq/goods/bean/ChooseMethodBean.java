/*
 * A payment-method option row holding a display title, a payment method code, an int cover value,
 * and selected and last-row flags. The single constructor sets all of them.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

/**
 * 选择支付方式
 */

public class ChooseMethodBean implements Serializable {

    public String title;
    public String payMethod;

    public int cover;
    public boolean isSelected;
    public boolean isLast;

    public ChooseMethodBean(String title, String payMethod, int cover, boolean isSelected, boolean isLast) {
        this.title = title;
        this.payMethod = payMethod;
        this.cover = cover;
        this.isSelected = isSelected;
        this.isLast = isLast;
    }
}
