/*
 * Payload pairing an int total and a WeddingCaseItem list with three topic count strings.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingAIVideoData implements Serializable {
    public int total;
    public List<WeddingCaseItem> list;
    public String topic_num;
    public String topic_favorite_num;
    public String topic_comment_num;
}
