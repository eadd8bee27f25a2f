/*
 * Serializable payload with a single string field, tel, used by PhoneBean.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import java.io.Serializable;

public class PhoneData implements Serializable {

    public String tel;

}
