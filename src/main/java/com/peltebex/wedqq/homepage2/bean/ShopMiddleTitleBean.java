/*
 * Serializable header model holding a title, a see-all label, a show-more flag and a tag.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

public class ShopMiddleTitleBean implements Serializable {
    /**
     * Intended values for titleTag, though the constructor accepts any string.
     */
    public static final String TAG_PLAN = "TAG_PLAN";
    public static final String TAG_CASE_REVERSE = "TAG_CASE_REVERSE";
    public String title;
    public String seeAll;
    public boolean isShowMore;
    public String titleTag;

    public ShopMiddleTitleBean(String title, String seeAll, boolean isShowMore, String titleTag) {
        this.title = title;
        this.seeAll = seeAll;
        this.isShowMore = isShowMore;
        this.titleTag = titleTag;
    }
}
