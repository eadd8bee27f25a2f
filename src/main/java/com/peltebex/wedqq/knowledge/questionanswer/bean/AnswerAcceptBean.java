package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 答案采纳提交
 */

public class AnswerAcceptBean extends BaseHaloBean {
}
