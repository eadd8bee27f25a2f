/*
 * Carries only a msg string and a boolean ret, with no payload.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class CollectionBean implements Serializable {// 对各个店铺收藏 返回的bean
    public String msg;
    public boolean ret;
}
