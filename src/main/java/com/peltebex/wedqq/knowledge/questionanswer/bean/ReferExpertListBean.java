/*
 * Response bean extending BaseHaloBean whose data holds two lists: ReferExpertBean entries under
 * expert and UnresolveData items under deal.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class ReferExpertListBean extends BaseHaloBean {
    public ReferExpertData data;

    public static class ReferExpertData implements Serializable {
        public ArrayList<ReferExpertBean> expert;
        public ArrayList<UnResolveListBean.UnresolveData> deal;
    }
}
