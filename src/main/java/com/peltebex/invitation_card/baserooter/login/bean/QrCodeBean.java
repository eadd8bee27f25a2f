package com.peltebex.invitation_card.baserooter.login.bean;

import java.io.Serializable;

/**
 * QR code entry; website holds the QR link, separate from url.
 */
public class QrCodeBean implements Serializable {
  
  /**
   * type : article
   * title :
   * url :
   */

  public String title; // 	名称
  public String type; // 	类型
  public String url; // 	链接
  public String website; //二维码链接
}
