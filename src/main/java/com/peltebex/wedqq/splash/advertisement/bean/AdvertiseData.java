/*
 * Serializable advertisement payload: a list of items, each with string fields such as title, src,
 * type, value, location_code and end_time, all kept unparsed.
 */
package com.peltebex.wedqq.splash.advertisement.bean;

import java.io.Serializable;
import java.util.List;

public class AdvertiseData implements Serializable {


    public List<AdvertiseItem> list;


    public class AdvertiseItem implements Serializable{

        public String time;

        public String id;

        public String title;

        public String src;

        public String type;

        public String value;

        public String location_code;

        public String end_time;
    }
}
