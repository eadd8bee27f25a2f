/*
 * Response holder whose data is a list of Banner groups. Each group holds its own list of service
 * BannerBean entries, and the holder also serves as a RecyclerItem.
 */
package com.peltebex.wedqq.homepage.fragment.service.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.recycler.RecyclerItem;

/**
 * service fragment banner
 */
public class ServiceBannerBean extends BaseHaloBean implements RecyclerItem {

    public List<Banner> data;

    public class Banner implements Serializable {
        public List<BannerBean> lists;
    }

}
