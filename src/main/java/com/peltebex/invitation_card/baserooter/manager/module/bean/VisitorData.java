/*
 * Serializable holder of a visitor id and a nested static ImBean carrying identifier and userSig.
 * This ImBean is a separate class from login.bean.ImBean.
 */
package com.peltebex.invitation_card.baserooter.manager.module.bean;

import java.io.Serializable;

public class VisitorData implements Serializable {

  public String visitor_id; //非空。游客id
  public ImBean im;

  public static class ImBean implements Serializable{
    /**
     * identifier :
     * userSig :
     */

    public String identifier; //非空。腾讯账号
    public String userSig; //非空。用户sig
  }
}
