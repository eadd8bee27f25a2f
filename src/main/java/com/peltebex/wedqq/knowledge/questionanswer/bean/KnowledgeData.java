/*
 * Holds a list of QuestionCateItem categories for the knowledge response.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.List;

public class KnowledgeData implements Serializable {

    //工具集
    public List<QuestionCateItem> list;
}
