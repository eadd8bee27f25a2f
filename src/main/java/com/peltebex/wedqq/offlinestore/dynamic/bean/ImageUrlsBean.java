/*
 * Serializable pair of string lists holding big and small image addresses.
 */
package com.peltebex.wedqq.offlinestore.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态图片地址：大图和小图
 */
public class ImageUrlsBean implements Serializable {
    public List<String> big;
    public List<String> small;
}
