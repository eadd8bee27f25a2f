/*
 * Extends BaseSelectBean with a region's parent id, code and name.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

public class RegionItem extends BaseSelectBean{
    public String parent_id;
    public String region_code;
    public String region_name;
}
