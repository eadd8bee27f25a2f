/*
 * Response whose data wraps a QuestionCateItem list in QuestionListData.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 提问分类列表
 */

public class QuestionListBean extends BaseHaloBean{

    public QuestionListData data;
}
