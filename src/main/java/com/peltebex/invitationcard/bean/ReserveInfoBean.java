/*
 * Response wrapper whose data holds a title and remark; its inner class is static, unlike the
 * other inner data classes here.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class ReserveInfoBean extends BaseHaloBean {

    public ReserveDataBean data;

    public static class ReserveDataBean implements Serializable {

        public String title;
        public String remark;// 描述或者备注

    }

}
