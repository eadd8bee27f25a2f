/*
 * Top menu level: a titled section holding lists of dishes grouped by type.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;
import java.util.List;

public class MenuSecListItem implements Serializable {

    public String title;
    public List<MenuTypeListItem> list;



}
