/*
 * Serializable holder for a page image request and its nested JsData, plus the local file path and
 * crop rectangle stored with it.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import java.io.Serializable;

public class JsBean implements Serializable {


    public String type;
    public String id;
    public String pageId;
    public String imgIndex;
    /**
     * Kept as a string; it defaults to "1" when not set.
     */
    public String ratio = "1";
    public JsData data;
    /** 本地图片路径*/
    public String local_image_path;
    /**显示的裁剪后图片的宽高及距离左上角的距离*/
    public int crop_width;
    public int crop_height;
    public int crop_left;
    public int crop_top;
    /** 请柬id*/
    public String invitationId;

}
