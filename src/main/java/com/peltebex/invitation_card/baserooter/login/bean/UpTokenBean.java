package com.peltebex.invitation_card.baserooter.login.bean;

import java.io.Serializable;

/**
 * Upload authorisation fields; expire is kept as a string, exactly as received.
 */
public class UpTokenBean implements Serializable {

    public String host; // 上传地址
    public String policy; // 上传policy
    public String signature; // 上传signature
    public String accessid; // accessid
    public String callback; // 上传call back
    public String expire; // 上传过期时间
    public String dir; // 上传目录
}
