package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 咨询提交结果
 */

public class AskResultBean extends BaseHaloBean {

}
