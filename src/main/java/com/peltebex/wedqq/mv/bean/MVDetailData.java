/*
 * Serializable detail payload for one video: its own fields plus a nested service, type, share
 * data and a list of related videos. Counts, flags and duration are all kept as strings, so any
 * caller doing arithmetic or a true/false test must parse them first.
 */
package com.peltebex.wedqq.mv.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class MVDetailData implements Serializable {
    public String id;
    public String title;
    public String video;
    public String collect_num;
    public String share_num;
    public String service_id;
    public String type_id;
    public String hotel_name;
    public String like_num;
    public String cover;
    public String is_favorite;
    public String subtitle;
    public String is_collect;
    public String duration;
    public ShareData share;
    public ServiceBean service;
    public TypeBean type;
    /**
     * Related items shown with this one; stays null if the payload leaves it out, so readers must
     * check before iterating.
     */
    public List<MVOtherItem> more_topic;


    /**
     * Both nested types implement Serializable so that they can be serialized together with the
     * payload.
     */
    public static class ServiceBean implements Serializable{
        public String id;
        public String name;
        public String cover;
        public String profile;
    }


    public static class TypeBean implements Serializable{
        public String id;
        public String name;
    }
}
