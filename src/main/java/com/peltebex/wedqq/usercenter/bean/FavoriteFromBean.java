/*
 * Extends BaseHaloBean and exposes a FavoriteFromData payload through the data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class FavoriteFromBean extends BaseHaloBean {

    public FavoriteFromData data;
}
