/*
 * Response bean for update checks; data holds is_update, version and downurl, each as a raw string
 * rather than a parsed type.
 */
package com.peltebex.wedqq.splash.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class UpdateBean extends BaseHaloBean {

    public UpdateData data;

    public class UpdateData implements Serializable {
        public String is_update;

        public String version;

        public String downurl;
    }


}
