/*
 * Holds the plan code lookup response: whose plan it is (type) and which plan it is (id).
 */
package com.peltebex.wedqq.zxing.bean;

import library.base.bean.BaseHaloBean;

/**
 * 方案包二维码查询的结果：data.type 为 "self"（自己的方案）或 "noself"（别人的方案），data.id 为方案 id。
 */
public class UnityCodeBean extends BaseHaloBean {

    public Data data;

    public static class Data implements java.io.Serializable {
        public String type;
        public String id;
    }
}
