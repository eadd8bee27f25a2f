/*
 * Serializable category block holding an AIGCListItem list with identifying text and share data;
 * AIGCListData uses it for three of its grouped lists.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class AIGCCateListItem implements Serializable {
    public List<AIGCListItem> list;
    public String id;
    /**
     *{id,name,label}
     * 表示与box类型相同
     */
    public String service_type;
    public String cate_id;
    public String title;
    public String subtitle;
    public String name;
    public ShareData effect_image_share;
}
