/*
 * Extends BaseHaloBean with public id and screen_key string fields.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class WallCreateBean extends BaseHaloBean {
    public String id;
    public String screen_key;
}
