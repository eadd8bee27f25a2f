/*
 * One page of goods for a hall, with the total count as a string.
 */
package com.peltebex.wedqq.hall.bean;

import com.peltebex.lcdiy.bean.BasePlanBean;

import java.io.Serializable;
import java.util.List;

public class HallDetailGoodsListData implements Serializable {

    /**
     * 总数
     */
    public String total;

    /**
     * Defaults to -1, a value no list index takes.
     */
    public int toIndex = -1;

    public String hallId;

    /**
     * 列表
     */
    public List<BasePlanBean> list;

}
