/*
 * Response whose data wraps the category list in KnowledgeData.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 知识库列表
 */

public class KnowledgeBean extends BaseHaloBean{

    public KnowledgeData data;
}
