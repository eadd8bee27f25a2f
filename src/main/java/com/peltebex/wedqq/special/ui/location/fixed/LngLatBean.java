package com.peltebex.wedqq.special.ui.location.fixed;

import java.io.Serializable;

/**
 * 定位结果：经纬度、位置描述、行政区编码
 */
public class LngLatBean implements Serializable {

    /** 经度 */
    public String lng;
    /** 纬度 */
    public String lat;
    /** 位置描述 */
    public String desc;
    /** 行政区编码 */
    public String adCode;
}
