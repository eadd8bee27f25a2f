/*
 * Filter groups for each search kind. FilterChooseActivity reads only the first group of either
 * list.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class FilterChooseBeanData implements Serializable {
    public List<FilterData> craftsman;
    public List<FilterData> hotel;
}
