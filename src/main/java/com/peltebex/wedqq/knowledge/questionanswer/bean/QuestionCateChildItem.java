/*
 * Child category entry; pid points to its parent, and isSelect holds the selection state.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;

public class QuestionCateChildItem implements Serializable {

    public String id;
    public String title;
    public String icon;
    public String pid;
    public boolean isSelect;
}
