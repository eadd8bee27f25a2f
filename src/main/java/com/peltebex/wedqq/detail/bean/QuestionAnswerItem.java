/*
 * Serializable answer with id, answerer avatar and name, a datetime and content, all Strings.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class QuestionAnswerItem implements Serializable {
    public String id;
    public String answer_user_avatar;
    public String answer_user_name;
    public String answer_datetime;
    public String content;
}
