/*
 * Extends CaseInfoItem with categories, comments and related WeddingCaseItem topics. Each CateBean
 * links to a topic through a PivotBean pair of cate_id and topic_id.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;

import java.io.Serializable;
import java.util.List;

public class CaseDetailData extends CaseInfoItem {
    public List<CateBean> cate;

    public List<CommentItem> comment;

    public List<WeddingCaseItem> more_topic;

    public static class CateBean implements Serializable {
        public String created_at;
        public String id;
        public String name;
        public PivotBean pivot;
        public int sort;
        public int status;
        public String updated_at;

        public static class PivotBean implements Serializable {
            public int cate_id;
            public int topic_id;
        }
    }
}
