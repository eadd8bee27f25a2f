/*
 * Topic block usable as a recycler item: a list of topic sections plus one new-goods section and
 * one hot-goods section.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class NewHomePageBeanDataTopic implements Serializable, RecyclerItem {
    public List<NewHomePageBeanDataTopicList> list;
    public NewGood new_goods;
    public HotGood hot_goods;
}
