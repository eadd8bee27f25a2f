/*
 * Response bean that carries the upload-token payload in its data field next to the base response
 * fields.
 */
package com.peltebex.wedqq.baserooter.manager.aliyunoss.bean;

import library.base.bean.BaseHaloBean;

public class AliUpTokenBean extends BaseHaloBean {

    public AliUpTokenData data;

    public AliUpTokenBean() {
    }

}
