/*
 * Server reply holding a ret success flag, a msg and a list of shop entries, each with an id and a
 * type.
 */
package com.peltebex.ewedqq.shop.ui.bean;

import java.io.Serializable;
import java.util.List;

public class ManagerShopBean implements Serializable {
    public boolean ret;
    public String msg;
    public List<ShopData> list;


    public class ShopData implements Serializable {
        public String id;
        public String type;
    }
}
