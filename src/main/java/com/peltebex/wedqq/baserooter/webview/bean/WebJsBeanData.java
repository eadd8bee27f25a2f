/*
 * Flat payload of string fields; any field that a message omits stays null, and every value is
 * kept as text.
 */
package com.peltebex.wedqq.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBeanData implements Serializable{
    public String pay_no;
    public String pay_info;
    public String charge;
    public String userName;
    public String webpageUrl;
    public String desc;
    public String title;
    public String payment;
    public String record_id;
    public String path;
    public String image;
    public String id;
    public String isWhite;
    public String content;
    public String backgroundColor;
    public String link;
    public String logo;
}
