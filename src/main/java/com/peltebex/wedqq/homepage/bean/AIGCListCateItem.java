/*
 * Serializable category with an id, two names, a theme_id and a list of detail items.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class AIGCListCateItem implements Serializable {
    public String id;
    public String name;
    public String en_name;
    public String theme_id;
    public List<AIGCListCateDreamDetailItem> dream;
}
