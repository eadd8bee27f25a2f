/*
 * Serializable case entry made of string fields, with is_3d kept as a string rather than a
 * boolean.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

public class WeddingCaseBeanDataList implements Serializable{
    public String id;
    public String title;
    public String cover;
    public String subtitle;
    public String goods_id;
    public String is_3d;
}
