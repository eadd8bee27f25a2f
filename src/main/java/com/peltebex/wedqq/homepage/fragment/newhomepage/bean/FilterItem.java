/*
 * One filter option. FilterChooseActivity broadcasts the value of the first item whose isSelected
 * is true.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;

public class FilterItem implements Serializable {
    public String value;
    public String title;

    public boolean isSelected = false;
}
