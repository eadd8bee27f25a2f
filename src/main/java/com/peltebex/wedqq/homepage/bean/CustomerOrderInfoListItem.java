/*
 * Serializable timeline entry that combines type, time, titles and icon with payment,
 * questionnaire and link fields, plus a list of AttrItem rows.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.usercenter.bean.AttrItem;

import java.io.Serializable;
import java.util.List;

public class CustomerOrderInfoListItem implements Serializable {

    /**
     *     "type": "2",
     *             "time": "2024-01-13 11:46",
     *             "title": "线下服务方案",
     *             "subtitle": "支付完成后拿商户微信名片开启服务",
     *             "icon": "1",
     *             "list": [
     */

    public String type;
    public String time;
    public String title;
    public String subtitle;
    public String icon;
    /**
     * amount, pay_time and is_pay are all strings, so callers compare text rather than numbers or
     * booleans.
     */
    public String amount;
    public String pay_time;
    public String is_pay;
    public String customer_phone;
    public String h5_url;
    //0没填写问卷,1填写了问卷
    public String has_question;

    //是否是我方还是客户方最后一条
    public String is_last;


    public List<AttrItem> list;
    public String poster_url;
}
