package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 占位bean
 */

public class QuestionDetailBlankBean extends BaseHaloBean {
}
