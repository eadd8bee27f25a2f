/*
 * Serializable detail record for one goods entry: AttrItem rows in list, ImageItem images, and
 * score, status, tips, instructions and process, all stored as strings.
 */
package com.peltebex.wedqq.usercenter.bean;

import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class MinePointGoodsDetailData implements Serializable {
    public List<AttrItem> list;

    public String id;

    public String cover;

    public List<ImageItem> images;

    public String title;
    public String subtitle;
    public String status;
    public String cate_name;
    public String score;
    public String tips;
    public String instructions;
    public String process;

}
