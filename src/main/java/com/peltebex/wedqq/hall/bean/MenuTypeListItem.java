/*
 * Middle menu level: one dish type and the dish entries under it.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;
import java.util.List;

public class MenuTypeListItem implements Serializable {

    public String type;
    public List<MenuNameListItem> list;
}
