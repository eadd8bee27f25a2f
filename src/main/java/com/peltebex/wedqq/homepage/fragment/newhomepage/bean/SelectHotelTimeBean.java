/*
 * A month string with two flags, isSelected and isCanClick, both starting false.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;

public class SelectHotelTimeBean implements Serializable {
    public boolean isSelected = false;
    public String month;
    public boolean isCanClick = false;
}
