/*
 * Groups place-content entries into five named lists, each holding
 * WeddingDetailPlaceContentItemBean items.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingDetailDataImage implements Serializable {
    public List<WeddingDetailPlaceContentItemBean> yishi;// 仪式

    public List<WeddingDetailPlaceContentItemBean> zhipin;// 致品

    public List<WeddingDetailPlaceContentItemBean> yingbin;// 迎宾

    public List<WeddingDetailPlaceContentItemBean> linggan;// 灵感

    public List<WeddingDetailPlaceContentItemBean> huayi;// 花艺
}
