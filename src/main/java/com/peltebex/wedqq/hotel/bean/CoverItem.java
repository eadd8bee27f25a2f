/*
 * Flat data holder for one cover entry: a source, unity and panorama fields, a case id and title,
 * video sources, and four int indexes that default to 0 when unset.
 */
package com.peltebex.wedqq.hotel.bean;

import com.peltebex.wedqq.video.dbhelper.bean.VideoSrc;

import java.io.Serializable;
import java.util.List;

public class CoverItem implements Serializable {
    public String src;
    public String unity;
    public String type;
    public String version;
    // 云游差异化 -- 最上面配置了不同模式，这里选择其中一个
    public String unity_model;
    public String pano_url;
    public int cate_index;
    public int tab_index;
    public int cover_index;
    public int tab_tab_index;
    public String case_id;
    public String case_title;
    public List<VideoSrc> video;
    // 自己封装的类型和下级TAB对应
    public String type_self;

}
