/*
 * Serializable media entry with video, cover, author, tags, favorite and view counts, share data,
 * and an images list of WeddingCaseItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class ImageVideoItem  implements Serializable {

    public ShareData share;
    public int currentPosition;
    public boolean need_auto_play;
    public String id;
    public String title;
    public String video;

    public String cover;
    public String duration;
    public String user_name;
    public String avatar;
    public String region_name;
    public String tag;

    public String favorite_count;

    public String view_num;

    /**
     * cover_height and cover_width are strings here, whereas WeddingCaseItem stores them as ints.
     */
    public String cover_height;
    public String cover_width;
    public String is_favorite;
    public List<String> tags;
    public boolean is_first;

    public String date;


    public List<WeddingCaseItem> images;

}
