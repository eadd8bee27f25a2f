/*
 * One group of craftsman entries with an id, a title in two forms, and a total stored as a string.
 */
package com.peltebex.wedqq.homepage.fragment.service.bean;

import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;

import java.io.Serializable;
import java.util.List;

public class ServicePersonBeanData implements Serializable{

    public String id;
    public String title;
    public String title_english;
    public String total;
    public List<CraftsManItem> list;


}
