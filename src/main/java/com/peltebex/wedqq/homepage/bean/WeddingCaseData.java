/*
 * Payload with an int total, three topic count strings and a WeddingCaseItem list, the same fields
 * as WeddingAIVideoData.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingCaseData implements Serializable {
    public int total;
    public String topic_num;

    public String topic_favorite_num;

    public String topic_comment_num;

    public List<WeddingCaseItem> list;
}
