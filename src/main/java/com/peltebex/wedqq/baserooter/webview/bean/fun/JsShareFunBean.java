/*
 * Describes one share request: a type string, then a group of h5_ fields and a group of miniapp_
 * fields covering path, title, description, image data, user name and webpage url, all as strings.
 */
package com.peltebex.wedqq.baserooter.webview.bean.fun;

import java.io.Serializable;

public class JsShareFunBean implements Serializable {
    public String type;
    public String h5_title;
    public String h5_desc;
    public String h5_img;
    public String h5_url;

    public String miniapp_path;
    public String miniapp_title;
    public String miniapp_desc;
    public String miniapp_hd_image_data;
    public String miniapp_user_name;
    public String miniapp_webpage_url;
}
