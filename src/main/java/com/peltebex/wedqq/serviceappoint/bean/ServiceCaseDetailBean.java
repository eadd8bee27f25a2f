/*
 * Response for one service case: data pairs the case record with its list of ServiceFiles media
 * entries.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ServiceCaseDetailBean extends BaseHaloBean {

    public ServiceCaseDetailBeanData data;

    public class ServiceCaseDetailBeanData implements Serializable {

        public ServiceCase craf_case;
        public List<ServiceFiles> files;

        /**
         * Ties a case to its craftsman and reservation by id, and holds its cover, category title,
         * title and text.
         */
        public class ServiceCase implements Serializable {

            public String id;
            public String craftsman_id;
            public String reserve_id;
            public String cover;
            public String cate_title;
            public String title;
            public String content;
        }
    }
}
