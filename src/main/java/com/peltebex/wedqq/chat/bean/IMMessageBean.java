/*
 * Bean that extends BaseHaloBean with an IMMessageData payload field.
 */
package com.peltebex.wedqq.chat.bean;

import library.base.bean.BaseHaloBean;

public class IMMessageBean extends BaseHaloBean {
    public IMMessageData data;
}
