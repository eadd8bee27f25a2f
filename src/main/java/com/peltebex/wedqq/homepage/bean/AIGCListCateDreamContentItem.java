/*
 * Serializable content group with names, a theme reference, a list of detail items and an
 * isSelected flag for selection state.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class AIGCListCateDreamContentItem implements Serializable {
    public String id;
    //分组名称
    public String name;
    //分组国际化名称
    public String en_name;
    //主题id
    public String theme_id;

    public String theme_name;
    //效果图列表
    public List<AIGCListCateDreamDetailItem> dream;

    public boolean isSelected;
}
