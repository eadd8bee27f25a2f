package com.peltebex.ewedqq.shop.ui.bean;

import java.io.Serializable;

/**
 * Video record read from an Intent; its title, id and thumb are what teaproadd posts.
 */
public class YoukuResult implements Serializable {
    public boolean ret;
    public String msg;
    public String id;
    public String title;
    public String thumb;
}
