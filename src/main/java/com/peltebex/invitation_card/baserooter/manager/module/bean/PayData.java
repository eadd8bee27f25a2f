/*
 * Serializable holder of three payment strings: payment, sign and order_no.
 */
package com.peltebex.invitation_card.baserooter.manager.module.bean;

import java.io.Serializable;

public class PayData implements Serializable {
  public String payment;
  public String sign;
  public String order_no; //小程序充值订单后端生成

}
