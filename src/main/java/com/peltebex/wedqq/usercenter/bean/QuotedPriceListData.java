/*
 * Serializable page of QuotedPriceItem entries, with total held apart from the list size.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class QuotedPriceListData implements Serializable {
    public List<QuotedPriceItem> list;

    public int total;
}
