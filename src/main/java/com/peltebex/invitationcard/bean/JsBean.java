package com.peltebex.invitationcard.bean;

import java.io.Serializable;

/**
 * Data exchanged with the page's JavaScript. ratio defaults to "1".
 */
public class JsBean implements Serializable {


    public String type;//回调类型
    public String ratio="1";//	裁剪比例
    public String local_image_path;
    public int crop_left;//	裁剪后的小图左上角在原图的 x 轴坐标
    public int crop_top;//	裁剪后的小图左上角在原图的 y 轴坐标
    public  int crop_width;//	裁剪后的小图的宽度
    public  int crop_height;//	裁剪后的小图的高度
    public String pageId;//当前的pageId
    public String id;//当前的id

    public String invitationId;//当前的invitationId

    public String imgIndex;
}
