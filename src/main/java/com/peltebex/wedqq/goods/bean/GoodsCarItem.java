package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 购物车item
 */

public class GoodsCarItem implements Serializable, ListItem {

}
