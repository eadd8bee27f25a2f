/*
 * One entry inside a plan detail section: an image with its pixel size, text, a linked goods id
 * and tags placed by x and y strings. The capitalised boolean accessors read and write the
 * is_first and is_last fields.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanDetailChildItem implements Serializable {

    public String type; // 类型
    public String src; // 图片
    public String remark; // 备注
    public String title; // 标题
    public String subtitle; // 副标题
    public boolean is_first;
    public boolean is_last;
    public List<TagsBean> tags; // tag

    public int width;
    public int height;
    public int goods_id;

    public boolean is_First() {
        return is_first;
    }

    public void setIs_First(boolean is_First) {
        this.is_first = is_First;
    }

    public boolean is_last() {
        return is_last;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }


    /**
     * Tag drawn on the image; position and colour arrive as strings and are not parsed here.
     */
    public static class TagsBean implements Serializable {
        public String cover; // 封面
        public String cover_url; // 图片地址
        public String content; // 内容
        public String title; // 标题
        public String x; // x轴
        public String y; // y轴
        public String color;
        public String remark;
    }
}
