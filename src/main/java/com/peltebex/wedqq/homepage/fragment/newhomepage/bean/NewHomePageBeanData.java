/*
 * Home page payload: one hotel section, a list of craftsman sections and the topic block.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class NewHomePageBeanData implements Serializable {
    public Hotel hotel;
    public List<CraftMan> craftsman;
    public NewHomePageBeanDataTopic topic;
}
