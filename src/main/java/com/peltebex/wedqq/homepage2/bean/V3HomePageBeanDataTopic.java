/*
 * Serializable section pairing one hot-goods block with a list of series.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class V3HomePageBeanDataTopic implements Serializable {

    public V3HotGood hot_goods;
    public List<V3HomePageBeanDataTopicList> list;
}
