/*
 * Middle block of the price breakdown: a heading and its priced lines.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;
import java.util.List;

public class PriceMiddle implements Serializable {

    public String first_tips;

    public List<MiddleListItem> list;

}
