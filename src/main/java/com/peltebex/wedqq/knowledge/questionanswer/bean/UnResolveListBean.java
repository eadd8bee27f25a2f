/*
 * Response bean extending BaseHaloBean whose data is a list of UnresolveData items, each holding
 * only an id and a title.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class UnResolveListBean extends BaseHaloBean {

    public ArrayList<UnresolveData> data;

    public static class UnresolveData implements Serializable {
        public String id;
        public String title;
    }
}
