/*
 * One check-in message with date parts, text, ad fields, counts and images; unlike
 * StoreMsgListBean it declares no convertTo override.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 签到的消息
 */

public class MsgListBean extends BaseHaloBean {

    public String time;
    public String day;
    public String month;
    public String content;
    public String type;
    public String ad_title;
    public String ad_content;
    public String ad_imgUrl;
    public String praise_count;
    public String comment_count;
    public List<ImgListBean> imgList;


}
