/*
 * Serializable summary of one goods entry: id, cover, title and score strings.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class MinePointGoodsItem implements Serializable {
    public String id;
    public String cover;
    public String title;
    public String score;
}
