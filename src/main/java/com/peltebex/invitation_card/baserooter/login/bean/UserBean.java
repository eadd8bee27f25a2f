/*
 * Serializable user record whose public fields hold account details, URLs and display text. Every
 * string field is null until set, and is_login starts at 0. QrInfo is a non-static inner class, so
 * an instance can only be created through an existing UserBean. It groups four lists of
 * QrCodeItem.
 */
package com.peltebex.invitation_card.baserooter.login.bean;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

  public String id;
  public String avatar;
  public String status;
  public String username;
  public int is_login;
  public String im_user_id;
  public String app_url;
  public String app_title;
  public String phone;
  public String role;
  public String book; //用户的电子邀请函列表地址
  public String order; //用户的参与订单列表
  public String landing_text; //登陆页文字
  public String wedding_wall; // 婚礼墙
  public String collect; // 收藏的商品
  public String score; // 我的积分
  public String about_us; // 关于我们
  public String avatar_url; // 头像编辑
  public String marry_date;//婚期
  public String push_tag; //推送标记 用作登录之后上传于个推后台
  public String score_url; //积分中
  public String score_title;

  public class QrInfo implements Serializable {

    public List<QrCodeItem> card; //  	易请帖
    public List<QrCodeItem> images;
    public List<QrCodeItem> poster;
    public List<QrCodeItem> article;
  }

}
