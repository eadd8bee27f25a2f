/*
 * Serializable payload read through WebJsBean.data: a flat set of public string fields that stay
 * null until assigned, with no checks here.
 */
package com.peltebex.baseroot.webview.bean;

import java.io.Serializable;

public class WebJsBeanData implements Serializable {
    public String charge, pay_no, payment;
    public String title;
    public String desc;
    public String logo;
    public String content;
    public String image;
    public String webpageUrl;
    public String userName;
    public String path;
    public String link;

}
