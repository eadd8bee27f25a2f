/*
 * Holds only msg and the boolean ret.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class ViewBean implements Serializable {// 案例查看
    public String msg;
    public boolean ret;
}
