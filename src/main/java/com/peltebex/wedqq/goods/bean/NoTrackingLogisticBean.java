package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 总的物流：快递信息 第一栏
 */

public class NoTrackingLogisticBean implements Serializable, ListItem {

}
