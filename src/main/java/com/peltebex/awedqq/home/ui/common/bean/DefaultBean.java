/*
 * Just a msg string and a boolean ret flag, nothing more.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class DefaultBean implements Serializable {// 默认图
    public String msg;
    public boolean ret;
}
