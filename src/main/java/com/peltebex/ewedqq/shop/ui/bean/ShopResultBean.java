/*
 * Reply to teaproadd: ret marks success, and id becomes the new video's product_id.
 */
package com.peltebex.ewedqq.shop.ui.bean;

import java.io.Serializable;

public class ShopResultBean implements Serializable {
    public boolean ret;
    public String msg;
    public String id;
}
