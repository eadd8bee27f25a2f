/*
 * Banner entry made only of string fields. The constructor sets src alone, so every other field
 * stays null until assigned.
 */
package com.peltebex.wedqq.homepage.fragment.strict.bean;

import java.io.Serializable;

public class BannerItem implements Serializable{
    public String id;
    public String title;
    public String value;
    public String src;
    public String url;
    public String src_url;
    public String type;
    public BannerItem(String src){
        this.src = src;
    }
}
