/*
 * Flat holder for the optional string fields a web message may carry, covering share targets,
 * payment values, links and page styling.
 */
package com.peltebex.invitation_card.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBeanData implements Serializable{

    public String path;
    public String id;
    public String userName;
    public String image;
    public String desc;
    public String title;
    public String webpageUrl;
    public String payment;
    public String record_id;
    public String isWhite;
    public String link;
    public String charge;
    public String backgroundColor;

    /**
     * The pay and content fields below form a second group; every field stays null unless set.
     */
    public String pay_no;
    public String pay_info;
    public String content;
    public String logo;
}
