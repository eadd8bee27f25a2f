/*
 * Response listing recommended experts: data holds ReferExpertBean entries and a total count.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 专家推荐列表
 */

public class ExpertsListBean extends BaseHaloBean {

    public ExpertsListData data;

    public static class ExpertsListData implements Serializable {
        public ArrayList<ReferExpertBean> list;
        public int total;
    }
}
