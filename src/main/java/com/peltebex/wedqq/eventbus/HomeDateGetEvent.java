/*
 * Event object that carries a HomeAllData payload, set by its constructor and read from the public
 * data field.
 */
package com.peltebex.wedqq.eventbus;

import com.peltebex.wedqq.homepage.bean.HomeAllData;

import java.io.Serializable;

public class HomeDateGetEvent implements Serializable {
    public HomeAllData data;

    public HomeDateGetEvent(HomeAllData all) {
        this.data = all;
    }
}
