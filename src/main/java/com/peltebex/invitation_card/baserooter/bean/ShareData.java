/*
 * Serializable bundle of everything one share action needs: the title, description, image and URL
 * of a web-page card, a share flag, and the fields for a mini-program share.
 */
package com.peltebex.invitation_card.baserooter.bean;

import java.io.Serializable;

/**
 * 分享都整理到这里
 */

public class ShareData implements Serializable{
    /**
     * 分享的资源模版
     */
    public String h5_title;
    public String h5_desc;
    public String h5_img;
    public String h5_url;
    /**
     * Kept as a string, not a boolean, so its values come straight from the data source.
     */
    public String share_is_able;
    public String share_image;

    /**
     * 小程序分享类型
     */
    public String miniapp_webpage_url;
    //官方用户名原始ID
    public String miniapp_user_name;
    //小程序页面路径
    public String miniapp_path;
    //小程序预览封面
    public String miniapp_hd_image_data;
    //小程序标题
    public String miniapp_title;

}
