/*
 * Serializable holder for an AIGC image detail: id, names and titles, cover, region, a watch
 * count, four AIGCListItem lists and an ImageItem list.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.homepage.bean.AIGCListItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class AIGCImageData implements Serializable {
    public String id;
    public String cate_id;
    public String name;
    public String subtitle;
    public String title;
    public String cover;
    public String region_name;
    /**
     * A String here, while AIGCVideoPlayData holds video_watch_num as an int.
     */
    public String video_watch_num;

    public List<AIGCListItem> photography;//摄影
    public List<AIGCListItem> video; //视频
    public List<AIGCListItem> videos; //视频
    public List<AIGCListItem> super_dream; //梦想

    public List<ImageItem> images; //图片
}
