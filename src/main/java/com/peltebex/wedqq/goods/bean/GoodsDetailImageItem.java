/*
 * A product image list item with ids, title, source, integer width and height, and a position that
 * defaults to 0.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 图片
 */

public class GoodsDetailImageItem implements Serializable, ListItem {

    public String id;
    public String goods_id;
    public String title;
    public String src_url;
    public int width;
    public int height;
    public int position = 0;

}
