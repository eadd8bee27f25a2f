/*
 * Serializable list of MVListItem plus an int total.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class MVListData implements Serializable{
    public int total;
    public List<MVListItem> list;
}
