/*
 * Holds only a cover string, set by the constructor and left public.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;

public class HeadBean implements Serializable {
    public HeadBean(String cover) {
        this.cover = cover;
    }

    public String cover;

}
