/*
 * Serializable holder for an image entry's title, summary, detail and blurred-image data, all
 * Strings; the no-argument constructor leaves every field null, while the other sets all four in
 * order.
 */
package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;

/**
 * 图片数据Model
 */
public class ImageModel implements Serializable {

    /**
     * 标题
     */
    public String title;

    /**
     * 简介
     */
    public String content;

    /**
     * 详情
     */
    public String detail;

    /**
     * 模糊处理的图片数据
     */
    public String blurred;

    public ImageModel() {
    }

    public ImageModel(String title, String content, String detail, String blurred) {
        this.title = title;
        this.content = content;
        this.detail = detail;
        this.blurred = blurred;
    }
}
