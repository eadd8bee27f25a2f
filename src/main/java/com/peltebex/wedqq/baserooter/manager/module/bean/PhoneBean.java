/*
 * Response bean that carries a PhoneData payload in its data field.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class PhoneBean extends BaseHaloBean {

    public PhoneData data;

}
