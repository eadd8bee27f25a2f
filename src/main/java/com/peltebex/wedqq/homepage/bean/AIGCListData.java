/*
 * Payload for the AIGC list response that bundles a banner slide list, several AIGCListItem lists,
 * three AIGCCateListItem lists, a grouped list, a total count and two share objects.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class AIGCListData implements Serializable {

    public List<BannerItem> slide;

    public List<AIGCListItem> base_special_list;

    public List<AIGCListItem> europe_list;
    public List<AIGCListItem> asia_list;
    public List<AIGCListItem> special_list;
    public List<AIGCListItem> video_invitation_list;
    public List<AIGCListItem> preview_list;
    public List<AIGCListItem> video_storyboard_list;
    public List<AIGCCateListItem> videos;
    public List<AIGCCateListItem> travel_photography;
    public List<AIGCCateListItem> effect_image;
    /**
     * Grouped entries, each of which carries its own nested list of content items.
     */
    public List<AIGCCateDreamListItem> list;
    public int total ;
    public ShareData effect_image_share;
    public ShareData share;
}
