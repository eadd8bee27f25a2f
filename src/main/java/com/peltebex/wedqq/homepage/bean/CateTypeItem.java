/*
 * Category entry that extends BaseSelectBean with an id and a name.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

public class CateTypeItem extends BaseSelectBean {
    public String id;
    /**
     * 浪漫
     */
    public String name;
}
