/*
 * Response whose data holds a total count and a list of CraftsManItem entries.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ServiceCateListItem extends BaseHaloBean {

    public ServiceCateListData data;

    public class ServiceCateListData implements Serializable {

        public int total;
        public List<CraftsManItem> list;

    }
}
