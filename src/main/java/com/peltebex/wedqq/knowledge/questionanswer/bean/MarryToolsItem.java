/*
 * Pairs a ToolsListBean with the category id it belongs to; both are set at construction.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;

public class MarryToolsItem implements Serializable {

    public ToolsListBean listBean;
    public String cate_id;

    public MarryToolsItem(ToolsListBean listBean, String cate_id) {
        this.listBean = listBean;
        this.cate_id = cate_id;
    }
}
