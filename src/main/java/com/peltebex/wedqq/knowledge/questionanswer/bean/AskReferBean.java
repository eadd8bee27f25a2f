/*
 * Response listing similar questions: data holds AskItemBean entries plus a total count.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 类似问题列表
 */

public class AskReferBean extends BaseHaloBean {

    public AskReferData data;

    public static class AskReferData implements Serializable {
        public ArrayList<AskItemBean> list;
        public int total;
    }
}
