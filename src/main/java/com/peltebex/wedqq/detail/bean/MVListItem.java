/*
 * Serializable video entry whose fields, including like_num, duration and is_favorite, are all
 * Strings.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class MVListItem implements Serializable{
    public String type_id;
    public String like_num;
    public String cover;
    public String title;
    public String duration;
    public String hotel_name;
    public String id;
    public String is_favorite;

}
