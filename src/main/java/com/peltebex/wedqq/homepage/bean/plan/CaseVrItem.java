/*
 * Plan case entry extending BaseGoodData with price, topic, category, region, style and model
 * fields, all strings, including is_3d.
 */
package com.peltebex.wedqq.homepage.bean.plan;

import com.peltebex.wedqq.plan.bean.BaseGoodData;

public class CaseVrItem extends BaseGoodData {
    public String brief_price;
    public String luxury_price;
    public String subtitle;
    public String topic_id;
    public String is_3d;
    public String cate_id;
    public String region_code;
    public String style;
    public String unity_model;
}
