/*
 * Question-and-answer holder; ShareGiftQuestionActivity builds QuestionData entries through an
 * enclosing instance and never fills questionDatas.
 */
package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问题 bean
 */

public class QuestionBean implements Serializable {
    public List<QuestionData> questionDatas;

    public class QuestionData implements Serializable {
        public String ask;
        public String answer;
    }
}
