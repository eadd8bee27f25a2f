/*
 * Serializable record for one hotel hall, with every scalar kept as a String as received, plus
 * lists of attached images and panorama images. Sizes, counts and flags such as has_pano have to
 * be parsed by callers. HallAttach and HallPanoImg are non-static inner classes, so each instance
 * holds a reference to a HotelHallData, and serializing one also serializes that enclosing hall.
 */
package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;
import java.util.List;

public class HotelHallData implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String cover;
    public String name;
    public String table_num;
    public String pillar_num;
    public String room_h;
    public String room_w;
    public String stage_h;
    public String stage_w;
    public String equip_light;
    public String has_pano;
    public String pano_url;
    public List<HallPanoImg> pano;
    public String equip_audio;
    public String sort_order;
    public String hotel_id;
    public String room_l;
    public String stage_l;
    public String equip_project;

    public List<HallAttach> attach;
    public class HallAttach implements Serializable {
        public String id;
        public String image_url;
        public String height;
        public String width;

    }

    public class HallPanoImg implements Serializable {
        public String id;
        public String image_url;
        public String height;
        public String width;
        public String sort_order;
    }
}
