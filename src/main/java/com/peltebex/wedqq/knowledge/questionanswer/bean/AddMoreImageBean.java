/*
 * Response type that adds no fields to BaseHaloBean.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

public class AddMoreImageBean extends BaseHaloBean {
}
