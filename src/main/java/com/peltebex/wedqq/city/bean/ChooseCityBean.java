package com.peltebex.wedqq.city.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 选择全国分店
 */
public class ChooseCityBean extends BaseHaloBean {
   public ChooseCityData data;


}
