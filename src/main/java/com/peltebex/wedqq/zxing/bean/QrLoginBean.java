/*
 * Holds the QR login status response. Only data.status is read from the payload.
 */
package com.peltebex.wedqq.zxing.bean;

import library.base.bean.BaseHaloBean;

/**
 * 扫码登录查询的结果：data.status 为二维码状态（"1" 可确认登录）。
 */
public class QrLoginBean extends BaseHaloBean {

    public Data data;

    public static class Data implements java.io.Serializable {
        public String status;
    }
}
