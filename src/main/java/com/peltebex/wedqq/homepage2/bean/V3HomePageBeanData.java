/*
 * Serializable home page payload combining a topic section, an element section, a bottom image and
 * a list of ads.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class V3HomePageBeanData implements Serializable {

    public V3HomePageBeanDataTopic topic;
    public V3HomePageBeanDataElement element;
    // 底部logo文案图片
    public String bottom_image;
    // 广告位
    public List<V3HomePageBeanDataTopicAd> ad;
}
