/*
 * Extends BaseHaloBean with a data field. Its non-static inner VerCodeData holds one code string,
 * so it needs an outer VerCodeBean to be created.
 */
package com.peltebex.invitation_card.baserooter.login.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class VerCodeBean extends BaseHaloBean {

  /**
   * code : 164719
   */

  public VerCodeData data;

  public class VerCodeData implements Serializable{
    /** code : 164719 */

    public String code;
  }

}
