/*
 * Holds the category list for QuestionListBean, in the same shape as KnowledgeData.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListData implements Serializable {

    //工具集
    public List<QuestionCateItem> list;
}
