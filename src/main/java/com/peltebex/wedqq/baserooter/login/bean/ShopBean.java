/*
 * Holds one shop entry from the login data's shop list. Ids, role, name and sub_domain are
 * strings, and province, city and district are integer codes.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

public class ShopBean extends BaseSelectBean {
    public String id;
    public String role;
    public String name;
    public String sub_domain;
    public int province;
    public int city;
    public int district;
}
