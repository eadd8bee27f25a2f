/*
 * Serializable shop video entry that links a hotel_id and a nested HotelBean with a list of
 * VisitVideosBean clips and a view count.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomeShopVideoItem implements Serializable {
    public String id;
    public String hotel_id;

    public int view_num;
    public HotelBean hotel;
    public List<VisitVideosBean> visit_videos;



    public static class HotelBean  implements Serializable{
        public String id;
        public String name;
        public String region_name;
        public String cate_name;
        public String alias_name;
    }

    public static class VisitVideosBean implements Serializable {
        public String name;
        public String cover;
        public String video;
        /**
         * duration is an int while width and height are strings, unlike AIGCListItem, where width
         * and height are ints.
         */
        public int duration;
        public String width;
        public String height;
        public String path;
    }
}
