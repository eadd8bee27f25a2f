/*
 * Response bean that carries a ChooseCityData payload in its data field.
 */
package com.peltebex.wedqq.city.bean;

import library.base.bean.BaseHaloBean;

/**
 * 选择全国分店
 */
public class ChooseCityBean extends BaseHaloBean {
   public ChooseCityData data;


}
