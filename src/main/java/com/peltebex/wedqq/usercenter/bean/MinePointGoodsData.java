/*
 * Serializable page of MinePointGoodsItem entries plus the my_score value, which is a string, not
 * a number.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MinePointGoodsData implements Serializable {
    public List<MinePointGoodsItem> list;
    public String my_score;
    public int total;
}
