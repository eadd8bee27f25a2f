/*
 * Serializable record of one collected video; counts such as like_num and duration are stored as
 * strings, not numbers.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

/**
 * 收藏的MV
 */
public class MVCollectItem implements Serializable {
    public String id;
    public String cover;
    public String hotel_name;
    public String like_num;
    public String duration;
    public String type_id;
    public String title;
}
