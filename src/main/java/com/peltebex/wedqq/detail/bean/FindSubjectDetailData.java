/*
 * Serializable holder for a subject page: id, titles, cover, share data, background music, six
 * lists of FindSubjectDetailItem and a video flag.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class FindSubjectDetailData implements Serializable {
    public ShareData share;
    public String cover;
    public String id;
    public String subtitle;
    public String title;
    public String background_music;
    public List<FindSubjectDetailItem> cover_long_images ;
    public List<FindSubjectDetailItem> ritual_long_images;
    public List<FindSubjectDetailItem> out_a_long_images ;
    public List<FindSubjectDetailItem> out_b_long_images;
    public List<FindSubjectDetailItem> navigation_images ;
    public List<FindSubjectDetailItem> footer_images;
    /**
     * Stored as a String rather than a boolean.
     */
    public String is_show_video;
}
