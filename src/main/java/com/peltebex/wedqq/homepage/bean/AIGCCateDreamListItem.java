/*
 * Serializable group entry pairing an id, two names and a color_position with a list of
 * AIGCListCateDreamContentItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class AIGCCateDreamListItem implements Serializable{
    public String id;
    //分组名称
    public  String name;
    //分组国际化名称
    public String en_name;

    public int color_position;

    //分组下效果图/视频列表
    public List<AIGCListCateDreamContentItem> cate;


}
