package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 新建答案
 */

public class AnswerBean extends BaseHaloBean {
}
