/*
 * Deprecated share payload with two field groups: one for a mini-program card and one for an H5
 * web page.
 */
package com.peltebex.wedqq.knowledge.seat.bean;

import java.io.Serializable;

/**
 * 分享数据
 */
@Deprecated
public class SeatShare implements Serializable {

    public String miniapp_title;
    public String miniapp_path;
    public String miniapp_user_name;
    public String miniapp_webpage_url;
    public String miniapp_hd_image_data;

    public String h5_img;
    public String h5_title;
    public String h5_desc;
    public String h5_url;

}
