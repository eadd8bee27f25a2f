/*
 * A goods category with a list of Product items and an isLast flag. The flag defaults to false and
 * is never set here; the class doubles as a RecyclerItem.
 */
package com.peltebex.wedqq.homepage.fragment.strict.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class HotStrictGoodBean implements Serializable,RecyclerItem {
    public String id;//商品分类ID
    public String name;//分类名称
    public String sub_title;//英文名
    public String img;//分类图片
    public String content;//分类描述
    public List<Product> item;//商品信息列表
    public boolean isLast;
}
