/*
 * Serializable event that holds the switched-to city as a licheng.city.bean CityBean.
 */
package com.peltebex.wedqq.eventbus;

import com.peltebex.wedqq.licheng.city.bean.CityBean;

import java.io.Serializable;

/**
 * 城市已切换，带切换后的城市
 */
public class CityEvent implements Serializable {
    public CityBean bean;

    public CityEvent(CityBean bean) {
        this.bean = bean;
    }
}
