/*
 * Serializable holder for one image's identifier, its URL variants and its size, all kept as
 * strings.
 */
package com.peltebex.awedqq.home.ui.base.bean;

import java.io.Serializable;

public class BaseImage implements Serializable {

    public String image_id;
    public String image_url;
    public String image_url_m;
    public String thumbnail;
    public String width;
    public String height;
}
