/*
 * A payment method with title, type and icon, plus UI selected and last-row flags.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

/**
 * 支付方式
 */

public class PayMethod implements Serializable {

    public String title;
    public String type;
    public String icon;

    public boolean isSelected;
    public boolean isLast;

}
