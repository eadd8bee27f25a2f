/*
 * Pair of strings, def and hover, held by NewHomePageBeanDataTopicList.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;

public class NavImage implements Serializable {
    public String def;
    public String hover;
}
