/*
 * Response wrapper carrying a goods list page in its data field.
 */
package com.peltebex.wedqq.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailGoodsListBean extends BaseHaloBean {

    public HallDetailGoodsListData data;
}
