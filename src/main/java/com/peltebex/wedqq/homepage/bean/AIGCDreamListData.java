/*
 * Payload holding the list of content items for the dream list response.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class AIGCDreamListData implements Serializable {
    public List<AIGCListCateDreamContentItem> list;
}
