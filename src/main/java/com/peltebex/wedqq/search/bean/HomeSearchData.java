/*
 * Holds the hotel and goods result lists of one home search.
 */
package com.peltebex.wedqq.search.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSearchData implements Serializable {

    public List<SearchHotelBean> hotel;
    public List<SearchGoodsBean> goods;

}
