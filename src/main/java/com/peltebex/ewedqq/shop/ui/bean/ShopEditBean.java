/*
 * Reply to the teamedit and info-edit saves: ret marks success and msg carries text.
 */
package com.peltebex.ewedqq.shop.ui.bean;

import java.io.Serializable;

public class ShopEditBean implements Serializable {
    public boolean ret;
    public String msg;
}
