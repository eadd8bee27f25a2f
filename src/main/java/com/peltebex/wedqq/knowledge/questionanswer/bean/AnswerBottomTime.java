/*
 * Wraps one creation-time string, set at construction, as a serializable item.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;

/**
 * 回答时间设置
 */
public class AnswerBottomTime implements Serializable{

    public AnswerBottomTime(String createTime) {
        this.createTime = createTime;
    }

    public String createTime;//创建时间
}
