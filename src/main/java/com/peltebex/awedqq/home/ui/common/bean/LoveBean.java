/*
 * Holds just msg and the boolean ret, with no other data.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class LoveBean implements Serializable {// 爱点接口
    public String msg;
    public boolean ret;
}
