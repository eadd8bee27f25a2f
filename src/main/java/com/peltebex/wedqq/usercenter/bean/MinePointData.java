/*
 * Serializable page of MinePointItem entries with a total count and a deadline kept as a string.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MinePointData implements Serializable {
    public List<MinePointItem> list;
    public int total;
    public String deadline;
}
