/*
 * Response bean extending BaseHaloBean whose payload is a single ToolsListData.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

public class ToolsListBean extends BaseHaloBean {
    public ToolsListData data;
}
