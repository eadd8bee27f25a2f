/*
 * Serializable share payload with H5 page fields, a generic title, image and screenshot cover, an
 * enable flag, and mini-program fields.
 */
package com.peltebex.wedqq.baserooter.bean;

import java.io.Serializable;

public class ShareData implements Serializable {

    public String h5_url;
    public String h5_title;
    public String h5_img;
    public String h5_desc;
    public String title;
    public String share_image;
    public String cover;//截图文件
    public String share_is_able;
    public String miniapp_title;
    public String miniapp_user_name;
    public String miniapp_path;
    public String miniapp_webpage_url;
    public String miniapp_hd_image_data;

}
