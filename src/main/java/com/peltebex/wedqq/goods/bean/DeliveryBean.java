/*
 * Logistics info for an order: courier name, state text, logo, tracking number, phone, and the
 * list of tracking records.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流模块信息
 */

public class DeliveryBean implements Serializable{

    public String express_name;//快递公司名称

    public String express_state;//文字信息（已送达等）

    public String express_logo;//公司 logo

    public String express_number;//快递号

    public String express_tel;//对应快递电话

    public List<TrackingLogisticBean> express_record;

}
