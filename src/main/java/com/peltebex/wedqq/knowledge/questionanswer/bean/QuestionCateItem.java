/*
 * Category with its child entries and a tool-set title.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionCateItem implements Serializable {

    public String id;
    public String title;
    public List<QuestionCateChildItem> child;
    public String tool_set_title;
}
