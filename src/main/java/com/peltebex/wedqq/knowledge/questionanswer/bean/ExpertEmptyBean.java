package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;

/**
 * 专家详情-还没有回答时的空白条目
 */
public class ExpertEmptyBean implements Serializable {
}
