/*
 * A group holding a field string and its FilterItem options. FilterChooseActivity lists only item.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class FilterData implements Serializable {
    public String field;
    public List<FilterItem> item;
}
