/*
 * Sub-tab entry with a start index, a title and a total; is_selected starts false.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;

public class TabItem implements Serializable {
    public int start_index;
    public String tab_tab_title;
    public int total;
    public boolean  is_selected = false;
}
