package com.peltebex.awedqq.home.ui.base.bean;

import java.io.Serializable;

/**
 * 旧版列表数据项的基类
 */
public class BaseData implements Serializable {

    /**
     * 收藏数（详情页返回后更新）
     */
    public String collects;
}
