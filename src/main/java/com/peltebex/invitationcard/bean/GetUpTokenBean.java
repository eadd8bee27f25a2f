/*
 * Response wrapper whose data carries a single upload token string.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class GetUpTokenBean extends BaseHaloBean {

    public UpTokenInfoBean data;

    public class UpTokenInfoBean implements Serializable {

        public String token;// 上传的token
    }
}
