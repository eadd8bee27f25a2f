package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class QuestionListBean extends BaseHaloBean{
    /**
     * Response wrapper for questions.
     */
    public QuestionListData data;
}
