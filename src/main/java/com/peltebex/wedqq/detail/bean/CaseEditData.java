/*
 * Serializable holder for an editable case: text fields, dates, location, owner, ImageVideoItem
 * media and CateTypeItem categories. Cover, avatar and video each come in a raw form and a _url
 * form.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.ImageVideoItem;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;

import java.io.Serializable;
import java.util.List;

public class CaseEditData implements Serializable {
    public String cover;
    public String created_at;
    public String desc;
    public String hold_date;
    public int id;
    public List<ImageVideoItem> images;
    public String province;
    public String region_name;
    public int service_id;
    public int sort;
    public int status;
    public String title;
    public String updated_at;
    public String video;
    public String user_name;
    public int user_id;
    public String city;
    public String avatar;
    /**
     * Ints that stay 0 unless set, so any ratio taken from them needs a zero check.
     */
    public int cover_width;
    public int cover_height;
    public String cover_url;
    public String avatar_url;
    public String video_url;
    public List<CateTypeItem> cate;


}
