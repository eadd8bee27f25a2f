/*
 * Serializable question with its QuestionAnswerItem list; issue_answer_num is a separate String,
 * not derived from that list.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListItem implements Serializable {
    public String id;
    public String title;
    public String issue_type_id;
    public String issue_answer_num;
    public String confirm_user_name;
    public String confirm_datetime;
    public List<QuestionAnswerItem> issue_answer;
}
