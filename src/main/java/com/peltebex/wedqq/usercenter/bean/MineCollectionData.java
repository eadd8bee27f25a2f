/*
 * Serializable page of MineCollectionItem entries, with total held apart from the list size.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MineCollectionData implements Serializable {
    public List<MineCollectionItem> list;

    public int total;

}
