/*
 * The user's goods, menu and table choices; orderDesk is sent as table_num in the wish request.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class HallDetailSelectedData implements Serializable {

    public String goodsSelectedId;
    public String goodsSelectedType;
    public String menuSelectedId;
    public String menuSelectedCate;
    public String orderDesk;

}
