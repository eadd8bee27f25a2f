/*
 * Serializable titled group of ImageItem pictures with an int index.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class ServiceTypeItem implements Serializable {
    public int index;
    public String title;
    public List<ImageItem> list;
}
