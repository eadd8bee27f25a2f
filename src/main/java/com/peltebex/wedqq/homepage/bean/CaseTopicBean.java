/*
 * Wraps the topic list that CaseTopicActivity requests, one CaseTopicItem per strip thumbnail and
 * pager page.
 */
package com.peltebex.wedqq.homepage.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 专题
 */
public class CaseTopicBean extends  BaseHaloBean {
    public List<CaseTopicItem> data;
}
