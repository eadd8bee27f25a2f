/*
 * Extends BaseSelectBean with id, name and an is_hover flag starting false.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

public class CateItem extends BaseSelectBean {
    public String id;
    public String name;
    public boolean is_hover = false;
}
