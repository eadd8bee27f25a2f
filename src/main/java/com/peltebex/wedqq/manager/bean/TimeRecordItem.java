/*
 * Serializable record of one timed entry with merchant and phone details.
 */
package com.peltebex.wedqq.manager.bean;

import java.io.Serializable;

public class TimeRecordItem implements Serializable {
    public long live_time;//浏览时长
    public long time;//添加时间
    public String merchant_id;//商家id
    public String phone;//手机号
    public String dingtalk_user_id;
}
