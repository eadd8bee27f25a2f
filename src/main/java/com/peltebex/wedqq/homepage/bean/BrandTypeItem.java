/*
 * Serializable category entry with a cate_id, a name and a page string.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class BrandTypeItem implements Serializable {
    public String cate_id;
    public String name;
    public String page;
}
