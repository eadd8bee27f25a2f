/*
 * Picked-image entry: a URL plus flags for coming from the network and for being set first.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 用于选择图片的bean
 */

public class ChoosePhotoBean extends BaseHaloBean {

    public String imgUrl;
    public boolean isFromNet = false;//是否来自网络
    public boolean isSetFirst = false;//是否设为首页
}
