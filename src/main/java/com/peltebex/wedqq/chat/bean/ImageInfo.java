package com.peltebex.wedqq.chat.bean;

import com.tencent.imsdk.TIMImage;

/**
 * 由服务器聊天记录还原的图片（一种尺寸）
 */
public class ImageInfo extends TIMImage {
}
