/*
 * Names one image slot by page, invitation and image index. It also carries that image's crop
 * rectangle and the path of the local cropped file.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;

public class JsBean implements Serializable {

    public String id;
    public String imgIndex; // 图片序号
    public String type; // 类型
    /**
     * Defaults to "1" when no ratio is supplied.
     */
    public String ratio = "1"; // 长宽比

    public String invitationId;
    public int crop_left;
    public int crop_top;
    public int crop_width;
    public int crop_height;
    public String local_image_path; // 裁剪后的图片地址
    public String pageId;
}
