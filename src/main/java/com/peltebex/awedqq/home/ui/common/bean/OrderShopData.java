/*
 * One selectable shop, with its id, title and tag as strings.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class OrderShopData implements Serializable {// 预约界面选择店铺
    public String yyyh_id;
    public String title;
    public String tag;
}
