/*
 * Paged question-list response read by the search screen: total drives the empty view and the
 * end-of-list check, and list supplies the rows.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 首页问答
 */

public class HomeAnswerListBean extends BaseHaloBean {

    public HomeAnswerData data;

    public static class HomeAnswerData implements Serializable {
        public int total;
        public ArrayList<HomeAnswerBean> list;
    }


}
