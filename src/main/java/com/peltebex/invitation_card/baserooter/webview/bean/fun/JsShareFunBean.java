/*
 * Share request with two field groups: h5_ fields for a web link share and miniapp_ fields for a
 * mini program share.
 */
package com.peltebex.invitation_card.baserooter.webview.bean.fun;

import java.io.Serializable;

public class JsShareFunBean implements Serializable {

    /**
     * Starts as h5; the existing note gives miniapp as the other value.
     */
    public String type = "h5";   //分享内容的类型  h5 或者 miniapp 小程序 默认 h5
    public String h5_title;
    public String h5_desc;
    public String h5_url;
    public String h5_img;
    public String miniapp_path;
    public String miniapp_webpage_url;
    public String miniapp_user_name;
    public String miniapp_title;
    public String miniapp_desc;
    public String miniapp_hd_image_data;
}
