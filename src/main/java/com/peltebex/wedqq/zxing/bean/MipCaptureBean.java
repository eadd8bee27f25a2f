package com.peltebex.wedqq.zxing.bean;

import java.io.Serializable;

/**
 * 扫到的 JSON 二维码：wed_action 为动作（vr_detail 看 VR 方案，wed_login 扫码登录，link 打开网页，
 * vr_pro_detail 看酒店 VR），其余字段是动作用到的参数。
 */
public class MipCaptureBean implements Serializable {
    public String wed_action;
    public String version;
    public String lg_token;
    public String link;
    public String id;
}
