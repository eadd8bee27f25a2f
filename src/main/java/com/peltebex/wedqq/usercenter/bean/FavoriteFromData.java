/*
 * Serializable page of FavoriteFromItem entries, with total held separately from the list size.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class FavoriteFromData implements Serializable {
    public List<FavoriteFromItem> list;
    public int total;
}
