/*
 * Serializable page of MVCollectItem entries, with total held apart from the list size.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MineMVCollectionData implements Serializable {
    public List<MVCollectItem> list;
    public int total;
}
