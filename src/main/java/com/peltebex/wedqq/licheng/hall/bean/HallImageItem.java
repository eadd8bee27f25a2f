/*
 * Image item with an extra module string, used as the element type of the hall attachment and
 * image lists.
 */
package com.peltebex.wedqq.licheng.hall.bean;

import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

public class HallImageItem extends ImageItem {
    public String module;
}
