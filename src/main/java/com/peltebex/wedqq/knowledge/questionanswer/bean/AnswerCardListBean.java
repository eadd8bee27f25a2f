/*
 * Holds a list of UnResolveListBean.UnresolveData entries, given at construction, so the whole
 * list travels as one serializable item.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 未回答的问题列表页
 */

public class AnswerCardListBean implements Serializable {

    public ArrayList<UnResolveListBean.UnresolveData> unResolveData;

    public AnswerCardListBean(ArrayList<UnResolveListBean.UnresolveData> unResolveData) {
        this.unResolveData = unResolveData;
    }

}
