/*
 * Serializable summary of one related video, used as the element type of more_topic; every field
 * is a string.
 */
package com.peltebex.wedqq.mv.bean;

import java.io.Serializable;

public class MVOtherItem implements Serializable {
    public String id;
    public String title;
    public String hotel_name;
    public String cover;
    public String like_num;
    public String duration;
    public String is_favorite;
    public String type_id;
}
