package com.peltebex.awedqq.home.ui.base.bean;

import java.io.Serializable;

/**
 * 旧版接口返回数据的基类
 */
public class BaseBean implements Serializable {
}
