/*
 * Serializable category with display flags, titles, a cover and a record list of
 * WeddingServiceItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingCateItem implements Serializable {

    public boolean is_need_line;
    public boolean first;
    public String id;
    public String title;
    public String subtitle;
    public String position;
    public String cover;
    public List<WeddingServiceItem> record;
}
