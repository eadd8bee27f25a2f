/*
 * Serializable event that holds the newly chosen city as a city.bean CityBean.
 */
package com.peltebex.wedqq.eventbus;

import com.peltebex.wedqq.city.bean.CityBean;

import java.io.Serializable;

/**
 * 城市已切换，带切换后的城市
 */
public class CityChangedEvent implements Serializable {
    public CityBean city;

    public CityChangedEvent(CityBean city) {
        this.city = city;
    }
}
