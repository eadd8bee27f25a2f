/*
 * One selectable group in a service list, taking its selection state from BaseSelectBean and
 * holding two ServiceSubListItem lists, hall and record.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

import java.util.List;

public class ServiceListItem extends BaseSelectBean {

    public List<ServiceSubListItem> hall;
    public List<ServiceSubListItem> record;
    public String id;
    public String position;
    public String name;
    public String title;

    public String subtitle;
    /**
     * Both flags start false and are plain fields with no logic here.
     */
    public boolean is_pre = false;
    public boolean is_next = false;


}
