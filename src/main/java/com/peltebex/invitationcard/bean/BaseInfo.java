/*
 * Serializable record of an invitation's base settings: template codes, music, preview and share
 * URLs, page count and order, and its fonts. Every value except font_lists is held as a string.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class BaseInfo implements Serializable {

    public String id;
    public String uid;
    public String cate;
    public String code;
    public String title;
    public String is_case;
    public String date_format;
    public String music_url;
    public String music_id;
    public String music_name;
    public String preview_url;
    public String font_ids;
    public String pages_total;
    public String pages_sort;
    public String share_url;
    public List<FontBeanDataList> font_lists;
}
